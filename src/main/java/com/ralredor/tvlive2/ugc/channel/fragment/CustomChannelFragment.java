/*
 * Builds the custom-channel page of the menu, a column of four entries (add, share, clean, clear)
 * whose focus and clicks open one side panel at a time: the channel content, the share-code panel
 * or an offline tip. When the global switch reports type three, add and share show only the
 * offline tip. The show and hide helpers keep the three panels mutually exclusive and animate only
 * on a real visibility change. Key listeners handle D-pad edges: left closes every panel and hands
 * focus back to the menu, and right moves focus into an open panel. Clean and clear open dialogs
 * that change the stored custom channels and then refresh playback and the category list.
 */
package com.ralredor.tvlive2.ugc.channel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.Logger2;
import app.core.CustomChannelAction;
import app.core.CustomChannelManager;
import app.core.CustomConfig;
import app.core.LiveChannelManager;
import app.core.ToastUtils;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.fragment.CommonDialogFragment;
import com.ralredor.tvlive2.home.fragment.MenuContentFragment;
import com.letv.core.scaleview.ScaleManager;

import core.DismissListener;

public class CustomChannelFragment extends MenuContentFragment {

    View verticalLine;

    TextView addChannelText;

    TextView shareChannelText;

    TextView cleanChannelText;

    TextView clearChannelText;

    FrameLayout channelContentLayout;

    LinearLayout shareContentLayout;

    Button shareButton;

    TextView shareTipText;

    TextView offlineTipText;

    FrameLayout addChannelLayout;

    FrameLayout shareChannelLayout;

    FrameLayout cleanChannelLayout;

    FrameLayout clearChannelLayout;

    private View rootView;

    /**
     * Drives the channel panel inside channelContentLayout; it is refreshed each time that panel
     * is shown and hands focus back to the add entry when the user leaves it.
     */
    private ChannelContentController contentController;

    /**
     * Set through setFocusPending before the view exists, so onCreateView can apply default focus
     * once the views are bound; initFocus clears it so it is applied only once.
     */
    protected boolean focusPending = false;

    /**
     * The argument bundle is empty; the fragment reads no arguments.
     */
    public static CustomChannelFragment newInstance() {
        Bundle bundle = new Bundle();
        CustomChannelFragment customChannelFragment = new CustomChannelFragment();
        customChannelFragment.setArguments(bundle);
        return customChannelFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Views are bound before the pending focus is applied because requestDefaultFocus reads
        // the add entry's visibility.
        rootView = inflater.inflate(R.layout.fragment_custom_channel, null);
        bindViews(rootView);
        if (focusPending) {
            initFocus();
        }
        bindFocusListeners();
        bindClickListeners();
        // Key listeners are bound last and check the add entry's visibility once, here; later
        // visibility changes do not rebind them.
        bindKeyListeners();
        return rootView;
    }

    public void initFocus() {
        Logger2.info("CustomChannelFragment", "initFocus");
        focusPending = false;
        // Clearing the flag first means a later onCreateView does not request focus again unless
        // setFocusPending(true) is called again.
        requestDefaultFocus();
    }

    public void setFocusPending(boolean pending) {
        this.focusPending = pending;
    }


    private void bindViews(View root) {
        verticalLine = findView(root, R.id.view_vertical_line);
        addChannelLayout = findView(root, R.id.frame_custom_channel_add);
        addChannelText = findView(root, R.id.tv_custom_channel_add);
        shareChannelLayout = findView(root, R.id.frame_custom_share_channel);
        shareChannelText = findView(root, R.id.tv_custom_share_channel);
        cleanChannelLayout = findView(root, R.id.frame_custom_channel_clean);
        cleanChannelText = findView(root, R.id.tv_custom_channel_clean);
        clearChannelLayout = findView(root, R.id.frame_custom_channel_clear);
        clearChannelText = findView(root, R.id.tv_custom_channel_clear);
        channelContentLayout = findView(root, R.id.frame_custom_channel_content);
        shareContentLayout = findView(root, R.id.linear_custom_share_content);
        shareButton = findView(root, R.id.btn_custom_share);
        shareTipText = findView(root, R.id.tv_share_tip);
        // The line spacing is the p_10 dimension passed through ScaleManager, so the tip text
        // spacing follows the screen scale rather than raw pixels.
        shareTipText.setLineSpacing(ScaleManager.getInstance().scaleSize((int) getResources().getDimension(R.dimen.p_10)), 1);
        offlineTipText = findView(root, R.id.tv_custom_offline_tip);
        contentController = new ChannelContentController(channelContentLayout, context);
        contentController.setOnFocusBackListener(new ChannelContentController.OnFocusBackListener() {
            @Override
            public void onFocusBack() {
                // When focus leaves the channel panel it lands back on the add entry, whose focus
                // listener then shows the panel again.
                addChannelLayout.requestFocusFromTouch();
            }
        });
    }

    private void bindFocusListeners() {
        // Clean and clear have no panel of their own, so gaining focus closes whichever panel or
        // tip is open.
        cleanChannelLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideShareContent();
                    hideChannelContent();
                    hideOfflineTip();
                }
            }
        });

        clearChannelLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    hideChannelContent();
                    hideShareContent();
                    hideOfflineTip();
                }
            }
        });

        addChannelLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The divider stays hidden while focus is in the left column; the right-key
                    // handler shows it when focus moves into a panel.
                    verticalLine.setVisibility(View.GONE);
                    // Restores the selector colour, which the right-key handler replaced with the
                    // fixed text_crumbs colour while focus was inside the panel.
                    addChannelText.setTextColor(getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
                    if (GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                        showOfflineTip();
                    } else {
                        showChannelContent();
                    }
                }
            }
        });
        shareChannelLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    verticalLine.setVisibility(View.GONE);
                    shareChannelText.setTextColor(getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
                    if (GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                        showOfflineTip();
                    } else {
                        showShareContent();
                    }
                }
            }
        });
    }

    private void showOfflineTip() {
        // The other two panels are hidden at once without animation, so only the incoming view
        // animates.
        shareContentLayout.setVisibility(View.GONE);
        channelContentLayout.setVisibility(View.GONE);
        // The slide-in runs only when the tip is not already showing, so repeated focus or clicks
        // do not replay it.
        if (offlineTipText.getVisibility() != View.VISIBLE) {
            Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.left_in);
            offlineTipText.startAnimation(inAnim);
            offlineTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hideOfflineTip() {
        if (offlineTipText.getVisibility() == View.VISIBLE) {
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.left_out);
            offlineTipText.startAnimation(outAnim);
            offlineTipText.setVisibility(View.GONE);
        }
    }

    private void showChannelContent() {
        shareContentLayout.setVisibility(View.GONE);
        offlineTipText.setVisibility(View.GONE);
        // The content is refreshed every time, even when the panel is already visible, so it
        // reflects channels added or removed elsewhere.
        contentController.refresh();
        if (channelContentLayout.getVisibility() != View.VISIBLE) {
            Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.left_in);
            channelContentLayout.startAnimation(inAnim);
            channelContentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideChannelContent() {
        // Hiding is a no-op when the panel is already gone, so the focus handlers can call all
        // three hide methods without starting stray animations.
        if (channelContentLayout.getVisibility() == View.VISIBLE) {
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.left_out);
            channelContentLayout.startAnimation(outAnim);
            channelContentLayout.setVisibility(View.GONE);
        }
    }

    private void showShareContent() {
        channelContentLayout.setVisibility(View.GONE);
        offlineTipText.setVisibility(View.GONE);
        // The button label is set only when the panel is being opened; while it stays open, the
        // share-button click handler keeps the label current.
        if (shareContentLayout.getVisibility() != View.VISIBLE) {
            // With no stored code the button offers to create one; otherwise it shows the code on
            // the plain btn_normal background.
            if (TextUtils.isEmpty(CustomConfig.getInstance(context).getShareCode())) {
                shareButton.setText(R.string.create_share_code);
                shareButton.setBackgroundResource(R.drawable.selector_dialog_btn_bg);
            } else {
                shareButton.setText(CustomConfig.getInstance(context).getShareCode());
                shareButton.setBackgroundResource(R.drawable.btn_normal);
            }
            Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.left_in);
            shareContentLayout.startAnimation(inAnim);
            shareContentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideShareContent() {
        if (shareContentLayout.getVisibility() == View.VISIBLE) {
            Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.left_out);
            shareContentLayout.startAnimation(outAnim);
            shareContentLayout.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {

        cleanChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDefinedUtils.trackEvent(context, CustomChannelAction.ACTION_CUSTOM_CLEAN_CLICK.actionName);
                // With no custom channels, nothing can be cleaned, so a hint toast is shown and no
                // dialog opens.
                if (LiveChannelManager.instance.isCustomEmpty()) {
                    ToastUtils.showToast(context, R.string.add_channel_tips, R.drawable.ic_positive);
                } else {
                    onLogout();
                    showCleanChannelDialog();
                }
            }
        });

        clearChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDefinedUtils.trackEvent(context, CustomChannelAction.ACTION_CUSTOM_CLEAR_CLICK.actionName);
                // Uses the same empty check as clean; the confirmation dialog opens only when
                // there are custom channels.
                if (LiveChannelManager.instance.isCustomEmpty()) {
                    ToastUtils.showToast(context, R.string.add_channel_tips, R.drawable.ic_positive);
                } else {
                    onLogout();
                    showCleanAllDialog();
                }

            }
        });

        addChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_INTO_CUSTOM_ADD.actionName, "2");
                // Clicking repeats what gaining focus does, so a click on an already focused entry
                // reopens a panel closed by other means.
                if (GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                    showOfflineTip();
                } else {
                    showChannelContent();
                }
            }
        });
        shareChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                    showOfflineTip();
                } else {
                    showShareContent();
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareCode = CustomConfig.getInstance(context).getShareCode();
                // A stored code is shown unchanged; a new one is made only when none is stored and
                // custom channels exist.
                if (TextUtils.isEmpty(shareCode)) {
                    UserDefinedUtils.trackEvent(context, CustomChannelAction.ACTION_CREATE_SHARE_CODE_CLICK.actionName);
                    if (LiveChannelManager.instance.isCustomEmpty()) {
                        ToastUtils.showToast(context, R.string.add_channel_tips, R.drawable.ic_positive);
                        return;
                    }
                    shareCode = generateShareCode();
                    // Once a code exists the button switches to the plain background, as
                    // showShareContent does for a stored code.
                    shareButton.setBackgroundResource(R.drawable.btn_normal);
                }
                shareButton.setText(shareCode);
            }
        });
    }

    private String generateShareCode() {
        // A cached code is reused before a new one is drawn; whichever is used is then saved as
        // the current share code.
        String shareCode = CustomConfig.getInstance(context).getCachedShareCode();
        if (TextUtils.isEmpty(shareCode)) {
            // the leading digit of a new code depends on the share type
            switch (CustomChannelManager.getInstance(context).getShareType()) {
                case 0:
                    // Math.random() * 9 + 1 lies in [1, 10), times 10000 gives an int from 10000
                    // to 99999; with random 0.5 that is 5.5 * 10000 = 55000, so type 0 yields
                    // "155000", always six digits.
                    shareCode = "1" + String.valueOf((int) ((1 + Math.random() * (9 - 1 + 1)) * 10000));
                    break;
                case 1:
                    shareCode = "4" + String.valueOf((int) ((1 + Math.random() * (9 - 1 + 1)) * 10000));
                    break;
                case 2:
                    shareCode = "8" + String.valueOf((int) ((1 + Math.random() * (9 - 1 + 1)) * 10000));
                    break;
                case 3:
                    // Type three has no fixed leading digit: the same range times 100000 gives a
                    // six-digit value from 100000 to 999999.
                    shareCode = String.valueOf((int) ((1 + Math.random() * (9 - 1 + 1)) * 100000));
                    break;
                // Any other share type leaves the value read from the cache, empty in this branch,
                // and that is what gets stored and returned.
                default:
                    break;
            }
        }
        CustomConfig.getInstance(context).setShareCode(shareCode);
        return shareCode;
    }


    private void bindKeyListeners() {
        clearChannelLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean keyConsume = false;
                // Only ACTION_DOWN is handled, so each key press acts once and the matching key-up
                // passes through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            keyConsume = true;
                            // Clear is the bottom entry, so down is consumed and the entry plays a
                            // slide animation instead of moving focus.
                            ToastUtils.animateViewSlide(context, view, keyCode);
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            hideAllPanels();
                            keyConsume = true;
                            break;
                    }
                }
                return keyConsume;
            }
        });
        cleanChannelLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean keyConsume = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            hideAllPanels();
                            keyConsume = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up is blocked only when the add entry is hidden, because clean is
                            // then the top entry; otherwise focus moves up normally.
                            if (addChannelLayout.getVisibility() != View.VISIBLE) {
                                ToastUtils.animateViewSlide(context, cleanChannelLayout, keyCode);
                                keyConsume = true;
                            }
                            break;
                    }
                }
                return keyConsume;
            }
        });

        // Add, share and the share button get their handlers only when the add entry is visible at
        // bind time; when it is hidden they keep their default key handling.
        if (addChannelLayout.getVisibility() == View.VISIBLE) {
            addChannelLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean keyConsume = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Add is the top entry, so up is consumed with a slide animation.
                                ToastUtils.animateViewSlide(context, view, keyCode);
                                keyConsume = true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                hideAllPanels();
                                keyConsume = true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Right enters the channel panel only when it is open; otherwise
                                // it is left unconsumed and default focus search applies.
                                if (channelContentLayout.getVisibility() == View.VISIBLE) {
                                    UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_INTO_CUSTOM_ADD.actionName, "2");
                                    verticalLine.setVisibility(View.VISIBLE);
                                    addChannelText.setTextColor(getResources().getColor(R.color.text_crumbs));
                                    contentController.requestContentFocus();
                                    keyConsume = true;
                                }
                                break;
                        }
                    }
                    return keyConsume;
                }
            });

            shareChannelLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean keyConsume = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // With the share panel open, right is deliberately not consumed so
                                // default navigation can move focus into it; with the panel closed
                                // the key is swallowed so focus cannot leave the column.
                                if (shareContentLayout.getVisibility() == View.VISIBLE) {
                                    verticalLine.setVisibility(View.VISIBLE);
                                    shareChannelText.setTextColor(getResources().getColor(R.color.text_crumbs));
                                } else {
                                    keyConsume = true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                hideAllPanels();
                                keyConsume = true;
                                break;
                        }
                    }
                    return keyConsume;
                }
            });

            shareButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean keyConsume = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down, right and up are swallowed with a slide animation; left is not
                            // handled, so focus can return to the share entry.
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                            case KeyEvent.KEYCODE_DPAD_UP:
                                keyConsume = true;
                                ToastUtils.animateViewSlide(context, view, keyCode);
                                break;
                        }
                    }
                    return keyConsume;
                }
            });
        }
    }


    @Override
    public void requestDefaultFocus() {
        // Default focus goes to the add entry when it is shown and otherwise to clean, matching
        // which entry is at the top.
        if (addChannelLayout.getVisibility() == View.VISIBLE) {
            // Posting defers the request until the view is attached and laid out, which is why it
            // also works when called from onCreateView.
            addChannelLayout.post(new Runnable() {
                @Override
                public void run() {
                    addChannelLayout.requestFocusFromTouch();
                }
            });
        } else {
            cleanChannelLayout.post(new Runnable() {
                @Override
                public void run() {
                    cleanChannelLayout.requestFocusFromTouch();
                }
            });
        }
    }

    /**
     * Leaving the page closes its open panels.
     */
    @Override
    public void onHide() {
        hideChannelContent();
        hideShareContent();
        hideOfflineTip();
    }

    /**
     * Unlike onHide, this also returns focus to the menu, so it serves the left key from any
     * entry.
     */
    private void hideAllPanels() {
        hideChannelContent();
        hideShareContent();
        hideOfflineTip();
        requestMenuFocus();
    }


    protected void showCleanAllDialog() {
        final CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setTexts(getString(R.string.clean_all_user_defined_content), getString(R.string.ok), getString(R.string.cancel));
        dialogFragment.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming empties every custom channel and then clears both the share code and
                // the download code, so the share panel offers to create a code again.
                CustomChannelManager.getInstance(context).clearAll();
                ToastUtils.showToast(context, context.getString(R.string.toast_clean_all_user_defined_channel), R.drawable.ic_positive);
                CustomConfig.getInstance(context).setShareCode("");
                CustomConfig.getInstance(context).setShareDownloadCode("");
                // Playback is restarted only when a video controller exists and is not already
                // playing.
                if (getVideoController() != null && !getVideoController().isPlaying()) {
                    getVideoController().replayChannel();
                }
                // The user-defined category is rebuilt after the clear so the channel lists
                // reflect the change.
                LiveChannelManager.instance.updateUserDefineCategory();
                dialogFragment.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.showSafely(getFragmentManager(), dialogFragment.getTag());
    }


    protected void showCleanChannelDialog() {
        ChannelCleanDialogFragment channelCleanDialogFragment = ChannelCleanDialogFragment.newInstance();
        channelCleanDialogFragment.show(getFragmentManager(), "ChannelCleanDialogFragment");
        // Playback stops while the clean dialog is open and is restarted in the dismiss listener
        // below.
        if (getVideoController() != null) {
            UserDefinedUtils.trackEvent(context, "define_channels_replay");
            getVideoController().stopPlayback();
        }
        // The listener is set after show() and runs on any dismissal, so the category is refreshed
        // whether or not channels were removed.
        channelCleanDialogFragment.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                if (getVideoController() != null && !getVideoController().isPlaying()) {
                    getVideoController().replayChannel();
                }
                LiveChannelManager.instance.updateUserDefineCategory();
            }
        });
    }


}
