/*
 * Wraps a storage permission callback for an ad download. Cancel passes straight through. A denial
 * shows a toast, reports an event when enabled, and then passes the denial on.
 */
package app.core;

import android.text.TextUtils;

public class StoragePermissionCallback implements PermissionResultCallback {
    public final AdDownloadHelper task;
    public final PermissionResultCallback callback;

    public StoragePermissionCallback(AdDownloadHelper task, PermissionResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        this.callback.onCancel();
    }

    @Override
    public void onDenied(String str) {
        AdExpConfig.getPrompter().showToast(AdExpConfig.context, "您已禁止使用存储权限，请授权后再下载", null, 1);
        ConfigProvider item = this.task.eventConfig;
        // Without an enabled event config, no event is sent, but the denial is still forwarded.
        if (item == null || !item.isEventEnabled()) {
            this.callback.onDenied(str);
            return;
        }
        String tag = this.task.eventConfig.getTag();
        String label = this.task.eventConfig.getLabel();
        // An empty tag falls back to the config's default tag, and an empty label falls back to
        // storage_deny.
        StringUtils2.sendEvent(TextUtils.isEmpty(tag) ? this.task.eventConfig.getDefaultTag() : tag, TextUtils.isEmpty(label) ? "storage_deny" : label, this.task.eventConfig.getExtra(), this.task.downloadModel);
        this.callback.onDenied(str);
    }
}
