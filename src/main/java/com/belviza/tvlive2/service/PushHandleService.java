/*
 * Handles push intents with the Recommend action that are addressed to this app's own package. It
 * copies the message fields from the intent's bundle into a PushRecommendMsg and shows them in a
 * PushRecommendDialog built on the service context. Other actions, other packages and missing
 * bundles are ignored, and every start then continues into the base service's onStartCommand.
 */
package com.belviza.tvlive2.service;

import android.content.Intent;
import android.os.Bundle;

import com.belviza.tvlive2.entity.PushRecommendMsg;
import com.belviza.tvlive2.fragment.PushRecommendDialog;

public class PushHandleService extends BaseService {
    private void showRecommendMessage(Bundle bundle) {
        // Individual keys may still be absent; getString then yields null, and that null is passed
        // into the message unchanged.
        if (bundle == null) {
            return;
        }
        String title = bundle.getString("msg_title");
        String icon = bundle.getString("msg_icon");
        String content1 = bundle.getString("msg_content1");
        String content2 = bundle.getString("msg_content2");
        String okButtonText = bundle.getString("button_ok");
        String cancelButtonText = bundle.getString("button_cancel");
        String relatedChannel = bundle.getString("related_channel");
        String msgType = bundle.getString("msg_type");
        String pid = bundle.getString("msg_pid");
        PushRecommendMsg pushRecommendMsg = new PushRecommendMsg();
        pushRecommendMsg.setTitle(title);
        pushRecommendMsg.setRelatedChannel(relatedChannel);
        pushRecommendMsg.setIcon(icon);
        pushRecommendMsg.setContent1(content1);
        pushRecommendMsg.setContent2(content2);
        pushRecommendMsg.setCancelButtonText(cancelButtonText);
        pushRecommendMsg.setOkButtonText(okButtonText);
        pushRecommendMsg.setMsgType(msgType);
        pushRecommendMsg.setPid(pid);
        PushRecommendDialog dialog = new PushRecommendDialog(this);
        dialog.setMessage(pushRecommendMsg);
        dialog.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.belviza.push.action.Recommend".equals(action)) {
                String pkgName = intent.getStringExtra("extras_package_name");
                // Intents that carry this action for another package are dropped, and so are
                // intents whose package extra is null.
                if (pkgName != null && pkgName.equals(getPackageName())) {
                    Bundle bundle = intent.getBundleExtra("extras_message");
                    showRecommendMessage(bundle);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
