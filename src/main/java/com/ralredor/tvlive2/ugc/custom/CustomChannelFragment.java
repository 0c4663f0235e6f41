/*
 * Builds the custom-channel menu screen: four left-hand items (add, share, clean, clear) drive a
 * right-hand area where at most one of three panels is shown at a time: the add panel
 * (ShareCodePanel), the share-code panel, or an offline tip. The global switch picks between the
 * tip and the real panel. Focus, click and key listeners on the same items all route through the
 * show/hide helpers, which compare visibility before animating so repeated events do not replay
 * animations. Clean and clear open dialogs that stop or replay playback and refresh the
 * user-defined category when done. Focus setup needs the views bound first, so a focus request
 * made before the view exists is kept in focusPending and replayed by onCreateView.
 */
package com.ralredor.tvlive2.ugc.custom;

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
import app.core.ShareCodePanel;
import app.core.ToastUtils;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.exitprompt.MemberBaseFragment;
import com.ralredor.tvlive2.home.fragment.CommonDialogFragment;
import com.ralredor.tvlive2.ugc.channel.fragment.ChannelCleanDialogFragment;
import core.DismissListener;
import com.letv.core.scaleview.ScaleManager;

public class CustomChannelFragment extends MemberBaseFragment {
    FrameLayout addChannelFrame;
    TextView addChannelText;
    FrameLayout shareChannelFrame;
    TextView shareChannelText;
    FrameLayout cleanChannelFrame;
    TextView cleanChannelText;
    FrameLayout clearChannelFrame;
    TextView clearChannelText;
    FrameLayout contentFrame;
    LinearLayout shareContent;
    Button shareButton;
    View verticalLine;
    TextView shareTip;
    TextView offlineTip;
    /**
     * Wraps contentFrame and holds the keyboard that DPAD_RIGHT on the add item focuses; its
     * reset() runs every time the add panel is shown.
     */
    private ShareCodePanel contentController;
    private View rootView;

    /**
     * Lets a caller ask for initial focus before onCreateView has bound the views; the flag is
     * consumed once, there or in initFocus.
     */
    protected boolean focusPending = false;

    public CustomChannelFragment() {

    }

    public static CustomChannelFragment newInstance() {
        // The Bundle is empty; nothing in this class reads arguments back.
        Bundle args = new Bundle();
        CustomChannelFragment fragment = new CustomChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent, so the layout's root layout params are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_custom_channel, null);
        bindViews(rootView);
        // initFocus runs before the listeners are bound, but onShown only posts the focus request,
        // so it runs after this method returns and the focus listeners are in place to open the
        // right panel.
        if (focusPending) {
            initFocus();
        }
        bindFocusListeners();
        bindClickListeners();
        bindKeyListeners();
        return rootView;
    }

    public void initFocus() {
        Logger2.debug("CustomChannelFragment", "initFocus");
        // Cleared first so the pending request is honoured only once.
        focusPending = false;
        onShown();
    }

    public void setFocusPending(boolean isNeedFocus) {
        focusPending = isNeedFocus;
    }

    private void bindViews(View view) {
        verticalLine = findView(view, R.id.view_vertical_line);
        addChannelFrame = (FrameLayout) findView(view, R.id.frame_custom_channel_add);
        addChannelText = (TextView) findView(view, R.id.tv_custom_channel_add);
        shareChannelFrame = (FrameLayout) findView(view, R.id.frame_custom_share_channel);
        shareChannelText = (TextView) findView(view, R.id.tv_custom_share_channel);
        cleanChannelFrame = (FrameLayout) findView(view, R.id.frame_custom_channel_clean);
        cleanChannelText = (TextView) findView(view, R.id.tv_custom_channel_clean);
        clearChannelFrame = (FrameLayout) findView(view, R.id.frame_custom_channel_clear);
        clearChannelText = (TextView) findView(view, R.id.tv_custom_channel_clear);
        contentFrame = (FrameLayout) findView(view, R.id.frame_custom_channel_content);
        shareContent = (LinearLayout) findView(view, R.id.linear_custom_share_content);
        shareButton = (Button) findView(view, R.id.btn_custom_share);
        shareTip = (TextView) findView(view, R.id.tv_share_tip);
        // Extra line spacing is the p_10 dimension passed through ScaleManager; the multiplier of
        // 1 keeps the normal line height.
        shareTip.setLineSpacing(ScaleManager.getInstance().scale((int) getResources().getDimension(R.dimen.p_10)), 1);
        offlineTip = (TextView) findView(view, R.id.tv_custom_offline_tip);
        contentController = new ShareCodePanel(contentFrame, context);
        // When the panel reports its left edge, focus returns to the add item, which fires its
        // focus listener and restores the item's normal look.
        contentController.leftEdgeListener = new ShareCodePanel.LeftEdgeListener() {
            @Override
            public void onLeftEdge() {
                addChannelFrame.requestFocusFromTouch();
            }
        };
    }

    /**
     * Clean and clear hide every right-hand panel when they gain focus; add and share show either
     * the offline tip or their own panel, depending on isShowTypeThree. Losing focus does nothing
     * here.
     */
    private void bindFocusListeners() {
        cleanChannelFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideShareContent();
                    hideContentFrame();
                    hideOfflineTip();
                }
            }
        });

        clearChannelFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideContentFrame();
                    hideShareContent();
                    hideOfflineTip();
                }
            }
        });

        addChannelFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Undoes the divider and text_crumbs colour that DPAD_RIGHT set when focus
                    // moved into the panel, so the item looks unselected again.
                    verticalLine.setVisibility(View.GONE);
                    addChannelText.setTextColor(getResources()
                            .getColorStateList(R.drawable.selector_text_white_alpha_60));
                    if (!GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                        showOfflineTip();
                    } else {
                        showContentFrame();
                    }
                }
            }
        });

        shareChannelFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verticalLine.setVisibility(View.GONE);
                    shareChannelText.setTextColor(getResources()
                            .getColorStateList(R.drawable.selector_text_white_alpha_60));
                    if (!GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                        showOfflineTip();
                    } else {
                        showShareContent();
                    }
                }
            }
        });
    }

    /**
     * The other two panels are hidden at once without animation; the tip slides in only when it
     * was not already visible, so repeated focus or clicks do not restart the animation.
     */
    private void showOfflineTip() {
        shareContent.setVisibility(View.GONE);
        contentFrame.setVisibility(View.GONE);
        if (offlineTip.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_in);
            offlineTip.startAnimation(anim);
            offlineTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the other hide helpers, it animates only when the view is visible, so calling it on an
     * already hidden panel costs nothing.
     */
    private void hideOfflineTip() {
        if (offlineTip.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_out);
            offlineTip.startAnimation(anim);
            offlineTip.setVisibility(View.GONE);
        }
    }

    private void showContentFrame() {
        shareContent.setVisibility(View.GONE);
        offlineTip.setVisibility(View.GONE);
        // reset() is called even when the frame is already visible, so clicking add again clears
        // whatever the panel held.
        contentController.reset();
        if (contentFrame.getVisibility() != View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_in);
            contentFrame.startAnimation(anim);
            contentFrame.setVisibility(View.VISIBLE);
        }
    }

    private void hideContentFrame() {
        if (contentFrame.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_out);
            contentFrame.startAnimation(anim);
            contentFrame.setVisibility(View.GONE);
        }
    }

    private void showShareContent() {
        contentFrame.setVisibility(View.GONE);
        offlineTip.setVisibility(View.GONE);
        // The button label is refreshed only when the panel was hidden. Without a stored code it
        // shows the create prompt with the dialog-button background; otherwise it shows the code
        // itself on the plain background.
        if (shareContent.getVisibility() != View.VISIBLE) {
            String shareCode = CustomConfig.getInstance(context).getShareCode();
            if (TextUtils.isEmpty(shareCode)) {
                shareButton.setText(R.string.create_share_code);
                shareButton.setBackgroundResource(R.drawable.selector_dialog_btn_bg);
            } else {
                shareButton.setText(CustomConfig.getInstance(context).getShareCode());
                shareButton.setBackgroundResource(R.drawable.btn_normal);
            }
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_in);
            shareContent.startAnimation(anim);
            shareContent.setVisibility(View.VISIBLE);
        }
    }

    private void hideShareContent() {
        if (shareContent.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_out);
            shareContent.startAnimation(anim);
            shareContent.setVisibility(View.GONE);
        }
    }

    /**
     * Every click first records a tracking event (except share), then mirrors the focus behaviour
     * or opens a dialog.
     */
    private void bindClickListeners() {
        cleanChannelFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEvent(context, CustomChannelAction.ACTION_CUSTOM_CLEAN_CLICK.actionName);
                // With no custom channels there is nothing to clean, so only a toast is shown and
                // no dialog opens.
                if (LiveChannelManager.instance.isCustomEmpty()) {
                    ToastUtils.showToast(context, R.string.add_channel_tips, R.drawable.ic_positive);
                } else {
                    logout();
                    showCleanChannelDialog();
                }
            }
        });

        clearChannelFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDefinedUtils.trackEvent(context, CustomChannelAction.ACTION_CUSTOM_CLEAR_CLICK.actionName);
                // The same empty check as clean: the clear-all dialog opens only when custom
                // channels exist.
                if (LiveChannelManager.instance.isCustomEmpty()) {
                    ToastUtils.showToast(context, R.string.add_channel_tips, R.drawable.ic_positive);
                } else {
                    logout();
                    showClearAllDialog();
                }
            }
        });

        addChannelFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the same event and value that DPAD_RIGHT into the keyboard records.
                UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_INTO_CUSTOM_ADD.actionName, "2");
                if (!GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                    showOfflineTip();
                } else {
                    showContentFrame();
                }
            }
        });

        shareChannelFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GlobalSwitchConfig.getInstance(context).isShowTypeThree()) {
                    showOfflineTip();
                } else {
                    showShareContent();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a code is already stored, it is only written back onto the button. When
                // none is stored, an empty channel list stops with a toast; otherwise a code is
                // created, stored and shown, and the background switches to the plain one.
                String shareCode = CustomConfig.getInstance(context).getShareCode();
                if (TextUtils.isEmpty(shareCode)) {
                    UserDefinedUtils.trackEvent(context, CustomChannelAction.ACTION_CREATE_SHARE_CODE_CLICK.actionName);
                    if (LiveChannelManager.instance.isCustomEmpty()) {
                        ToastUtils.showToast(context, R.string.add_channel_tips, R.drawable.ic_positive);
                        return;
                    }
                    shareCode = createShareCode();
                    shareButton.setBackgroundResource(R.drawable.btn_normal);
                }
                shareButton.setText(shareCode);
            }
        });
    }

    /**
     * Reuses the cached share code when there is one and generates a fresh one otherwise. The
     * result is always saved with setShareCode, so later getShareCode calls and the share panel
     * see it.
     */
    private String createShareCode() {
        String shareCode = CustomConfig.getInstance(context).getCachedShareCode();
        if (TextUtils.isEmpty(shareCode)) {
            // the leading digit depends on the share code type
            switch (CustomChannelManager.getInstance(context).getShareType()) {
                case 0:
                    // Math.random() is in [0,1), so (r*9+1)*10000 lies in [10000,100000) and
                    // truncates to a five-digit number. Example: r=0.5 gives 5.5*10000=55000, so
                    // the code is "155000". Types 0, 1 and 2 differ only in the leading digit.
                    shareCode = "1" + String.valueOf((int) ((Math.random() * 9 + 1) * 10000));
                    break;
                case 1:
                    shareCode = "4" + String.valueOf((int) ((Math.random() * 9 + 1) * 10000));
                    break;
                case 2:
                    shareCode = "8" + String.valueOf((int) ((Math.random() * 9 + 1) * 10000));
                    break;
                case 3:
                    // With no prefix the factor is 100000, giving 100000..999999. Example: r=0.5
                    // gives 550000. The code is six digits like the prefixed ones.
                    shareCode = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
                    break;
            }
        }
        CustomConfig.getInstance(context).setShareCode(shareCode);
        return shareCode;
    }

    /**
     * Only ACTION_DOWN is handled. Returning true consumes the key so the default focus search
     * does not move focus; returning false lets the framework move focus as usual.
     */
    private void bindKeyListeners() {
        clearChannelFrame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // DOWN on clear is consumed, so focus stays put, and animateViewSlide
                            // is called with the item and key code instead.
                            ToastUtils.animateViewSlide(context, v, keyCode);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT on any menu item closes all panels and hands over to showMenu.
                            hideAllPanels();
                            return true;
                    }
                }
                return false;
            }
        });

        cleanChannelFrame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            hideAllPanels();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // UP on clean is consumed only when the add item is hidden. Otherwise
                            // the case falls through to return false and focus moves up normally.
                            if (addChannelFrame.getVisibility() != View.VISIBLE) {
                                ToastUtils.animateViewSlide(context, cleanChannelFrame, keyCode);
                                return true;
                            }
                    }
                }
                return false;
            }
        });

        // The add, share and share-button listeners are attached only if the add item is visible
        // when binding runs; when it is hidden, these views get no key listener from this class.
        if (addChannelFrame.getVisibility() == View.VISIBLE) {
            addChannelFrame.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                ToastUtils.animateViewSlide(context, v, keyCode);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                hideAllPanels();
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // Entering the keyboard is allowed only while the add panel is
                                // visible; otherwise break returns false and normal navigation
                                // applies.
                                if (contentFrame.getVisibility() == View.VISIBLE) {
                                    UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_INTO_CUSTOM_ADD.actionName, "2");
                                    verticalLine.setVisibility(View.VISIBLE);
                                    addChannelText.setTextColor(getResources().getColor(R.color.text_crumbs));
                                    // Input is enabled before the keyboard takes focus, and both
                                    // focus calls are made so focus lands on it from touch and
                                    // from key mode.
                                    contentController.setInputEnabled(true);
                                    contentController.keyboard.requestFocusFromTouch();
                                    contentController.keyboard.requestFocus();
                                    return true;
                                }
                                break;
                        }
                    }

                    return false;
                }
            });

            shareChannelFrame.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // With the share panel open, the item is marked selected and false
                                // is returned so default navigation moves focus right onto the
                                // share button. With the panel closed, RIGHT is consumed and focus
                                // stays.
                                if (shareContent.getVisibility() == View.VISIBLE) {
                                    verticalLine.setVisibility(View.VISIBLE);
                                    shareChannelText.setTextColor(getResources().getColor(R.color.text_crumbs));
                                } else {
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                hideAllPanels();
                                return true;
                        }
                    }

                    return false;
                }
            });

            shareButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // DOWN, RIGHT and UP are consumed on the share button, so only LEFT
                            // navigates, returning focus to the menu items.
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                            case KeyEvent.KEYCODE_DPAD_UP:
                                ToastUtils.animateViewSlide(context, v, keyCode);
                                return true;
                        }
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onShown() {
        // The focus request is posted so it runs after the current layout pass. The add item is
        // preferred, and clean is used when add is hidden.
        if (addChannelFrame.getVisibility() == View.VISIBLE) {
            addChannelFrame.post(new Runnable() {
                @Override
                public void run() {
                    addChannelFrame.requestFocusFromTouch();
                }
            });
        } else {
            cleanChannelFrame.post(new Runnable() {
                @Override
                public void run() {
                    cleanChannelFrame.requestFocusFromTouch();
                }
            });
        }
    }

    /**
     * Used by LEFT on any menu item: the right side is emptied before showMenu runs.
     */
    private void hideAllPanels() {
        hideContentFrame();
        hideShareContent();
        hideOfflineTip();
        showMenu();
    }

    /**
     * 清空已定义
     */
    protected void showClearAllDialog() {
        // On confirm it clears all custom channels and blanks both the share code and the download
        // code, so the share button offers to create a code again. Playback is replayed only when
        // a controller exists and is not playing, and the category is refreshed before the dialog
        // closes. Cancel only dismisses.
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTexts(getString(R.string.clean_all_user_defined_content),
                getString(R.string.ok), getString(R.string.cancel));
        dialog.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomChannelManager.getInstance(context).clearAll();
                ToastUtils.showToast(context,
                        context.getString(R.string.toast_clean_all_user_defined_channel),
                        R.drawable.ic_positive);
                CustomConfig.getInstance(context).setShareCode("");
                CustomConfig.getInstance(context).setShareDownloadCode("");
                if (getPlaybackController() != null && !getPlaybackController().isPlaying()) {
                    getPlaybackController().replayChannel();
                }
                LiveChannelManager.instance.updateUserDefineCategory();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog's own tag is passed as the tag.
        dialog.showDialog(getFragmentManager(), dialog.getTag());


    }


    /**
     * Playback is stopped as soon as the clean dialog opens. The dismiss listener replays it if it
     * is still stopped and refreshes the category, whatever was done in the dialog.
     */
    protected void showCleanChannelDialog() {
        final ChannelCleanDialogFragment cleanDialog = ChannelCleanDialogFragment.newInstance();
        cleanDialog.show(getFragmentManager(), "ChannelCleanDialogFragment");
        if (getPlaybackController() != null) {
            //打点
            UserDefinedUtils.trackEvent(context, "define_channels_replay");
            getPlaybackController().stopPlayback();
        }
        cleanDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                if (getPlaybackController() != null && !getPlaybackController().isPlaying()) {
                    getPlaybackController().replayChannel();
                }
                LiveChannelManager.instance.updateUserDefineCategory();
            }
        });

    }
}
