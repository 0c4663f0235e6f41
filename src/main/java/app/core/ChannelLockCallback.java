/*
 * Parses a channel lock response body as ChannelLockEntity and, when it has data, stores its
 * channel group ids and free time on the owning LockChecker. Any read or parse failure leaves
 * those fields unchanged.
 */
package app.core;

import com.ralredor.tvcore.entity.ChannelLockEntity;

import java.io.IOException;

/**
 * 处理频道锁配置请求的成功/失败结果
 */
public class ChannelLockCallback extends NetLogUtils.SafeCallback {
    public final LockChecker owner;

    public ChannelLockCallback(LockChecker checker) {
        this.owner = checker;
    }

    @Override
    public void onResponseSafely(HttpCall call, HttpResponse response) {

        try {
            // 读取服务器返回的原始字符串
            String rawResponse = response.body.string();

            ChannelLockEntity entity = JsonSerializers.instance.parser.fromJson(rawResponse, ChannelLockEntity.class);
            // Both the entity and its data must be non-null, so a body without data writes
            // nothing.
            if (entity != null && entity.getData() != null) {
                owner.channelGroupIds = entity.getData().getChannel_group_ids();
                owner.freeTime = entity.getData().getFree_time();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        // 失败时保持默认状态
    }

}
