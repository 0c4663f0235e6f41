package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import android.support.v4.content.LocalBroadcastManager;

import com.ralredor.newlive.widget.LoginPayQrView;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.AdNewRightKey;

import java.util.List;
import java.util.Map;

import common.PrefsHelper;
import shared.ImageLoader;
import shared.PlayerView;
import support.MemberProduct;

/**
 * Sign-in on the newer screen: the signed-in user (from MemberManager), the login dialogs and
 * popups, the panel the Right key opens, and the jumps of ads and pages (to a channel, a category,
 * a replay or a member QR), which the screen carries out through its jump callback.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    public LoginCallback jumpCallback;
    public Activity activity;
    public ConfirmDialog loginDialog;
    public ConfirmDialog popupDialog;
    public View rightKeyView;
    public FrameLayout rightKeyContainer;

    public static LoginManager getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        this.activity = activity;
    }

    public LoginManager setJumpCallback(LoginCallback callback) {
        jumpCallback = callback;
        return this;
    }

    public boolean isLoggedIn() {
        return MemberManager.getInstance().isLoggedIn();
    }

    public String getUserId() {
        return MemberManager.getInstance().getUserId();
    }

    public boolean isVip() {
        return MemberManager.getInstance().isVip();
    }

    public boolean isMobileAllowed() {
        return PrefsHelper.app().getBoolean("mobile_allowed", false);
    }

    public boolean isShowing() {
        return (loginDialog != null && loginDialog.isAdded()) || (popupDialog != null && popupDialog.isAdded());
    }

    /**
     * The signed-in user is read again from the server: unchanged when nobody is signed in, failed
     * when the server no longer knows the user.
     */
    public void refreshUserInfo(final core.LoginCallback callback) {
        if (!isLoggedIn()) {
            callback.onUnchanged();
            return;
        }
        MemberManager.getInstance().requestMemberInfo(new common.MemberCallback() {
            @Override
            public void onSuccess(common.MemberResult result) {
                UserInfo info = new UserInfo();
                info.userId = getUserId();
                info.nickname = MemberManager.getInstance().getNickname();
                info.equityTime = result.getExpireTime();
                callback.onSuccess(info);
            }

            @Override
            public void onFailure() {
                callback.onFailure(3);
            }

            @Override
            public void onError(int code, String message) {
                callback.onUnchanged();
            }
        }, "refresh_user", 0);
    }

    public void refresh() {
        MemberManager.getInstance().refreshMemberInfo();
    }

    public void clear() {
        dismissLoginDialog();
        dismissQrDialog();
        hidePopup();
    }

    public void reset() {
        hideRightKey();
    }

    /**
     * Signs out: the stored user is dropped; the error code is logged.
     */
    public void logout(boolean clearLocal, int errorCode) {
        LogUtils.log(1, "LoginManager", "logout:" + errorCode);
        if (clearLocal && activity != null) {
            activity.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit()
                    .remove("user_id").remove("authorization").remove("equity_time").apply();
        }
    }

    public void onFirstLaunch() {
        PrefsHelper.app().putLong("first_launch_time", System.currentTimeMillis());
    }

    /**
     * The login dialog for a viewer who is not signed in; false when it is not shown.
     */
    public boolean showLoginDialog(FragmentManager manager, ConfirmDialog.ConfirmDialogCallback callback) {
        if (isLoggedIn() || !PrefsHelper.app().getBoolean("login_dialog_enabled", false)) {
            return false;
        }
        loginDialog = ConfirmDialog.newInstance("登录", "登录后可同步收藏，观看更多频道", callback);
        loginDialog.showDialog(manager, "LoginDialog");
        return true;
    }

    public void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isAdded()) {
            loginDialog.dismissDialog();
        }
    }

    public void dismissQrDialog() {
        hideRightKey();
    }

    /**
     * The periodic login popup for a viewer who is not signed in; false when none is due.
     */
    public static boolean tryShowPopup(PlayerView player, FragmentManager manager) {
        if (instance.isLoggedIn() || !PrefsHelper.app().getBoolean("login_popup_enabled", false)) {
            return false;
        }
        instance.popupDialog = ConfirmDialog.newInstance("登录", "扫码登录，享受更多权益", null);
        instance.popupDialog.showDialog(manager, "LoginPopup");
        return true;
    }

    public void hidePopup() {
        if (popupDialog != null && popupDialog.isAdded()) {
            popupDialog.dismissDialog();
        }
    }

    public void refreshPopup() {
        if (isLoggedIn()) {
            hidePopup();
        }
    }

    /**
     * The Right key's own panel: the login QR for a viewer who is not signed in, else the member's
     * name and state.
     */
    public void showRightKeyDefault(FrameLayout container, Activity activity) {
        hideRightKey();
        rightKeyContainer = container;
        if (!isLoggedIn()) {
            LoginPayQrView qrView = new LoginPayQrView(activity);
            qrView.loginLocation = "rightKey";
            rightKeyView = qrView;
            container.addView(qrView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            container.setVisibility(View.VISIBLE);
            qrView.show();
        } else {
            TextView member = new TextView(activity);
            member.setText(MemberManager.getInstance().getNickname() + (isVip() ? "  会员" : "  普通用户"));
            rightKeyView = member;
            container.addView(member, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A right-key ad: its big image in the container.
     */
    public void showRightKeyAd(FrameLayout container, Activity activity, AdNewRightKey rightKey) {
        hideRightKey();
        rightKeyContainer = container;
        ImageView image = new ImageView(activity);
        rightKeyView = image;
        container.addView(image);
        container.setVisibility(View.VISIBLE);
        ImageLoader.load(activity, rightKey.getVipBigImage(), image, null);
    }

    /**
     * The recommended channels of a screen ad, named in a column.
     */
    public void showRecommend(Activity activity, List<String> recommend) {
        FrameLayout container = rightKeyContainer;
        if (container == null) {
            return;
        }
        hideRightKey();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        for (String name : recommend) {
            TextView item = new TextView(activity);
            item.setText(name);
            column.addView(item);
        }
        rightKeyView = column;
        container.addView(column);
        container.setVisibility(View.VISIBLE);
    }

    public void hideRightKey() {
        if (rightKeyView != null && rightKeyContainer != null) {
            if (rightKeyView instanceof LoginPayQrView) {
                ((LoginPayQrView) rightKeyView).cancelLogin();
            }
            rightKeyContainer.removeView(rightKeyView);
        }
        rightKeyView = null;
    }

    public static void openAdJump(Activity activity, AdJump jump, String source, String name, String extra) {
        jump(activity, jump, source, name, extra);
    }

    public static void handleJump(Activity activity, AdJump jump, String source, String name, String extra) {
        jump(activity, jump, source, name, extra);
    }

    /**
     * Carries out the jump of an ad: a channel, a replay and a menu go to the screen; a QR shows the
     * member QR; other types open nothing.
     */
    public static void jump(Activity activity, AdJump jump, String source, String name, String extra) {
        if (jump == null) {
            return;
        }
        Map<String, String> value = jump.getValue();
        String channelId = value == null ? null : value.get("channelCode");
        if (value != null && TextUtils.isEmpty(channelId)) {
            channelId = value.get("channelId");
        }
        LoginCallback callback = instance.jumpCallback;
        Analytics.event("ad_jump", source + "|" + name + "|" + jump.getType());
        switch (jump.getType()) {
            case AdJump.CHANNEL_JUMP:
            case AdJump.SWITCH_CHANNEL:
                if (callback != null && channelId != null) {
                    callback.onJumpChannel(channelId, source, value.get("title"));
                }
                break;
            case AdJump.TIMESHIFT_JUMP:
                if (callback != null && channelId != null) {
                    long start = 0;
                    try {
                        start = Long.parseLong(value.get("startTime"));
                    } catch (Exception ignored) {
                    }
                    callback.onJumpLookBack(channelId, start, value.get("title"), value.get("advMode"));
                }
                break;
            case AdJump.MENU_JUMP:
                if (value != null && value.get("categoryId") != null && callback != null) {
                    callback.onJumpCategory(value.get("categoryId"), value.get("cat"), channelId, value.get("title"));
                } else if (value != null) {
                    Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
                    intent.putExtra("com.ralredor.base.param.MENU_ID", value.get("menuId"));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                break;
            case AdJump.QR_CODE:
                if (callback != null) {
                    MemberProduct product = new MemberProduct();
                    product.name = name;
                    product.code = value == null ? null : value.get("pCode");
                    product.qrUrl = jump.getQrUrl();
                    callback.onShowMemberQr(product);
                }
                break;
            default:
                break;
        }
    }

    /**
     * What the screen does with a jump.
     */
    public interface LoginCallback {
        boolean onJumpChannel(String channelId, String tag, String title);

        boolean onJumpCategory(String id, String cat, String channel, String title);

        void onShowMemberQr(MemberProduct memberProduct);

        boolean onJumpLookBack(String channelId, long startTime, String title, String advMode);
    }
}
