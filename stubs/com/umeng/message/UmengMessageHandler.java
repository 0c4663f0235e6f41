// A stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler): the app
// overrides dealWithCustomMessage; the stand-in's PushAgent keeps the handler it is given.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
