package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.belviza.spider.NetworkUtil;

import live.player.BaseSource;

public class PptvSource extends BaseSource {

    private static final String TAG = PptvSource.class.getSimpleName();
    /**
     * Empty until getToken first runs, and never empty afterwards, which is what stops further
     * token requests.
     */
    private String token = "";

    public PptvSource() {
    }

    @Override
    public String getPlayUrl(Context context, String channelUrlFormated) {
        return buildPptvUrl(channelUrlFormated);

    }

    /**
     * 构建PPTV频道URL
     * 格式：http://pptv.live.lxdns.com/live/5/30/{channelId}.m3u8?{token}
     */
    private String buildPptvUrl(String channelUrlFormated) {
        String channelId = channelUrlFormated;
        
        // 解析 "pptv://channelId" 中的 channelId
        if (channelUrlFormated.contains("://")) {
            channelId = channelUrlFormated.split("://", 2)[1];
        }
        
        if (TextUtils.isEmpty(channelId)) {
            return "";
        }
        
        // 获取token
        String tokenValue = getToken(300178);
        
        // 构建URL
        return "http://pptv.live.lxdns.com/live/5/30/" + channelId + ".m3u8?" + tokenValue;
    }

    /**
     * 获取PPTV的认证token
     * @param channelCode 频道代码
     * @return token字符串
     */
    private String getToken(int channelCode) {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        
        // Set before the request, so a failed or unusable reply still leaves this default cached.
        // The same default is also sent as the query of the token request.
        token = "type=m3u8.web.phone&playback=0&o=pub.pptv.com"; // default value
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "AppleCoreMedia/1.0.0.9A405 (iPad; U; CPU OS 5_0_1 like Mac OS X; zh_cn)");
            String tokenUrl = "http://web-play.pptv.com/web-m3u8-" + channelCode + ".m3u8?" + token;
            String result = NetworkUtil.httpGet(tokenUrl, headers);
            if(!TextUtils.isEmpty(result) && result.contains("://")){ //获取成功时才替换token
                String[] split = result.split("\n");
                for (String string : split) {
                    // Each line containing ".m3u8?" overwrites the token with the text between its
                    // first and second "?", so the last such line wins; for example, "/a.m3u8?k=1"
                    // gives "k=1".
                    if(!TextUtils.isEmpty(string) && string.contains(".m3u8?")){
                        String resultToken = string.trim().split("\\?")[1];
                        token = resultToken;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return token;
    }
}
