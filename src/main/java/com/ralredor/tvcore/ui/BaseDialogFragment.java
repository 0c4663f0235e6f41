/*
 * Base class for dialog fragments that keeps a shown flag and reports each show, failed show and
 * dismiss to the DialogTracker singleton, then forwards dismissal to an optional listener.
 * Subclasses supply setupView, and callers set listeners before showing and use showSafely or
 * showDialog to add the dialog through a transaction committed with state loss allowed. The flag
 * is set on show and cleared in onDismiss, so a dismissed dialog can be shown again.
 */
package com.ralredor.tvcore.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set by show(FragmentManager, String) and showSafely and cleared in onDismiss; showSafely
     * does nothing while it is true.
     */
    private boolean shown = false;

    protected DialogDismissListener dismissListener;

    protected DialogStateListener stateListener;

    protected OnDialogBackListener keyBackListener;

    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The cast to E is unchecked, so asking for the wrong view type fails with ClassCastException
     * where the caller uses the result.
     */
    public final <E extends View> E findView(View view, int value) {
        return view.findViewById(value);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected abstract void setupView(View view);


    /**
     * 设置对话框消失监听
     */
    public void setDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 设置对话框状态监听
     */
    public void setStateListener(DialogStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 设置返回键监听
     */
    public void setOnBackListener(OnDialogBackListener listener) {
        this.keyBackListener = listener;
    }

    /**
     * 对话框消失，回调设置的消失监听
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The tracker and flag are updated before the listener runs, so a listener that calls
        // showSafely again is not blocked by the flag.
        DialogTracker.getInstance().onDialogDismiss();
        shown = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 显示对话框
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        shown = true;//标记为已显示，防止再次显示
        DialogTracker.getInstance().onDialogShow();
    }

    /**
     * 显示对话框
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        DialogTracker.getInstance().onDialogShow();
        return super.show(transaction, tag);
    }

    /**
     * 框架层安全显示对话框，防止Activity在onSaveInstanceState后显示对话框
     * <br/> 统一commit提交，不必担心IllegalStateException
     */
    public void showSafely(FragmentManager manager, String tag) {
        // A null or destroyed manager counts as a failed show and leaves the flag false, so a
        // later call can try again.
        if (manager == null || manager.isDestroyed()) {
            DialogTracker.getInstance().onShowFailed();
            return;
        }

        if (!shown) {
            DialogTracker.getInstance().onDialogShow();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
            // Setting the flag right after the commit means two quick calls produce one add and
            // one onDialogShow.
            shown = true;
        }
    }

    /**
     * Shows the dialog the safe way (see showSafely).
     */
    public void showDialog(FragmentManager manager, String tag) {
        showSafely(manager, tag);
    }
}
