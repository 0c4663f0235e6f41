/*
 * Sets up push messaging through the push agent's PushAgent on a background thread. Registration
 * sets debug mode, credentials and the market channel. On success it adds a push tag. Custom
 * messages are handed to the main thread, their extra map is converted to a Bundle, and that
 * Bundle is passed to PushHandleService under the "push_message" extra.
 */
package com.ralredor.tvlive2.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.core.AppConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Map;

public class PushHelper
{
    public static void init(final Context context)
    {
        // Registration runs on a new thread so that init returns to the caller at once.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                registerPush(context);
            }
        };
        thread.start();
    }

    private static void registerPush(final Context context)
    {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        if (AppConfig.isDebugBuild())
            mPushAgent.setDebugMode(true);

        mPushAgent.setAppkeyAndSecret("YOUR_UMENG_APP_KEY", "YOUR_UMENG_APP_SECRET");
        String channel = AppConfig.getMarketChannel();
        mPushAgent.setMessageChannel(channel);
        // A failed registration is only logged; no retry is made, and the tag is added only after
        // a successful registration.
        mPushAgent.register(new IUmengRegisterCallback()
        {
            @Override
            public void onSuccess(String s)
            {
                Log.d("UmengPushHelper", "Umeng register successfully");
                addPushTag(context);
            }

            @Override
            public void onFailure(String s, String s1)
            {
                Log.d("UmengPushHelper", "Umeng register failure : " + s + "/" + s1);
            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler()
        {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg)
            {
                // The handler is bound to the main looper, so the service is started from the main
                // thread whatever thread delivered the message.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.i("UmengPushHelper", "Receive umeng message.");
                        // Messages without an extra map are logged and dropped.
                        if (msg != null && msg.extra != null)
                        {
                            Bundle bundle = toBundle(msg.extra);
                            startPushService(context, bundle);
                        }
                    }
                });
            }
        });

    }

    private static void startPushService(Context context, Bundle bundle)
    {
        Intent intent = new Intent();
        intent.setClass(context, PushHandleService.class);
        intent.putExtra("push_message", bundle);
        // The application context is used so the start does not depend on the lifetime of the
        // delivering context.
        Context applicationContext = context.getApplicationContext();
        applicationContext.startService(intent);
    }

    private static Bundle toBundle(Map<String, String> map)
    {
        Bundle bundle = new Bundle();
        // Every entry is copied as a string; an empty map gives an empty Bundle, and duplicate
        // keys cannot occur because the source is a map.
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    private static void addPushTag(Context context)
    {
        TagManager tagManager = PushAgent.getInstance(context).getTagManager();
        // The tag's result is only logged; a failure is not retried.
        tagManager.add(new TagManager.TCallBack()
        {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result)
            {
                Log.i("UmengPushHelper", "Push tag update result : " + isSuccess);
            }
        }, "multi_type_support");
    }
}
