/*
 * Sends channel delete or remove requests to a caller-given URL as a JSON POST and reports the
 * outcome through a SyncCallback. Both public methods build the same body, a type code plus the
 * set of items, tag the request with the given time string and enqueue it through NetLogUtils with
 * JsonResponseParser. The callback reports success only when the parsed BaseJson has error code 0;
 * a network error, an unparsable body or a non-zero code all report onFailure(null). A null or
 * empty set reports success at once and sends nothing.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.channel.entity.DelChannelBody;
import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChannelDeleter<A> {
    public ResponseParser parser;

    public ChannelDeleter(ResponseParser parser) {
        this.parser = parser;
    }

    //删除
    public void deleteChannels(String deleteChannelUrl, int type, String super_time, Set<A> delContent, final SyncCallback callback2) {
        // Nothing to delete counts as success without a network call.
        if (delContent == null || delContent.isEmpty()) {
            callback2.onSuccess();
            return;
        }
        DelChannelBody body = new DelChannelBody();
        body.setType(type);
        body.setContent(delContent);
        // The body is serialised as UTF-8 JSON holding the type and the item set.
        RequestBody body2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(body));
        Request.Builder builder = new Request.Builder();
        builder.method("POST", body2);
        builder.url(deleteChannelUrl);
        // The time string becomes the request tag, so the request can be told apart by it later.
        builder.tag(super_time);
        Request request = builder.build();

        // Maps the parsed result onto the SyncCallback: e.g. a response of errCode 5 reaches
        // notifyFailure, errCode 0 reaches onSuccess.
        ResultCallback2 callback = new ResultCallback2() {

            @Override
            public void onError(Exception e) {
                notifyFailure();
            }

            @Override
            public void onSuccess(Object entity) {
                if (entity == null) {
                    notifyFailure();
                } else {
                    BaseJson baseJson = (BaseJson) entity;
                    if (baseJson.getErrCode() != 0) {
                        notifyFailure();
                    } else if (callback2 != null) {
                        callback2.onSuccess();
                    }
                }
            }

            // Failure always carries null, so callers learn only that the call failed, not why.
            public final void notifyFailure() {
                if (callback2 != null) {
                    callback2.onFailure(null);
                }
            }
        };

        NetLogUtils.enqueue(request, new JsonResponseParser(), callback);
    }

    //移除

    public void removeChannels(String deleteChannelUrl, int type, String super_time, Set<A> delContent, final SyncCallback callback2) {
        // Same request, tagging and result handling as deleteChannels; the URL the caller passes
        // decides which server action runs.
        if (delContent == null || delContent.isEmpty()) {
            callback2.onSuccess();
            return;
        }
        DelChannelBody body = new DelChannelBody();
        body.setType(type);
        body.setContent(delContent);
        RequestBody body2 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.toJson(body));
        Request.Builder builder = new Request.Builder();
        builder.method("POST", body2);
        builder.url(deleteChannelUrl);
        builder.tag(super_time);
        Request request = builder.build();
        ResultCallback2 callback = new ResultCallback2() {

            @Override
            public void onError(Exception e) {
                notifyFailure();
            }

            @Override
            public void onSuccess(Object entity) {
                if (entity == null) {
                    notifyFailure();
                } else {
                    BaseJson baseJson = (BaseJson) entity;
                    if (baseJson.getErrCode() != 0) {
                        notifyFailure();
                    } else if (callback2 != null) {
                        callback2.onSuccess();
                    }
                }
            }

            public final void notifyFailure() {
                if (callback2 != null) {
                    callback2.onFailure(null);
                }
            }
        };

        NetLogUtils.enqueue(request, new JsonResponseParser(), callback);
    }


    /**
     * Reads the whole response text and turns it into BaseJson.
     */
    public class JsonResponseParser implements ResponseParser {

        @Override

        public Object parse(Response response) {
            BaseJson baseJson = null;
            try {
                // Any read or parse error leaves baseJson null, which the callbacks treat as a
                // failure.
                baseJson = JsonUtil.fromJson(response.body().string(), BaseJson.class);
            } catch (Exception e) {
            }
            return baseJson;
        }
    }


}
