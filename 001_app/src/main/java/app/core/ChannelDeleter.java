package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.channel.entity.DelChannelBody;
import com.ralredor.tvcore.epg.model.BaseJson;

import java.util.Set;

public class ChannelDeleter<A> {
    public ResponseParser parser;

    public ChannelDeleter(ResponseParser parser) {
        this.parser = parser;
    }

    //删除
    public void deleteChannels(String deleteChannelUrl, int type, String super_time, Set<A> delContent, final DeleteCallback callback2) {
        if (delContent == null || delContent.isEmpty()) {
            callback2.onSuccess(null);
            return;
        }
        DelChannelBody body = new DelChannelBody();
        body.setType(type);
        body.setContent(delContent);
        RequestBody body2 = RequestBody.create(MediaTypes.JSON, JsonUtil.toJson(body));
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.method("POST", body2);
        builder.url(deleteChannelUrl);
        builder.tag = super_time;
        HttpRequest request = builder.build();

        Callback callback = new Callback() {

            @Override
            public void onFailure(Exception e) {
                notifyFailure();
            }

            @Override
            public void onResponse(Object entity) {
                if (entity == null) {
                    notifyFailure();
                } else {
                    BaseJson baseJson = (BaseJson) entity;
                    if (baseJson.getErrCode() != 0) {
                        notifyFailure();
                    } else if (callback2 != null) {
                        callback2.onSuccess(baseJson.getErrCode());
                    }
                }
            }

            public final void notifyFailure() {
                if (callback2 != null) {
                    callback2.onError();
                }
            }
        };

        ApiClient2.RequestDispatcher.enqueue(request, new JsonResponseParser(), callback);
    }

    //移除

    public void removeChannels(String deleteChannelUrl, int type, String super_time, Set<A> delContent, final DeleteCallback callback2) {
        if (delContent == null || delContent.isEmpty()) {
            callback2.onSuccess(null);
            return;
        }
        DelChannelBody body = new DelChannelBody();
        body.setType(type);
        body.setContent(delContent);
        RequestBody body2 = RequestBody.create(MediaTypes.JSON, JsonUtil.toJson(body));
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.method("POST", body2);
        builder.url(deleteChannelUrl);
        builder.tag = super_time;
        HttpRequest request = builder.build();
        Callback callback = new Callback() {

            @Override
            public void onFailure(Exception e) {
                notifyFailure();
            }

            @Override
            public void onResponse(Object entity) {
                if (entity == null) {
                    notifyFailure();
                } else {
                    BaseJson baseJson = (BaseJson) entity;
                    if (baseJson.getErrCode() != 0) {
                        notifyFailure();
                    } else if (callback2 != null) {
                        callback2.onSuccess(baseJson.getErrCode());
                    }
                }
            }

            public final void notifyFailure() {
                if (callback2 != null) {
                    callback2.onError();
                }
            }
        };

        ApiClient2.RequestDispatcher.enqueue(request, new JsonResponseParser(), callback);
    }


    public class JsonResponseParser implements ResponseParser {

        @Override

        public Object parse(HttpResponse response) {
            BaseJson baseJson = null;
            try {
                baseJson = JsonUtil.fromJson(response.body.string(), BaseJson.class);
            } catch (Exception e) {
            }
            return baseJson;
        }
    }


}
