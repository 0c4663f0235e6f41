/*
 * Maps a live-stream url to the LiveSource that resolves it. forUrl trims the url and walks an
 * ordered chain of prefix and substring tests. Each match gets its source in one of three ways: a
 * shared instance from getInstance, a new reflective instance from newSource, or a direct
 * constructor call. Shared instances stay in the static instances map, keyed by fully qualified
 * class name. Short names are resolved inside the live.player package, so a class the build lacks
 * gives null rather than an exception.
 */
package live.player;

import android.util.Base64;

import com.belviza.spider.provider.MiguLiveSource;
import com.belviza.spider.provider.NbtvSource;
import com.belviza.spider.provider.PptvSource;
import com.belviza.spider.provider.Sjz2300Source;
import com.belviza.spider.provider.SxrtvSource;

import java.util.HashMap;
import java.util.Map;

import app.core.StringUtils;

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
        // The key is the fully qualified name, such as "live.player.BilibiliSource".
        // getInstance(String) builds the same form with "live.player." + name, so the
        // class-literal and string overloads share one map entry for the same class.
        String name = cls.getName();
        // A stored null and an absent key both read back as null here, so either case leads to a
        // new construction attempt.
        LiveSource source = instances.get(name);
        if (source == null) {
            try {
                // newInstance needs an accessible no-argument constructor. If the class does not
                // implement LiveSource, the cast throws; the Throwable catch absorbs that, and
                // source stays null.
                source = (LiveSource) cls.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The put also runs when construction failed, so the map can hold a null value for
            // that name.
            instances.put(name, source);
        }
        // Null here means the class could not be instantiated or cast on this call.
        return source;
    }

    /**
     * The shared source of the class of that name in this package; null when the build has no such
     * class, as for an unknown scheme.
     */
    public static LiveSource getInstance(String name) {
        try {
            // The short name is prefixed with the package. For example, "CntvSource" is loaded as
            // "live.player.CntvSource", and from then on it is cached under that full name.
            return getInstance(Class.forName("live.player." + name));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * A new source of the class of that name in this package; null when the build has no such
     * class, as for an unknown scheme.
     */
    public static LiveSource newSource(String name) {
        try {
            // Unlike getInstance, nothing is cached, so every call builds a separate object. The
            // Throwable catch turns lookup, construction and cast failures alike into null.
            return (LiveSource) Class.forName("live.player." + name).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns null for a null, empty or unmatched url. Matching runs on the trimmed url and the
     * first branch that matches wins, so order matters. Classes created through getInstance are
     * shared across calls, while the others get a fresh object on every call.
     */
    public static LiveSource forUrl(String url) {
        // Stays null unless a branch below assigns it, which is how an unmatched url returns null.
        LiveSource source = null;
        // The emptiness test runs before trimming. A url of only spaces passes it, trims to "",
        // matches no branch, and returns null.
        if (!StringUtils.isEmpty(url)) {
            url = url.trim();
            if (url.startsWith("cntv://")) {
                source = getInstance("CntvSource");
            } else if (url.startsWith("pplive2://")) {
                // A class literal needs the class at compile time, so only the construction itself
                // can fail at run time.
                source = getInstance(PptvSource.class);
            } else if (url.startsWith("p2p://")) {
                source = getInstance("P2pSource");
            } else if (url.startsWith("dsj://")) {
                source = getInstance("DsjSource");
            } else if (url.startsWith("cetv://")) {
                source = getInstance("CetvSource");
            } else if (url.startsWith("migu3://")) {
                source = getInstance("Migu3Source");
            } else if (url.startsWith("migu4://")) {
                source = getInstance("Migu4Source");
            } else if (url.startsWith("migu5://")) {
                source = getInstance("Migu5Source");
            } else if (url.startsWith("miguweb://")) {
                source = getInstance(MiguLiveSource.class);
            } else if (url.startsWith("cbgtv://")) {
                source = newSource("CbgtvSource");
            } else if (url.startsWith("cbgsjtv://")) {
                source = newSource("CbgsjtvSource");
            } else if (url.startsWith("ghtv://")) {
                source = newSource("GhtvSource");
            } else if (url.startsWith("wotv://")) {
                source = newSource("WotvSource");
            } else if (url.startsWith("nbtv://")) {
                // A direct constructor builds a new object each call and has no null fallback; a
                // constructor exception would reach the caller of forUrl.
                source = new NbtvSource();
            } else if (url.startsWith("huaian://")//清江浦
                    || url.startsWith("yinchuan://")) {//银川
                // One class serves both schemes, so it must tell them apart from the url itself.
                source = newSource("HuaianYinchuanSource");
            } else if (url.startsWith("cztv://")) {
                source = newSource("CztvSource");
            } else if (url.startsWith("gdtv://")) {
                source = newSource("GdtvSource");
            } else if (url.startsWith("ksz://")) {
                source = newSource("KszSource");
            } else if (url.startsWith("sxrtv://")) {
                source = new SxrtvSource();
            } else if (url.startsWith("dongguan://")) {
                source = newSource("DongguanSource");
            } else if (url.startsWith("shijiazhuang://")) {
                source = new Sjz2300Source();
            } else if (url.startsWith("ahtv://")) {
                source = newSource("AhtvSource");
            } else if (url.startsWith("mgtv://")) {
                source = newSource("MgtvSource");
            } else if (url.startsWith("webyongzhou://")) {
                source = newSource("WebYongzhouSource");
            } else if (url.startsWith("hntv://")) {
                source = newSource("HntvSource");
            } else if (url.startsWith("hntv2://")) {
                source = newSource("Hntv2Source");
            } else if (url.startsWith("hntv3://")) {
                // This scheme goes to XinxiangSource, whose getPlayUrl only resolves the channel
                // id "xinxiang".
                source = new XinxiangSource();
            } else if (url.startsWith("chizhou://")) {
                source = newSource("ChizhouSource");
            } else if (url.startsWith("sctv://")) {
                source = newSource("SctvSource");
            } else if (url.startsWith("gxtv://")) {
                source = newSource("GxtvSource");
            } else if (url.startsWith("hubtv://")) {
                source = newSource("HubtvSource");
            } else if (url.startsWith("nntv://")) {
                source = getInstance("NntvSource");
            } else if (url.startsWith("jlntv://")) {
                source = getInstance("JlntvSource");
            } else if (url.contains("wasu://")) {
                // From here the contains checks match the marker anywhere in the url, not only at
                // the start. Because they come before the http branch, an http url that carries
                // one of these markers goes to that source, not to HttpSource.
                source = newSource("WasuSource");
            } else if (url.contains("yctv://")) {
                source = newSource("YctvSource");
            } else if (url.contains("sytv://")) {
                source = newSource("SytvSource");
            } else if (url.contains("hztv://")) {
                source = newSource("HztvSource");
            } else if (url.contains("dltv://")) {
                source = newSource("DltvSource");
            } else if (url.contains("whtv://")) {
                source = newSource("WhtvSource");
            } else if (url.contains("hktv://")) {
                source = newSource("HktvSource");
            } else if (url.contains("cdtv://")) {
                source = newSource("CdtvSource");
            } else if (url.contains("qqhr://")) {
                source = newSource("QqhrSource");
            } else if (url.contains("nctv://")) {
                source = newSource("NctvSource");
            } else if (url.contains("gstv://")) {
                source = newSource("GstvSource");
            } else if (url.contains("myntv://")) {
                source = newSource("MyntvSource");
            } else if (url.contains("lntv://")) {
                source = newSource("LntvSource");
            } else if (url.contains("guangzhou://")) {
                source = newSource("GuangzhouSource");
            } else if (url.contains("tianjin://")) {
                source = newSource("TianjinSource");
            } else if (url.contains("hfbtv://")) {
                // A new HfbtvSource is made per call, but its stream cache is a static field, so
                // urls it has already built still carry over between these objects.
                source = new HfbtvSource();
            } else if (url.contains("snrtv://")) {
                source = newSource("SnrtvSource");
            } else if (url.contains("gzstv://")) {
                source = newSource("GzstvSource");
            } else if (url.contains("yzntv://")) {
                source = newSource("YzntvSource");
            } else if (url.contains("yiwu://")) {
                source = newSource("YiwuSource");
            } else if (url.contains("hljtv://")) {
                source = newSource("HljtvSource");
            } else if (url.contains("qqlive://")) {
                source = newSource("QqliveSource");
            } else if (url.contains("qingk://")) {
                source = newSource("QingkSource");
            } else if (url.startsWith("iptv://")) {
                // From here the tests go back to startsWith, so these schemes only match at the
                // very start of the url.
                source = newSource("IptvSource");
            } else if (url.startsWith("bst://")) {
                source = newSource("BstSource");
            } else if (url.startsWith("xsjtv://")) {
                source = newSource("XsjtvSource");
            } else if (url.startsWith("skccwx://")) {
                source = newSource("SkccwxSource");
            } else if (url.startsWith("rzapp://")) {
                source = newSource("RzappSource");
            } else if (url.startsWith("jxntv://")) {
                source = newSource("JxntvSource");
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
                source = getInstance("CityGroupSource");
            } else if (url.startsWith("shantou://")) {
                source = newSource("ShantouSource");
            } else if (url.startsWith("sztv://")) {
                source = newSource("SztvSource");
            } else if (url.startsWith("pandatv://")) {
                source = newSource("PandatvSource");
            } else if (url.startsWith("uvideo://")) {
                source = newSource("UvideoSource");
            } else if (url.startsWith("qingdao://")) {
                source = newSource("QingdaoSource");
            } else if (url.startsWith("hkkp://")) {
                source = newSource("HkkpSource");
            } else if (url.startsWith("jmtv://")) {
                source = newSource("JmtvSource");
            } else if (url.startsWith("nttv://")) {
                source = newSource("NttvSource");
            } else if (url.startsWith("mstv://")) {
                source = newSource("MstvSource");
            } else if (url.startsWith("yytv://")) {
                source = newSource("YytvSource");
            } else if (url.startsWith("a://")) {
                source = newSource("ASchemeSource");
            } else if (url.startsWith("yulin://")
                    || url.startsWith("jieyang://")
                    || url.startsWith("xinjiang://")
                    || url.startsWith("chongzuo://")
                    || url.startsWith("kunshan://")) {
                // Unlike the city group above, this group gets a new instance on every call.
                source = newSource("RegionGroupSource");
            } else if (url.startsWith("kunming://")) {
                source = getInstance("KunmingSource");
            } else if (url.startsWith("mudu://")) {
                source = newSource("MuduSource");
            } else if (url.startsWith("kknews://")) {
                source = getInstance("KknewsSource");
            } else if (url.startsWith("hhht://")) {
                source = newSource("HhhtSource");
            } else if (url.startsWith("threegtv://")) {
                source = newSource("ThreegtvSource");
            } else if (url.startsWith("bdtv://")) {
                source = newSource("BdtvSource");
            } else if (url.startsWith("shjy://")) {
                source = newSource("ShjySource");
            } else if (url.startsWith("xjtv://")) {
                source = newSource("XjtvSource");
            } else if (url.startsWith("yanbian://")) {
                source = newSource("YanbianSource");
            } else if (url.startsWith("jinzhou://")) {
                source = newSource("JinzhouSource");
            } else if (!StringUtils.isEmpty(url) && (url.contains(new String(Base64.decode("L2dzbGIvc2NlP3N0cmVhbV9pZD0=", 2)))
                    || url.contains(new String(Base64.decode("dGVzdDEuZGlhbnNoaWhvbWUuY29tL3Rlc3QxP3N0cmVhbV9pZA==", 2))))) {
                // Both markers are matched anywhere in the url. Because this branch comes before
                // the http one, an http or https url that contains either marker is sent to this
                // shared source, not to HttpSource.
                source = getInstance("PatternMatchSource");
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Any http or https url that nothing above matched ends up here, so schemes listed
                // below this line never start with http.
                source = getInstance("HttpSource");
            } else if (url.startsWith("lotus://")) {
                source = newSource("LotusSource");
            } else if (url.startsWith("zibo://") || url.startsWith("qinhuangdao://")) {
                source = newSource("ZiboQinhuangdaoSource");
            } else if (url.startsWith("jiayuguan://")) {
                source = newSource("JiayuguanSource");
            } else if (url.startsWith("bbloop://")) {
                source = getInstance(BilibiliSource.class);
            } else if (url.startsWith("hyloop://")) {
                source = getInstance("HyloopSource");
            } else if (url.startsWith("ykloop")) {
                // The prefix has no "://", so any url beginning with "ykloop" matches.
                source = getInstance("YkloopSource");
            } else if (url.startsWith("zqloop://")) {
                // Most of the loop schemes (hyloop, ykloop, zqloop, ccloop) reuse one shared
                // instance per class.
                source = getInstance("ZqloopSource");
            } else if (url.startsWith("beijing://")) {
                source = newSource("BeijingSource");
            } else if (url.startsWith("ccloop://")) {
                source = getInstance("CcloopSource");
            } else if (url.startsWith("quanzhou://")) {
                source = newSource("QuanzhouSource");
            } else if (url.startsWith("jiujiang://")) {
                source = newSource("JiujiangSource");
            } else if (url.startsWith("baoji://")) {
                source = newSource("BaojiSource");
            }
        }
        // Null stands for an empty or unmatched url, or for a matched source whose class could not
        // be loaded or built.
        return source;
    }
}
