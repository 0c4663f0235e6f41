package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;
import com.belviza.spider.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import live.player.BaseSource;

public class MiguLiveSource extends BaseSource {

    // 咪咕频道映射表（频道名 → 咪咕频道ID）
    private static final String channelIds = "cctv1hd=2201057821#cctv1=2200291011#cctv2=2202204017#"
            + "cctv3hd=5500002248#cctv3=2200291045#cctv4=2202208882"
            + "#cctv5hd=2201062977#cctv5=2200221956#cctv6hd=5500002249"
            + "#cctv6=2200258579#cctv7=2202203798#cctv8hd=5500002250#cctv8=2200258589"
            + "#cctv9=2200149080#cctv10hd=5500002251#cctv10=2202203740"
            + "#cctv11=2202203618#cctv12=2202208788#cctv13=2202208864"
            + "#cctv14hd=5500002252#cctv14=2202208850#cctv15=2202203578"
            + "#gfjs=2200019526#nxss=2200019555#whjp=2200019507"
            + "#ystq=2202124653#dszn=2200018679#dyjc=2200019158"
            + "#hjjc=2200019453#gaowang=2202124640"
            + "#fyyy=2200019225#fyzq=2202124618"
            + "#fyjc=2200019164"
            + "#fxzl=5500002256#cctv4o=2200179315"
            + "#cctv4m=2200179344#cgtn=2202196407"
            + "#cgtnjl=2200179356#cgtnxy=2200179337"
            + "#cgtnfy=2200179324#cgtney=2200179332"
            + "#cgtnay=2200179303#bjwshd=2202432269"
            + "#btv1=2202432240"
            + "#tjwshd=5500015643#tianjin=5500015644"
            + "#dfwshd=5500058351#dongfang=2201004968"
            + "#chongqing=2200142416"
            + "#hunan=2201007898#zjwshd=5500146456"
            + "#zhejiang=5500165946"
            + "#jswshd=5500182273#jiangsu=5500165948"
            + "#sdwshd=5500041882#shandong=5500041880"
            + "#gdwshd=2202428795#guangdong=2200130988"
            + "#szwshd=2202428936#shenzhen=2200171304"
            + "#ahwshd=5500002254#anhui=2200111491"
            + "#sichuan=2202312608"
            + "#shan1xi=2200132295#shanxi=2200142415"
            + "#hubwshd=5500002255#hubei=2206250626"
            + "#hebei=2200142390"
            + "#dongnan=2201007743"
            + "#henan=2200131888"
            + "#jiangxi=2202312584"
            + "#guangxi=2200131873"
            + "#neimenggu=2200148765"
            + "#lvyou=603690136"
            + "#yunnan=2200132299"
            + "#guizhou=2200111331"
            + "#qinghai=2200148800"
            + "#ningxia=2200148788"
            + "#gansu=2200132288"
            + "#heilongjiang=2200132330"
            + "#jilin=2200142419"
            + "#lnwshd=5500002241#liaoning=623583503"
            + "#xizang=2200163414"
            + "#xinjiang=2200163451"
            + "#xiamen=2200196796#bingtuan=2200163403"
            + "#jjkt=2206172388"
            + "#xdkt=5500013494"
            + "#chcdzdy=5500013192"
            + "#dycj=2201008312"
            + "#jyjs=5500184996"
            + "#shpd=5500033761"
            + "#shdy=5500159950"
            + "#fztd=623185988"
            + "#cmpd=5500160346"
            + "#cnczw=2200217979"
            + "#fsyy=2206227483"
            + "#gplz=2201117046"
            + "#ygjk=617270988"
            + "#tjbh1=2200208316"
            + "#tjbh2=2200208311"
            + "#xwzhhd=5500002275"
            + "#xwzh=2201002171"
            + "#dsjpdhd=5500002274"
            + "#dsjpd=5500013485"
            + "#wxtyhd=5500002281"
            + "#wxty=2201007333"
            + "#jspdhd=5500002282"
            + "#jspd=5500013502"
            + "#wypd=5500013506"
            + "#ylpdhd=5500002265"
            + "#ylpd=2201005482"
            + "#xspdhd=5500002280"
            + "#xspd=5500013516"
            + "#ysrw=5500013511"
            + "#zzggfz=2206179749"
            + "#czt2=2206179726"
            + "#jjsh=5500002208"
            + "#sepd=2205017198"
            + "#ysyl=2205060506"
            + "#hzzh=2205061193"
            + "#hzyspd=2205070235"
            + "#wzxwzh=619253319"
            + "#wzjjkj=619253317"
            + "#wzdssh=619253313"
            + "#wzggpd=619253318"
            + "#ojxf=619253331"
            + "#zjxwpd=623185097"
            + "#zjmspd=623185091"
            + "#zjcszx=623185088"
            + "#zzxwzh=623185668"
            + "#zzggpd=623185608"
            + "#zzshjy=623185667"
            + "#whggpd=619583151"
            + "#zcxwpd=623185732"
            + "#zcyspd=623185739"
            + "#zcylpd=623185740"
            + "#zcshpd=623185718"
            + "#zcdjnk=623185687"
            + "#gzxwpd=619253285"
            + "#gzjjpd=619253274"
            + "#gzsepd=619253281"
            + "#gzzhpd=623184836"
            + "#gzshpd=623184625"
            + "#czxwzh=619583285"
            + "#czggpd=619583271"
            + "#szxwzh=619253338"
            + "#szggpd=619253327"
            + "#szkjpd=619253325"
            + "#hdxwpd=619703502"
            + "#hdkjpd=619703532"
            + "#hdggpd=619703505"
            + "#xmtv1=2200208280"
            + "#xmtv2=2200208268"
            + "#xxxwzh=2206313577"
            + "#xcyspd=619661526"
            + "#xcfcpd=619661524"
            + "#xyxwzh=619583407"
            + "#xyggpd=619583235"
            + "#yxggpd=619703638"
            + "#yxxwzh=619703820"
            + "#jygggpd=2206172698"
            + "#jygzhpd=2206172633"
            + "#shzhpd=619703715"
            + "#shggpd=619703716";

    /**
     * The %s receives the channel ID followed by today's yyyyMMdd date and "001", as assembled in
     * findProgramId.
     */
    private static final String MIGU_MENU_URL = "http://tv.miguvideo.com/api/newrlive/rlive/getmenu?id=%s";
    /**
     * The placeholders are filled in order with generateClientId(), randomClientNumber() and the
     * channel or programme ID. The rate parameter stays fixed at 4, and the requested rate is
     * picked from the response instead.
     */
    private static final String MIGU_URL_FORMAT = "http://tv.miguvideo.com/api/newrlive/rlive/getUrl?plat=h&clientId=%s&mth=miguTvH5-%s&rate=4&channel=&id=%s";
    /**
     * This is the prefix toReachableUrl looks for and replaces with a public HTTP host and port.
     */
    private static final String RTSP_PREFIX = "rtsp://172.16.10.205";

    public MiguLiveSource() {
    }

    /**
     * 获取咪咕频道播放地址
     * 流程：频道名 → 频道ID（非9位时查当前节目ID）→ 播放地址 → 替换内网地址
     */
    @Override
    public String getPlayUrl(Context context, String channelUrlFormated) {
        // Everything after the first "://" is the channel spec. Input without "://" leaves it
        // empty and yields an empty result.
        String s = "";
        if(channelUrlFormated.contains("://")) {
            s = channelUrlFormated.split("://", 2)[1];
        }
        String result = "";
        if(TextUtils.isEmpty(s)) {
            result = "";
        } else {
            String[] nameRate = s.split("_");//包含码率的频道名可能以_隔离
            String channelId = resolveChannelId(nameRate[0]);
            String rateValue = null;
            if (2 == nameRate.length) {
                rateValue = nameRate[1];//传过来的码率如果不为空，就取传过来的值
            }
            if(channelId.length() != 9) {//ID不是9位时，查当前节目的ID
                channelId = findProgramId(channelId);
            }
            // An empty ID from a failed programme lookup makes fetchPlayUrl return "" without
            // making any request.
            String playUrl = fetchPlayUrl(channelId, rateValue);
            result = toReachableUrl(playUrl);
        }

        return result;
    }

    /**
     * Public so it can be applied on its own. Null or empty input is returned as is, and every
     * occurrence of the prefix is replaced, not just a leading one.
     */
    public String toReachableUrl(String onlineUrl) {
        //把返回地址中的内网rtsp前缀替换为可访问的地址
        String result;
        if (TextUtils.isEmpty(onlineUrl)) {
            result = onlineUrl;
        } else if (onlineUrl.contains(RTSP_PREFIX)) {
            result = onlineUrl.replace(RTSP_PREFIX, "http://live.hcs.cmvideo.cn:8088");
        } else {
            result = onlineUrl;
        }
        return result;
    }

    /**
     * 根据频道名获取频道ID
     */
    private String resolveChannelId(String nameInput) {
        // A name missing from the table is returned unchanged, so callers may pass a raw ID
        // directly.
        String result = nameInput;
        String[] arrChannels = channelIds.split("#");
        for (String channel : arrChannels) {
            if (channel != null) {
                String[] arrName = channel.split("=");
                // Matching ignores case and stops at the first hit, so a duplicate name in
                // channelIds would shadow later ones. Each entry must hold exactly one "=" between
                // name and ID.
                if (nameInput.equalsIgnoreCase(arrName[0])) {
                    result = arrName[1];
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The client ID is the hash of the current millisecond time plus "client", so two calls in the
     * same millisecond give the same ID.
     */
    public static String generateClientId() {
        String timestamp = System.currentTimeMillis() + "client"; // 添加 "client" 字符串
        return NetworkUtil.hash(timestamp);
    }

    /**
     * nextDouble is in [0,1), so the value spans 1,000,000 to 99,999,999. For example, 0.5 gives
     * 1,000,000 + 49,500,000 = 50,500,000 after the int cast truncates.
     */
    public static String randomClientNumber() {
        int minimum = 1_000_000;
        int maximum = 100_000_000;
        Random random = new Random();
        return "" + (int) (minimum + random.nextDouble() * (maximum - minimum));
    }
    private String fetchPlayUrl(String id, String rate) {
        String result;
        if (TextUtils.isEmpty(id)) {
            result = "";
        } else {
            String url = String.format(MIGU_URL_FORMAT, generateClientId(), randomClientNumber(), id);
            String urlPlay = fetchDecodedUrl(url);
            try {
                JSONObject json = new JSONObject(urlPlay);
                JSONObject body = json.getJSONObject("body");

                if (TextUtils.isEmpty(rate)) {//不给码率，就取默认播放地址
                    result = body.getString("urlPath");
                } else {//给了码率，就取对应码率的播放地址
                    result = "";
                    // Rate values are compared as strings, so "4" does not match "04". When no
                    // entry matches, the result stays empty.
                    JSONArray rateList = body.getJSONArray("rates");
                    for (int i = 0; i < rateList.length(); i++) {
                        JSONObject rateJson = rateList.getJSONObject(i);
                        String rateValue = rateJson.getString("rateValue");
                        if (rate.equals(rateValue)) {
                            result = rateJson.getString("rateUrl");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Non-JSON replies, a missing body and missing fields all land here and yield an
                // empty URL.
                result = "";
                e.printStackTrace();
            }
        }
        return result;
    }

    private String findProgramId(String channelId) {
        String result;
        if (TextUtils.isEmpty(channelId)) {
            result = "";
        } else {
            // The menu request ID is the channel ID, then today's date as yyyyMMdd, then the fixed
            // suffix "001".
            String param = channelId + getTodayDate() + "001";
            String url = String.format(MIGU_MENU_URL, param);
            String urlPlay = fetchDecodedUrl(url);
            try {
                JSONObject json = new JSONObject(urlPlay);
                JSONArray body = json.getJSONArray("body");
                String date = getTodayDate();
                JSONArray contentList = body;
                // The body holds one entry per day, and the entry whose date equals today's
                // supplies the programme list.
                for (int i = 0; i < body.length(); i++) {
                    JSONObject contentJson = body.getJSONObject(i);
                    String day = contentJson.getString("date");
                    if (day.equals(date)) {
                        contentList = contentJson.getJSONArray("contentList");
                        break;
                    }
                }
                result = "";
                // The first programme whose playback window contains the current minute wins. If
                // none does, the result stays empty and fetchPlayUrl skips its request.
                for (int i = 0; i < contentList.length(); i++) {
                    JSONObject itemJson = contentList.getJSONObject(i);
                    String end = itemJson.getString("playbackend");
                    String start = itemJson.getString("playbackbegin");
                    boolean withIn = isWithinTimeRange(start, end);
                    if (withIn) {
                        result = itemJson.getString("id");
                        break;
                    }
                }
            } catch (Exception e) {
                result = "";
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 生成3.69亿到7.25亿之间的随机数
     */
    private int nextRandomNumber() {
        int min = 369000000;//3.69亿
        int max = 725000000;//7.25亿
        Random random = new Random();
        // nextInt(725000000) % 356000001 lies in 0..356000000, so adding min yields
        // 369000000..725000000 inclusive.
        int range = max;
        return min + random.nextInt(range) % (max - min + 1);
    }

    /**
     * 以UTF-8获取URL的内容
     */
    private String fetchDecodedUrl(String url) {
        return WebRequest.get(url).acceptCharset("UTF-8").body("UTF-8");
    }

    public String getTodayDate() {
        // SimpleDateFormat uses the device's default time zone, so "today" follows local time. A
        // new formatter is built on each call because the class is not thread-safe.
        SimpleDateFormat format= new SimpleDateFormat("yyyyMMdd");
        Date d = new Date();
        return format.format(d);
    }

    public boolean isWithinTimeRange(String beginTime, String endTime) {
        SimpleDateFormat format= new SimpleDateFormat("yyyyMMddHHmm");
        // Appending "00" turns yyyyMMddHHmm into a 14-digit yyyyMMddHHmmss value with zero
        // seconds; for example, a time of 12:30 ends in ...123000. This relies on begin and end
        // using the same digit layout so the numeric comparison works.
        long now = Long.valueOf(format.format(new Date())+"00");
        // Start is inclusive and end exclusive. Non-numeric bounds throw NumberFormatException,
        // which findProgramId catches.
        return now >= Long.valueOf(beginTime) && Long.valueOf(endTime) > now;
    }
}
