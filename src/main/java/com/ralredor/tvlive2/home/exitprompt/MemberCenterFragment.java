/*
 * Shows the member centre, switching between a QR login panel for signed-out users and a
 * scrollable profile for signed-in ones. onCreateView builds and wires the views once, then
 * refreshContent reads LoginManager and EventConfig to fill the profile, the task badges and the
 * optional invite tile, or else starts a login QR. Clicks on tiles open QR dialogs, and dismissing
 * one calls back into refreshContent and reopens the menu. Focus changes scale tiles and scroll
 * the profile so the focused tile stays in view. The login presenter's polling is stopped when the
 * fragment is hidden or stopped, or once a signed-in profile is shown.
 */
package com.ralredor.tvlive2.home.exitprompt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralredor.login.model.LoginResult;
import com.ralredor.login.UserInfoCallback;
import com.ralredor.tvcore.event.EventConfig;
import com.ralredor.tvcore.glide.ImageLoader;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.login.LoginPresenterImpl;
import com.ralredor.tvcore.login.LoginView;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvcore.ui.CircleImageView;
import app.core.QRUtils;
import support.DateUtils;
import com.ralredor.tvlive2.home.member.LoginPanel;
import com.ralredor.tvlive2.home.member.MemberActionListener;
import com.ralredor.tvlive2.home.member.MemberInfoDialogFactory;
import com.ralredor.tvlive2.home.member.QrcodeDialogFactory;
import com.letv.core.scaleview.ScaleManager;

public class MemberCenterFragment extends MemberBaseFragment
        implements View.OnClickListener, View.OnFocusChangeListener, MemberActionListener {

    /**
     * refreshContent chooses these three from the user's VIP state: the invite image, the QR text
     * and the placeholder background. onClick reuses inviteQrContent for the enlarged invite
     * dialog.
     */
    private String inviteImageUrl;
    private String inviteQrContent;
    private BaseDialogFragment qrcodeDialog;
    private int inviteBgResId;
    private ScrollView loggedScrollView;
    private LinearLayout contentLayout;
    private CircleImageView portraitView;
    private TextView nameView;
    private TextView taskTvView;
    private TextView taskMobileView;
    private TextView taskServiceAccountView;
    private TextView taskReadAccountView;
    private TextView loginInfoView;
    private TextView equityInfoView;
    private RelativeLayout infoLayout;
    private RelativeLayout accountTaskLayout;
    private RelativeLayout mobileTaskLayout;
    private RelativeLayout signinWelfareLayout;
    private RelativeLayout couponWelfareLayout;
    private ImageView accountTaskCompletedIcon;
    private ImageView mobileTaskCompletedIcon;
    private FrameLayout inviteLayout;
    private ImageView inviteBgView;
    private ImageView inviteQrView;
    /**
     * updateTaskBadges sets these two flags. When one is true, a click on the matching task tile
     * returns without opening its QR dialog.
     */
    private boolean accountTaskDone = false;
    private boolean mobileTaskDone = false;
    private View notLoggedLayout;
    private LoginPanel loginPanel;
    private LoginPresenterImpl loginHelper;
    /**
     * The root view is cached across onCreateView calls, so the view tree, listeners and login
     * presenter are built only once per fragment instance.
     */
    private View rootView;

    /**
     * An empty Bundle is attached so that getArguments is non-null for this fragment.
     */
    public static MemberCenterFragment newInstance() {
        Bundle args = new Bundle();
        MemberCenterFragment fragment = new MemberCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached tree. The tree is inflated
        // without a parent. refreshContent runs on every call so the screen reflects the current
        // login state.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_member_center, null);
            initViews(rootView);
        }
        refreshContent();
        return rootView;
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean handled = false;
            // Only key-down events are examined. Key-up always returns false, so default handling
            // still sees it.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            // DPAD_LEFT on any tile using this listener, except the mobile task tile, opens the
            // menu and consumes the key. On the mobile task tile, left is not handled, so normal
            // focus search moves focus. DPAD_UP on the info tile is consumed, so focus cannot
            // leave the top of the profile.
            if (view.getId() == R.id.rl_member_mobile_task
                    || keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                if (view == infoLayout && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handled = true;
                }
            } else {
                showMenu();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Every profile view is looked up inside the signed-in scroll view, and this fragment is
     * registered as the click and focus listener of the tiles. Focus handling in onFocusChange
     * depends on these tile ids.
     */
    private void initViews(View rootView) {
        notLoggedLayout = rootView.findViewById(R.id.layout_member_not_logged);
        loggedScrollView = rootView.findViewById(R.id.layout_member_has_logged);
        contentLayout = loggedScrollView.findViewById(R.id.linear_content);
        infoLayout = loggedScrollView.findViewById(R.id.rl_member_info);
        portraitView = loggedScrollView.findViewById(R.id.civ_member_portrait);
        nameView = loggedScrollView.findViewById(R.id.tv_member_name);
        taskTvView = loggedScrollView.findViewById(R.id.tv_member_task_tv);
        taskMobileView = loggedScrollView.findViewById(R.id.tv_member_task_mobile);
        taskServiceAccountView = loggedScrollView.findViewById(R.id.tv_member_task_service_account);
        taskReadAccountView = loggedScrollView.findViewById(R.id.tv_member_task_read_account);
        loginInfoView = loggedScrollView.findViewById(R.id.tv_member_login_info);
        equityInfoView = loggedScrollView.findViewById(R.id.tv_member_equity_info);
        accountTaskLayout = loggedScrollView.findViewById(R.id.rl_member_account_task);
        mobileTaskLayout = loggedScrollView.findViewById(R.id.rl_member_mobile_task);
        signinWelfareLayout = loggedScrollView.findViewById(R.id.rl_member_signin_welfare);
        couponWelfareLayout = loggedScrollView.findViewById(R.id.rl_member_coupon_welfare);
        accountTaskCompletedIcon = loggedScrollView.findViewById(R.id.iv_member_account_task_completed);
        mobileTaskCompletedIcon = loggedScrollView.findViewById(R.id.iv_member_mobile_task_completed);
        inviteLayout = loggedScrollView.findViewById(R.id.fl_member_invite);
        inviteBgView = loggedScrollView.findViewById(R.id.iv_member_invite_bg);
        inviteQrView = loggedScrollView.findViewById(R.id.iv_member_invite_qr);
        infoLayout.setOnClickListener(this);
        accountTaskLayout.setOnClickListener(this);
        mobileTaskLayout.setOnClickListener(this);
        signinWelfareLayout.setOnClickListener(this);
        couponWelfareLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        infoLayout.setOnFocusChangeListener(this);
        accountTaskLayout.setOnFocusChangeListener(this);
        mobileTaskLayout.setOnFocusChangeListener(this);
        signinWelfareLayout.setOnFocusChangeListener(this);
        couponWelfareLayout.setOnFocusChangeListener(this);
        inviteLayout.setOnFocusChangeListener(this);
        infoLayout.setOnKeyListener(keyListener);
        accountTaskLayout.setOnKeyListener(keyListener);
        mobileTaskLayout.setOnKeyListener(keyListener);
        signinWelfareLayout.setOnKeyListener(keyListener);
        inviteLayout.setOnKeyListener(keyListener);
        // The presenter is created once and bound to loginListener, with a QR size taken from the
        // p_510 dimension and scaled by ScaleManager. Without the null check, a second presenter
        // could be attached.
        if (loginHelper == null) {
            loginHelper = new LoginPresenterImpl();
            int size = ScaleManager.getInstance().scale((int) rootView.getResources().getDimension(R.dimen.p_510));
            loginHelper.attachView(loginListener, size, true);
        }
        // menuFragment is already set at this point because onAttach runs before onCreateView. If
        // no fragment with that tag exists, the panel receives null.
        loginPanel = new LoginPanel(menuFragment, notLoggedLayout.findViewById(R.id.frame_member_login_container));
    }

    private void refreshContent() {
        LoginManager loginManager = LoginManager.getInstance();
        // Signed-in branch: it fills the profile, hides the login panel and stops QR polling.
        if (loginManager.isLoggedIn()) {
            notLoggedLayout.setVisibility(View.GONE);
            loggedScrollView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, portraitView, loginManager.getAvatarUrl());
            nameView.setText(loginManager.getNickname());
            loginInfoView.setText(getString(R.string.member_login_info,
                    loginManager.getVipLevel(), loginManager.getPointsBalance()));
            // The user type is passed on as the bit set that updateTaskBadges turns into lit
            // badges and done flags.
            updateTaskBadges(loginManager.getUserType());
            loginPanel.hide();
            loginHelper.stopPolling();
            long expireTime = loginManager.getExpireTime();
            // The expiry date is formatted only when the expire time is positive and the equity is
            // reported as timed out. In every other case, including an expire time of 0, the fixed
            // hint string is shown.
            if (expireTime > 0 && loginManager.isEquityTimeOut()) {
                equityInfoView.setText(getString(R.string.member_equity_info,
                        DateUtils.format(expireTime, "yyyy-MM-dd")));
            } else {
                equityInfoView.setText(R.string.member_equity_hint);
            }
            // VIP users get the invite-more image and QR text; other users get the to-invite pair.
            // The drawable is used as the placeholder while the image loads.
            if (loginManager.isVipUser()) {
                inviteBgResId = R.drawable.bg_member_invite_more;
                inviteImageUrl = EventConfig.getInstance().getInviteMoreImageUrl();
                inviteQrContent = EventConfig.getInstance().getInviteMoreQrContent();
            } else {
                inviteBgResId = R.drawable.bg_member_to_invite;
                inviteImageUrl = EventConfig.getInstance().getToInviteImageUrl();
                inviteQrContent = EventConfig.getInstance().getToInviteQrContent();
            }
            // The invite tile appears only when the feature is enabled and both strings are
            // non-empty. The focus links are rewired on every refresh. When the invite tile is
            // shown, down from the info tile and up from the two task tiles land on it; when it is
            // hidden, those moves skip it.
            if (EventConfig.getInstance().isInviteEnabled()
                    && !TextUtils.isEmpty(inviteImageUrl)
                    && !TextUtils.isEmpty(inviteQrContent)) {
                inviteLayout.setVisibility(View.VISIBLE);
                infoLayout.setNextFocusDownId(R.id.fl_member_invite);
                accountTaskLayout.setNextFocusUpId(R.id.fl_member_invite);
                mobileTaskLayout.setNextFocusUpId(R.id.fl_member_invite);
                // Any exception from image loading or QR generation is swallowed. The tile stays
                // visible, possibly without its QR bitmap.
                try {
                    ImageLoader.loadImageWithPlaceholder(context, inviteBgView, inviteImageUrl, inviteBgResId);
                    // 246 is scaled to the screen by ScaleManager before being passed as the QR
                    // bitmap size.
                    final int size = ScaleManager.getInstance().scale(246);
                    Bitmap qrBitmap = QRUtils.createQrBitmap(inviteQrContent, size, 0);
                    inviteQrView.setImageBitmap(qrBitmap);
                } catch (Exception ignored) {
                }
            } else {
                inviteLayout.setVisibility(View.GONE);
                infoLayout.setNextFocusDownId(R.id.rl_member_account_task);
                accountTaskLayout.setNextFocusUpId(R.id.rl_member_info);
                mobileTaskLayout.setNextFocusUpId(R.id.rl_member_info);
            }
        } else {
            // Signed-out branch: it shows the login panel and asks the presenter for a login QR
            // with the vipCenter source. The bitmap and state changes come back through
            // loginListener.
            loggedScrollView.setVisibility(View.GONE);
            notLoggedLayout.setVisibility(View.VISIBLE);
            loginPanel.show();
            loginHelper.loadQr("vipCenter", null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Polling stops while the fragment is hidden. The whole content is rebuilt when it is
        // shown again, so login and invite state are read fresh.
        if (hidden) {
            loginHelper.stopPolling();
        } else {
            refreshContent();
        }
    }

    // Task flags: 1 = TV, 2 = mobile, 4 = service account, 8 = read account
    private void updateTaskBadges(int userType) {
        // All four badges are first reset to unlit and both done flags cleared, so each call
        // reflects only the current userType.
        taskTvView.setBackgroundResource(R.drawable.bg_task_unlighted);
        taskMobileView.setBackgroundResource(R.drawable.bg_task_unlighted);
        taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_unlighted);
        taskReadAccountView.setBackgroundResource(R.drawable.bg_task_unlighted);
        accountTaskCompletedIcon.setVisibility(View.GONE);
        mobileTaskCompletedIcon.setVisibility(View.GONE);
        mobileTaskDone = false;
        accountTaskDone = false;
        // Each case from 1 to 15 lights the badges whose flag bits are set. For example, 6 = 2 + 4
        // lights the mobile and service-account badges and marks the mobile task done. Only bit 2
        // (mobile) and bit 8 (read account) set a done flag and show a completed icon. Zero,
        // negatives and values above 15 fall to default and leave everything unlit.
        switch (userType) {
            case 1:
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 2:
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                break;
            case 4:
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 8:
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 3:
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 5:
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 6:
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 7:
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 9:
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 10:
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                break;
            case 11:
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 12:
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 13:
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 14:
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 15:
                taskTvView.setBackgroundResource(R.drawable.bg_task_lighted);
                taskMobileView.setBackgroundResource(R.drawable.bg_task_lighted);
                taskServiceAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                taskReadAccountView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                mobileTaskDone = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling is also stopped when the fragment stops, whatever its hidden state.
        loginHelper.stopPolling();
    }

    @Override
    public void onShown() {
        // Focus moves to the info tile only when the user is signed in and the views exist.
        // requestFocusFromTouch also takes focus when the device is in touch mode.
        if (LoginManager.getInstance().isLoggedIn() && infoLayout != null) {
            infoLayout.requestFocus();
            infoLayout.requestFocusFromTouch();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog reference is cleared first, so a view with no matching case shows nothing.
        qrcodeDialog = null;
        switch (v.getId()) {
            case R.id.rl_member_info:
                qrcodeDialog = MemberInfoDialogFactory.create(this);
                break;
            case R.id.fl_member_invite:
                // The click returns without a dialog when no invite QR text was set by
                // refreshContent.
                if (!TextUtils.isEmpty(inviteQrContent)) {
                    qrcodeDialog = QrcodeDialogFactory.create(inviteQrContent, 2, null);
                    break;
                }
                return;
            case R.id.rl_member_account_task:
                // A completed task returns early. Otherwise this fragment is passed as the
                // dialog's MemberActionListener, unlike the invite and sign-in dialogs, which get
                // null.
                if (!accountTaskDone) {
                    qrcodeDialog = QrcodeDialogFactory.create(
                            "http://account.example/r/member-task", 0, this);
                    break;
                }
                return;
            case R.id.rl_member_mobile_task:
                if (!mobileTaskDone) {
                    qrcodeDialog = QrcodeDialogFactory.create(
                            "https://download.example/app", 1, this);
                    break;
                }
                return;
            case R.id.rl_member_signin_welfare:
                qrcodeDialog = QrcodeDialogFactory.create(
                        "https://download.example/app", 1, null);
                break;
        }
        // A dialog is shown only when one of the cases built it, under a fixed fragment tag.
        if (null != qrcodeDialog) {
            qrcodeDialog.show(getFragmentManager(), "MemberQrcodeDialogFragment");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int dy = 0;
        if (hasFocus) {
            // Scrolling on focus is considered only while the invite tile is visible; otherwise
            // focus changes only scale the tile.
            boolean isScroll = inviteLayout != null
                    && inviteLayout.getVisibility() == View.VISIBLE;
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int svHeight = loggedScrollView.getHeight();
            if (v.getId() == R.id.rl_member_info) {
                v.setScaleX(1.05f);
                v.setScaleY(1.05f);
            } else if (v.getId() == R.id.fl_member_invite) {
                v.setScaleX(1.05f);
                v.setScaleY(1.05f);
                inviteLayout.setPadding(4, 4, 4, 4);
                // bottomY estimates the scaled tile's bottom edge against the scroll view. For
                // example, with location[1] = 500, a height of 200 and 5% growth, it is 500 + 10 +
                // 200 = 710, and a 600 px scroll view gives dy = 110. When the tile is at or above
                // the screen top (location[1] <= 0), the value is instead derived from its layout
                // bottom plus the scroll view height.
                int bottomY = location[1] <= 0 ? v.getBottom()
                        - ((int) (v.getHeight() * 0.05f)) - v.getHeight()
                        + svHeight : location[1]
                        + ((int) (v.getHeight() * 0.05f)) + v.getHeight();
                // When the bottom edge already fits, isScroll is cleared and no scroll is posted.
                if (bottomY <= svHeight) {
                    isScroll = false;
                } else {
                    dy = bottomY - svHeight;
                }
            } else if (v.getId() == R.id.rl_member_account_task
                    || v.getId() == R.id.rl_member_mobile_task) {
                // Task tiles grow by 10% and use the same bottom-edge test with 10% of their
                // height. For example, location 500 and height 200 give 720, so a 600 px view gets
                // dy = 120.
                v.setScaleX(1.1f);
                v.setScaleY(1.1f);
                int bottomY = location[1] <= 0 ? v.getBottom()
                        - ((int) (v.getHeight() * 0.1f)) - v.getHeight()
                        + svHeight : location[1]
                        + ((int) (v.getHeight() * 0.1f)) + v.getHeight();
                if (bottomY <= svHeight) {
                    isScroll = false;
                } else {
                    dy = bottomY - svHeight;
                }
            } else {
                // All remaining tiles target the end of the content, so dy is the content height
                // minus the visible height.
                v.setScaleX(1.1f);
                v.setScaleY(1.1f);
                dy = contentLayout.getHeight() - svHeight;
            }
            // dy is used as an absolute scroll target. Posting runs the scroll after this focus
            // callback has returned.
            if (isScroll) {
                try {
                    final int y = dy;
                    loggedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            loggedScrollView.smoothScrollTo(0, y);
                        }
                    });
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            return;
        }
        // On focus loss the tile returns to normal scale, and the invite tile also drops the
        // padding added when it gained focus.
        v.setScaleX(1.0f);
        v.setScaleY(1.0f);
        if (v.getId() == R.id.fl_member_invite) {
            inviteLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onQrcodeDismiss() {
        // The content is refreshed from current LoginManager state before the menu is reopened, so
        // badges and done flags match after the dialog closes.
        refreshContent();
        showMenu();
    }

    @Override
    public void onLogout() {
        // This runs LoginManager.loginInternal and refreshes the content whatever the outcome.
        // Only on success is the equity time saved, after the refresh.
        LoginManager.getInstance().loginInternal(new UserInfoCallback() {
            @Override
            public void onSuccess(LoginResult result) {
                refreshContent();
                LoginManager.getInstance().saveEquityTime();
            }

            @Override
            public void onFailure() {
                refreshContent();
            }

            @Override
            public void onError(int code) {
                refreshContent();
            }
        });
    }

    /**
     * This listener receives the presenter's events. attachView runs before loginPanel is assigned
     * in initViews, so each QR event is forwarded only when the panel exists.
     */
    LoginView loginListener = new LoginView() {
        @Override
        public void onLoginSuccess() {
            // A successful QR login calls the base logout, which deactivates the TaskManager tasks
            // tagged MENU_TAG.
            logout();
        }

        @Override
        public void showQr(Bitmap bitmap) {
            if (loginPanel != null) {
                loginPanel.showQr(bitmap);
            }
        }

        @Override
        public void onQrLoading() {
            if (loginPanel != null) {
                loginPanel.onQrLoading();
            }
        }

        @Override
        public void onQrInvalid() {
            if (loginPanel != null) {
                loginPanel.onQrInvalid();
            }
        }

        @Override
        public void onQrExpired() {
            if (loginPanel != null) {
                loginPanel.onQrExpired();
            }
        }

        @Override
        public void onLoginTimeout() {
            if (loginPanel != null) {
                loginPanel.onLoginTimeout();
            }
        }
    };

    public void stopLoginQr() {
        // This does nothing before initViews has created the presenter.
        if (loginHelper != null) {
            loginHelper.startPolling();
        }
    }
}
