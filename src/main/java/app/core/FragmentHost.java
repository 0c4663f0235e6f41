package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainer;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * 用于描述fragment所属的宿主, 即描述宿主的哪些功能对fragment是可用的
 *
 * @param <E> 宿主类型
 */
public abstract class FragmentHost<E> extends FragmentContainer {
    /**
     * 上下文
     */
    public final Context context;

    /**
     * 在宿主线程上执行任务的Handler
     */
    public final Handler handler;

    /**
     * 窗口的标志
     */
    public final int windowFlags;

    /**
     * fragment调度管理器
     */
    public final FragmentManagerImpl fragmentManager = new FragmentManagerImpl();

    /**
     * Activity
     */
    public final Activity activity;

    /**
     * 构造器
     *
     * @param activity 宿主Activity
     */
    public FragmentHost(FragmentActivity activity) {
        // new Handler() binds to the Looper of the calling thread, so the host must be constructed
        // on a thread with a Looper, normally the main thread; otherwise this throws.
        Handler handler = new Handler();
        this.activity = activity;
        // activity is stored before its null check; the message says context because context and
        // activity are the same object.
        Preconditions.checkNotNull(activity, "context == null");
        // context is the activity itself, not its application context.
        this.context = activity;
        // handler was just created with new, so this check never fails.
        Preconditions.checkNotNull(handler, "handler == null");
        this.handler = handler;
        // The only constructor passes no flags, so windowFlags is always 0.
        this.windowFlags = 0;
    }

    /**
     * fragment附加到宿主时回调
     *
     * @param fragment 目标fragment
     */
    public abstract void onAttachFragment(Fragment fragment);

    /**
     * 将fragment的状态转换成字符串输出
     */
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    /**
     * 获取宿主
     */
    public abstract E getHost();

    /**
     * 获取视图解析器
     */
    public abstract LayoutInflater getLayoutInflater();

    /**
     * 获取窗口的动画资源
     */
    public abstract int getWindowAnimations();

    /**
     * 检查宿主是否具有窗口的动画
     *
     * @return true  代表存在窗口动画
     */
    public abstract boolean onHasWindowAnimations();

    /**
     * 在fragment中请求权限
     *
     * @param fragment 目标fragment
     * @param permissions 需要授予的相关权限
     * @param requestCode 请求匹配码
     */
    public abstract void requestPermissionsFromFragment(Fragment fragment,
                                                        String[] permissions, int requestCode);

    /**
     * 能否保存fragment的视图状态
     */
    public abstract boolean onShouldSaveFragmentState(Fragment fragment);

    /**
     * 检查宿主是否拥有指定权限
     *
     * @param permission 需要检查的权限
     */
    public abstract boolean onHasPermission(String permission);

    /**
     * 启动一个{@code activity}
     *
     * @param fragment 目标fragment
     * @param intent 意图的描述启动
     * @param requestCode 请求匹配码
     * @param options 其他指定如何启动活动
     */
    public abstract void startActivityFromFragment(
            Fragment fragment, @SuppressLint("UnknownNullness") Intent intent, int requestCode, Bundle options);


    /**
     * 启动一个意图发送方
     *
     * @param fragment 目标fragment
     * @param intent 意图的描述启动
     * @param requestCode 请求匹配码
     * @param fillInIntent 意图指定如何启动活动
     * @param flagsMask 意图标志掩码
     * @param flagsValues 意图标志的期望值
     * @param extraFlags 额外的意图标志
     * @param options 其他指定如何启动活动
     */
    public abstract void startIntentSenderFromFragment(
            Fragment fragment,
            @SuppressLint("UnknownNullness") IntentSender intent,
            int requestCode,
            Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags,
            Bundle options)
            throws IntentSender.SendIntentException;

    /**
     * 通知宿主刷新选项菜单
     */
    public abstract void onSupportInvalidateOptionsMenu();
}
