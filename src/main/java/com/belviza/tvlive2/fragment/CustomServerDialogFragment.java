/*
 * Dialog for choosing the server address. A selector item switches between hiding the URL field
 * (index 0), typing freely (index 1) and starting from a preset prefix (higher indexes). OK
 * dismisses and then submits: index 0 calls ServerUrlStore.updateOnce, while other choices load a
 * non-empty URL in the background through ServerConfigLoader when the network is up. Key handlers
 * confine D-pad focus by shaking blocked moves, and a Handler runs hideInputTask and
 * DelayedFocusTask after short delays. The focused control is recorded on pause and restored on
 * resume.
 */
package com.belviza.tvlive2.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.belviza.base.util.NetworkUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.loader.ServerConfigLoader;
import com.belviza.tvlive2.utils.ActionLogger;
import com.belviza.tvlive2.utils.ServerUrlStore;
import com.belviza.tvlive2.utils.ToastUtil;
import com.belviza.tvlive2.widget.OnItemChangedListener;
import com.belviza.tvlive2.widget.SettingItemView;

/**
 * Suppressed because of the extra constructor that takes a BackListener.
 */
@SuppressLint("ValidFragment")
public class CustomServerDialogFragment extends BaseDialogFragment
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
                TextView.OnEditorActionListener, OnItemChangedListener {
    private Button backButton;
    private Button okButton;
    SettingItemView urlPrefixItem;
    EditText urlEdit;
    /**
     * Preset texts indexed like the selector's items; only indexes 2 and above are read.
     */
    String[] prefixes;
    /**
     * True only while index 0 is selected; submit then reads no URL. Starts false.
     */
    private boolean inputHidden;
    ServerUrlStore serverConfig;
    private String inputUrl; // 此次输入的 url
    private Handler handler;
    private Runnable hideInputTask;

    private final int itemCount = 6;
    /**
     * Starts at 1, the free-input case, until onItemChanged reports another index.
     */
    private int selectedIndex = 1;
    private boolean focusBack = false;
    private boolean focusOk = false;
    private boolean focusPrefix = true;
    private boolean focusEdit = false;
    private final boolean allowEdit = false;
    /**
     * Set in onPause and cleared by initViews. onResume moves focus only when it is set, so a new
     * view keeps focus on the prefix selector.
     */
    private boolean focusSaved = false;

    private BackListener backCallback;

    /**
     * Used when the system recreates the fragment; this path sets no back callback and no
     * full-screen style.
     */
    public CustomServerDialogFragment() {
    }

    /**
     * Normal entry point; the callback runs after the back button is clicked.
     */
    public CustomServerDialogFragment(BackListener callback) {
        this.backCallback = callback;
        this.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
    }

    /**
     * Needs context from onAttach and the views from initViews, so onCreateView calls it after
     * initViews.
     */
    private void initData() {
        serverConfig = ServerUrlStore.getInstance(context);

        TaskExecutor.getInstance().execute(new UrlEditorActionListener(this, context));

        String url = serverConfig.getServerUrl();
        // A stored URL replaces the field's text; with none stored the field keeps its text.
        if (url != null) {
            urlEdit.setText(url);
        }

        // The no-argument Handler binds to the current thread's looper; created in onCreateView,
        // it posts to the UI thread.
        handler = new Handler();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        hideInputTask = new HideKeyboardTask(this, imm);
    }

    private void submit() {
        // With the field hidden no URL is read, and only the store's updateOnce is requested.
        if (inputHidden) {
            // 无新链接输入
            serverConfig.updateOnce();
        } else {
            inputUrl = null;
            try {
                // A null editable would throw here; the catch logs it and submits nothing.
                inputUrl = urlEdit.getText().toString();
            } catch (NullPointerException e) {
                Logger.error("CustomServerDialogFragment", e.getMessage(), e);
                return;
            }
            // Empty text submits nothing silently. Without a network a toast is shown and nothing
            // is loaded.
            if (!TextUtils.isEmpty(inputUrl)) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, R.string.toast_no_network, R.drawable.ic_negative, true);
                } else {
                    // 在后台加载此次输入的链接
                    TaskExecutor.getInstance().execute(new ServerConfigLoader(context, inputUrl, null));
                }
            }
        }
    }

    @Override
    protected void initViews(View parent) {
        backButton = findView(parent, R.id.btn_user_defined_back);
        okButton = findView(parent, R.id.btn_setting_ok);
        urlPrefixItem = findView(parent, R.id.sv_setting_url_prefix);
        urlEdit = findView(parent, R.id.et_setting_url);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backButton.setOnKeyListener(this);
        urlEdit.setOnKeyListener(this);
        okButton.setOnKeyListener(this);
        urlPrefixItem.setOnItemChangedListener(this);
        urlEdit.setOnFocusChangeListener(this);
        urlEdit.setOnEditorActionListener(this);

        urlPrefixItem.requestFocusFromTouch();
        // Clearing focusSaved makes onResume leave this initial focus alone.
        focusSaved = false;
    }

    @Override
    public void onItemClicked(SettingItemView item) {
    }

    @Override
    public void onItemChanged(SettingItemView item, int index) {
        // Stored so onFocusChange knows whether free input is selected.
        selectedIndex = index;
        switch (index) {
            case 0 :
                urlEdit.setVisibility(View.GONE);
                inputHidden = true;
                break;
            // Free input: the field is shown and its text is submitted.
            case 1 :
                urlEdit.setText("");
                urlEdit.setVisibility(View.VISIBLE);
                inputHidden = false;
                break;
            default :
                // Preset choice: e.g. index 2 fills the field with prefixes[2], which the user may
                // then edit.
                urlEdit.setText(prefixes[index]);
                urlEdit.setVisibility(View.VISIBLE);
                inputHidden = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ActionLogger.logAction(8);
        switch (v.getId()) {
            case R.id.btn_setting_ok :
                // The dialog closes first, even when submit ends up sending nothing.
                dismiss();
                submit();
                break;
            case R.id.btn_user_defined_back :
                dismiss();
                if (backCallback != null) {
                    backCallback.onBack();
                }
            default :
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("CustomServerDialogFragment", "oncreatview");
        View v = inflater.inflate(R.layout.dialog_custom_server, null);
        initViews(v);
        initData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Null events come from soft-keyboard actions; hardware key-ups are ignored.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Removing the pending task first means repeated Done presses within 500 ms run
                // hideInputTask once, 500 ms after the last press.
                handler.removeCallbacks(hideInputTask);
                handler.postDelayed(hideInputTask, 500);
            }
        }
        // Returning true consumes every editor action, including ones other than Done.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            urlEdit.setSelection(("" + urlEdit.getText().toString()).length());
        } else {
            // The hint is restored only in free-input mode; presets keep their text.
            if (selectedIndex == 1) {
                urlEdit.setHint(getString(R.string.server_edit_text_hint));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the stored URL when the fragment is shown again, replacing anything typed.
        if (!hidden) {
            String url = serverConfig.getServerUrl();
            if (url != null) {
                urlEdit.setText(url);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Keys left unconsumed keep normal focus movement.
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.btn_user_defined_back :
                    // DPAD_LEFT here closes the dialog without calling backCallback, unlike a
                    // click on the button.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        dismiss();
                        consumed = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ToastUtil.shakeView(context, v, keyCode);
                        consumed = true;
                    }
                    break;
                case R.id.et_setting_url :
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Not consumed, so the field still handles the centre key after its hint
                        // is cleared.
                        urlEdit.setHint("");
                    } else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        urlEdit.setHint("");
                        // DelayedFocusTask runs 200 ms later, and the enter key is consumed.
                        handler.postDelayed(new DelayedFocusTask(this), 200);
                        consumed = true;
                    }
                    break;
                case R.id.btn_setting_ok :
                    // OK lets only DPAD_UP through; the other arrows shake and are consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                            || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ToastUtil.shakeView(context, v, keyCode);
                        consumed = true;
                    }
                default :
                    break;
            }
        }
        return consumed;
    }

    @Override
    public void onPause() {
        super.onPause();
        focusSaved = true;
        // When none of the four controls has focus, the earlier flags are kept.
        if (backButton.isFocused()) {
            focusBack = true;
            focusOk = false;
            focusPrefix = false;
            focusEdit = false;
        } else if (okButton.isFocused()) {
            focusBack = false;
            focusOk = true;
            focusPrefix = false;
            focusEdit = false;
        } else if (urlPrefixItem.isFocused()) {
            focusBack = false;
            focusOk = false;
            focusPrefix = true;
            focusEdit = false;
        } else if (urlEdit.isFocused()) {
            focusBack = false;
            focusOk = false;
            focusPrefix = false;
            focusEdit = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the control recorded in onPause. focusPrefix starts true, so with no recorded
        // control focus falls back to the selector.
        if (focusSaved) {
            if (focusBack) {
                backButton.requestFocusFromTouch();
            } else if (focusOk) {
                okButton.requestFocusFromTouch();
            } else if (focusPrefix) {
                urlPrefixItem.requestFocusFromTouch();
            } else if (focusEdit) {
                urlEdit.requestFocusFromTouch();
            }
        }
    }
}
