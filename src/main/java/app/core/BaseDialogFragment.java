package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's dialogs. A dialog that names its layout (getLayoutId) gets it inflated as
 * rootView, then initView finds and sets up its views and loadData fills them; the back key goes
 * to onKeyBack first. Dialogs that build their own view override onCreateView instead.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public Context context;
    public View rootView;
    public Dialog dialog;
    /** Told when the user leaves the dialog with the back key. */
    public CancelCallback cancelCallback;

    public interface CancelCallback {
        void onCancel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The dialog's name in the statistics.
     */
    public String getTitle() {
        return getClass().getSimpleName();
    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public void loadData() {
    }

    /**
     * True when the dialog has handled the back key itself.
     */
    public boolean onKeyBack(int keyCode) {
        return false;
    }

    /**
     * Runs after the dialog has been dismissed.
     */
    public void onDismissed() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        loadData();
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && onKeyBack(keyCode);
            }
        });
        return dialog;
    }

    /**
     * Shows the dialog unless it is already added; allowed after the host saved its state.
     */
    public void showDialog(FragmentManager manager, String tag) {
        if (isAdded() || manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void dismissDialog() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public final <E extends View> E findView(int id) {
        return rootView.findViewById(id);
    }

    public final <E extends View> E findView(View view, int id) {
        return view.findViewById(id);
    }
}
