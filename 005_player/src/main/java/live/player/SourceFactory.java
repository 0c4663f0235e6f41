package live.player;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * 如果url是含有已支持的专用字符串,返回专用的数据
 */
public class SourceFactory {
    /**
     * Keyed by fully qualified class name, so each class shared through getInstance has one
     * instance for the life of the process.
     */
    public static Map<String, LiveSource> instances = new HashMap<>();

    /**
     * A failed construction stores null, which reads back as missing, so that call returns null
     * and the next call tries to construct again.
     */
    public static LiveSource getInstance(Class cls) {
        String name = cls.getName();
        LiveSource source = instances.get(name);
        if (source == null) {
            try {
                source = (LiveSource) cls.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            instances.put(name, source);
        }
        return source;
    }

    /**
     * Returns null for a null, empty or unmatched url. Matching runs on the trimmed url and the
     * first branch that matches wins, so order matters. Classes created through getInstance are
     * shared across calls, while the others get a fresh object on every call.
     */
    public static LiveSource forUrl(String url) {
        LiveSource source = null;
        if (!StringUtil.isEmpty(url)) {
            url = url.trim();
            if (url.startsWith("cntv://")) {
                source = getInstance(CntvSource.class);
            } else if (url.startsWith("pplive2://")) {
                source = getInstance(PpliveSource.class);
            } else if (url.startsWith("p2p://")) {
                source = getInstance(P2pSource.class);
            } else if (url.startsWith("dsj://")) {
                source = getInstance(DsjSource.class);
            } else if (url.startsWith("cetv://")) {
                source = getInstance(CetvSource.class);
            } else if (url.startsWith("migu3://")) {
                source = getInstance(Migu3Source.class);
            } else if (url.startsWith("migu4://")) {
                source = getInstance(Migu4Source.class);
            } else if (url.startsWith("migu5://")) {
                source = getInstance(Migu5Source.class);
            } else if (url.startsWith("miguweb://")) {
                source = getInstance(MiguWebSource.class);
            } else if (url.startsWith("cbgtv://")) {
                source = new CbgtvSource();
            } else if (url.startsWith("cbgsjtv://")) {
                source = new CbgsjtvSource();
            } else if (url.startsWith("ghtv://")) {
                source = new GhtvSource();
            } else if (url.startsWith("wotv://")) {
                source = new WotvSource();
            } else if (url.startsWith("nbtv://")) {
                source = new NbtvSource();
            } else if (url.startsWith("huaian://")//清江浦
                    || url.startsWith("yinchuan://")) {//银川
                // One class serves both schemes, so it must tell them apart from the url itself.
                source = new HuaianYinchuanSource();
            } else if (url.startsWith("cztv://")) {
                source = new CztvSource();
            } else if (url.startsWith("gdtv://")) {
                source = new GdtvSource();
            } else if (url.startsWith("ksz://")) {
                source = new KszSource();
            } else if (url.startsWith("sxrtv://")) {
                source = new SxrtvSource();
            } else if (url.startsWith("dongguan://")) {
                source = new DongguanSource();
            } else if (url.startsWith("shijiazhuang://")) {
                source = new ShijiazhuangSource();
            } else if (url.startsWith("ahtv://")) {
                source = new AhtvSource();
            } else if (url.startsWith("mgtv://")) {
                source = new MgtvSource();
            } else if (url.startsWith("webyongzhou://")) {
                source = new WebYongzhouSource();
            } else if (url.startsWith("hntv://")) {
                source = new HntvSource();
            } else if (url.startsWith("hntv2://")) {
                source = new Hntv2Source();
            } else if (url.startsWith("hntv3://")) {
                source = new XinxiangSource();
            } else if (url.startsWith("chizhou://")) {
                source = new ChizhouSource();
            } else if (url.startsWith("sctv://")) {
                source = new SctvSource();
            } else if (url.startsWith("gxtv://")) {
                source = new GxtvSource();
            } else if (url.startsWith("hubtv://")) {
                source = new HubtvSource();
            } else if (url.startsWith("nntv://")) {
                source = getInstance(NntvSource.class);
            } else if (url.startsWith("jlntv://")) {
                source = getInstance(JlntvSource.class);
            } else if (url.contains("wasu://")) {
                // From here the contains checks match the marker anywhere in the url, not only at
                // the start. Because they come before the http branch, an http url that carries
                // one of these markers goes to that source, not to HttpSource.
                source = new WasuSource();
            } else if (url.contains("yctv://")) {
                source = new YctvSource();
            } else if (url.contains("sytv://")) {
                source = new SytvSource();
            } else if (url.contains("hztv://")) {
                source = new HztvSource();
            } else if (url.contains("dltv://")) {
                source = new DltvSource();
            } else if (url.contains("whtv://")) {
                source = new WhtvSource();
            } else if (url.contains("hktv://")) {
                source = new HktvSource();
            } else if (url.contains("cdtv://")) {
                source = new CdtvSource();
            } else if (url.contains("qqhr://")) {
                source = new QqhrSource();
            } else if (url.contains("nctv://")) {
                source = new NctvSource();
            } else if (url.contains("gstv://")) {
                source = new GstvSource();
            } else if (url.contains("myntv://")) {
                source = new MyntvSource();
            } else if (url.contains("lntv://")) {
                source = new LntvSource();
            } else if (url.contains("guangzhou://")) {
                source = new GuangzhouSource();
            } else if (url.contains("tianjin://")) {
                source = new TianjinSource();
            } else if (url.contains("hfbtv://")) {
                source = new HfbtvSource();
            } else if (url.contains("snrtv://")) {
                source = new SnrtvSource();
            } else if (url.contains("gzstv://")) {
                source = new GzstvSource();
            } else if (url.contains("yzntv://")) {
                source = new YzntvSource();
            } else if (url.contains("yiwu://")) {
                source = new YiwuSource();
            } else if (url.contains("hljtv://")) {
                source = new HljtvSource();
            } else if (url.contains("qqlive://")) {
                source = new QqliveSource();
            } else if (url.contains("qingk://")) {
                source = new QingkSource();
            } else if (url.startsWith("iptv://")) {
                source = new IptvSource();
            } else if (url.startsWith("bst://")) {
                source = new BstSource();
            } else if (url.startsWith("xsjtv://")) {
                source = new XsjtvSource();
            } else if (url.startsWith("skccwx://")) {
                source = new SkccwxSource();
            } else if (url.startsWith("rzapp://")) {
                source = new RzappSource();
            } else if (url.startsWith("jxntv://")) {
                source = new JxntvSource();
            } else if (url.startsWith("jiaxing://")
                    || url.startsWith("shaoxing://")
                    || url.startsWith("taizhou://")
                    || url.startsWith("qinghai://")
                    || url.startsWith("neimenggu://")
                    || url.startsWith("chifeng://")
                    || url.startsWith("xizang://")
                    || url.startsWith("weifang://")
                    || url.startsWith("lanzhou://")
                    || url.startsWith("deqing://")
                    || url.startsWith("hainan://")
                    || url.startsWith("jntv://")
                    || url.startsWith("weinan://")
                    || url.startsWith("wlcb://")
                    || url.startsWith("yongzhou://")
                    || url.startsWith("jinchang://")
                    || url.startsWith("wuxi://")
                    || url.startsWith("yantai://")
                    || url.startsWith("ningxia://")
                    || url.startsWith("zhengzhou://")) {//嘉兴//绍兴//台州//青海//内蒙//赤峰//西藏//潍坊//兰州//德清//海南//济南//渭南//乌兰察布//永州//金昌//无锡//烟台//宁夏//郑州
                // All of these schemes share one CityGroupSource instance, so it has to work out
                // the city from the url it is given.
                source = getInstance(CityGroupSource.class);
            } else if (url.startsWith("shantou://")) {
                source = new ShantouSource();
            } else if (url.startsWith("sztv://")) {
                source = new SztvSource();
            } else if (url.startsWith("pandatv://")) {
                source = new PandatvSource();
            } else if (url.startsWith("uvideo://")) {
                source = new UvideoSource();
            } else if (url.startsWith("qingdao://")) {
                source = new QingdaoSource();
            } else if (url.startsWith("hkkp://")) {
                source = new HkkpSource();
            } else if (url.startsWith("jmtv://")) {
                source = new JmtvSource();
            } else if (url.startsWith("nttv://")) {
                source = new NttvSource();
            } else if (url.startsWith("mstv://")) {
                source = new MstvSource();
            } else if (url.startsWith("yytv://")) {
                source = new YytvSource();
            } else if (url.startsWith("a://")) {
                source = new ASchemeSource();
            } else if (url.startsWith("yulin://")
                    || url.startsWith("jieyang://")
                    || url.startsWith("xinjiang://")
                    || url.startsWith("chongzuo://")
                    || url.startsWith("kunshan://")) {
                // Unlike the city group above, this group gets a new instance on every call.
                source = new RegionGroupSource();
            } else if (url.startsWith("kunming://")) {
                source = getInstance(KunmingSource.class);
            } else if (url.startsWith("mudu://")) {
                source = new MuduSource();
            } else if (url.startsWith("kknews://")) {
                source = getInstance(KknewsSource.class);
            } else if (url.startsWith("hhht://")) {
                source = new HhhtSource();
            } else if (url.startsWith("threegtv://")) {
                source = new ThreegtvSource();
            } else if (url.startsWith("bdtv://")) {
                source = new BdtvSource();
            } else if (url.startsWith("shjy://")) {
                source = new ShjySource();
            } else if (url.startsWith("xjtv://")) {
                source = new XjtvSource();
            } else if (url.startsWith("yanbian://")) {
                source = new YanbianSource();
            } else if (url.startsWith("jinzhou://")) {
                source = new JinzhouSource();
            } else if (!StringUtil.isEmpty(url) && (url.contains(new String(Base64.decode("L2dzbGIvc2NlP3N0cmVhbV9pZD0=", 2)))
                    || url.contains(new String(Base64.decode("dGVzdDEuZGlhbnNoaWhvbWUuY29tL3Rlc3QxP3N0cmVhbV9pZA==", 2))))) {
                source = getInstance(PatternMatchSource.class);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Any http or https url that nothing above matched ends up here, so schemes listed
                // below this line never start with http.
                source = getInstance(HttpSource.class);
            } else if (url.startsWith("lotus://")) {
                source = new LotusSource();
            } else if (url.startsWith("zibo://") || url.startsWith("qinhuangdao://")) {
                source = new ZiboQinhuangdaoSource();
            } else if (url.startsWith("jiayuguan://")) {
                source = new JiayuguanSource();
            } else if (url.startsWith("bbloop://")) {
                source = getInstance(BilibiliSource.class);
            } else if (url.startsWith("hyloop://")) {
                source = getInstance(HyloopSource.class);
            } else if (url.startsWith("ykloop")) {
                // The prefix has no "://", so any url beginning with "ykloop" matches.
                source = getInstance(YkloopSource.class);
            } else if (url.startsWith("zqloop://")) {
                source = getInstance(ZqloopSource.class);
            } else if (url.startsWith("beijing://")) {
                source = new BeijingSource();
            } else if (url.startsWith("ccloop://")) {
                source = getInstance(CcloopSource.class);
            } else if (url.startsWith("quanzhou://")) {
                source = new QuanzhouSource();
            } else if (url.startsWith("jiujiang://")) {
                source = new JiujiangSource();
            } else if (url.startsWith("baoji://")) {
                source = new BaojiSource();
            }
        }
        return source;
    }
}
