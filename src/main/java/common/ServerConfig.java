package common;

import android.net.Uri;

import java.util.List;

import app.core.ApiEndpoint;
import app.core.ApiUrls;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The addresses of the newer screen's requests, on the app's API host.
 */
public class ServerConfig {
    private static final ServerConfig instance = new ServerConfig();
    public String userId = "";

    public static ServerConfig getInstance() {
        return instance;
    }

    /**
     * The API host the app's own requests use.
     */
    public String host() {
        String url = ApiUrls.instance == null ? null : ApiUrls.instance.resolveUrl(ApiEndpoint.API_ZHI_INFO);
        if (url == null) {
            return ApiEndpoint.API_ZHI_INFO.host;
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public String getUserId() {
        return userId;
    }

    public String getProductUrl(String channelId) {
        return host() + "/api/v1/paychannel/products?channelId=" + Uri.encode(channelId == null ? "" : channelId);
    }

    public String getPayChannelAdUrl(String channelId) {
        return host() + "/api/v1/paychannel/ad?channelId=" + Uri.encode(channelId == null ? "" : channelId);
    }

    public String getSearchRecommendUrl() {
        return host() + "/api/v1/search/recommend";
    }

    public String getSearchNoResultUrl() {
        return host() + "/api/v1/search/noresult";
    }

    /**
     * The next page of short videos after the one given.
     */
    public Request buildMoreRequest(int pageId, String neighbourId, String groupId, int materialId, String globalId) {
        String url = host() + "/api/v1/svideo/more?pageId=" + pageId + "&neighbourId=" + Uri.encode(neighbourId)
                + "&groupId=" + Uri.encode(groupId) + "&materialId=" + materialId + "&gid=" + Uri.encode(globalId);
        return new Request.Builder().url(url).build();
    }

    /**
     * Reports the short videos watched.
     */
    public Request buildReportRequest(String userId, List<Long> ids, String globalId) {
        StringBuilder body = new StringBuilder("{\"userId\":\"").append(userId).append("\",\"gid\":\"").append(globalId).append("\",\"ids\":[");
        for (int i = 0; i < ids.size(); i++) {
            body.append(i == 0 ? "" : ",").append(ids.get(i));
        }
        body.append("]}");
        return new Request.Builder().url(host() + "/api/v1/svideo/report")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
    }
}
