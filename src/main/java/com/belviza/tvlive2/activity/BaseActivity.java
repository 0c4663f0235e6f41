package com.belviza.tvlive2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belviza.base.ActivityStack;
import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.manager.DeviceInfoProvider;
import com.plugin.framework.PluginActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Subclasses call initViews and bindData themselves; bindData does nothing unless they override
 * it. This class only adds stack tracking, the push start call and page start/end reporting.
 */
public abstract class BaseActivity extends PluginActivity {
    /**
     * The main thread's handler the screens post their work to.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The program's settings ("CONFIG"), there from onCreate on.
     */
    protected PrefStore prefs;

    protected abstract void initViews();

    protected void bindData() {
    }

    @SuppressWarnings("unchecked")
    public final <E extends View> E findView(int id) {
        return (E) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PrefStore(this, "CONFIG");
        ActivityStack.getInstance().addActivity(this);
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        DeviceInfoProvider.getInstance().onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        DeviceInfoProvider.getInstance().onPageStart(getClass().getSimpleName());
    }
}
