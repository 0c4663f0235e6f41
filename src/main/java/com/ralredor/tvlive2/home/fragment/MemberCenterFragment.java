/*
 * Shows the member center pane inside the menu. refreshContent reads LoginManager and EventConfig
 * and picks one of two layouts: a login QR panel when the user is logged out, or a scrolling
 * profile with avatar, level, task lamps, equity date and an optional invite tile when logged in.
 * A LoginQrHelper built once in initViews sends its QR states through loginListener to
 * MemberLoginPanel. It is started only in the logged-out branch and stopped on login, on hide and
 * on stop. Tile clicks open QR or logout dialogs, whose callbacks redraw the pane, and focus
 * changes enlarge the focused tile and scroll it into view.
 */
package com.ralredor.tvlive2.home.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.text.TextUtils;

import com.ralredor.login.UserInfoCallback;
import com.ralredor.login.model.LoginResult;
import com.ralredor.tvcore.event.EventConfig;
import com.ralredor.tvcore.glide.ImageLoader;
import com.ralredor.tvcore.login.LoginCallback;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.login.LoginQrHelper;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvcore.ui.CircleImageView;
import com.ralredor.tvlive2.home.member.MemberActionListener;
import com.ralredor.tvlive2.home.member.MemberLoginPanel;
import com.ralredor.tvlive2.home.member.MemberLogoutDialogFragment;
import com.ralredor.tvlive2.home.member.MemberQrcodeDialogFragment;
import com.letv.core.scaleview.ScaleManager;

import app.core.QRUtils;
import support.DateUtils;

/**
 * Content pane of the menu for the member center. When logged out it shows the login QR panel;
 * when logged in it shows the profile, task, welfare and invite tiles. It receives clicks, focus
 * changes and MemberActionListener events for those tiles.
 */
public class MemberCenterFragment extends MenuContentFragment implements View.OnClickListener, View.OnFocusChangeListener, MemberActionListener {

    private View rootView;
    private View notLoggedLayout;
    private ScrollView loggedInScrollView;
    /**
     * Created once and kept when the view is recreated; refreshContent is the only place that
     * starts it, so polling runs only while the logged-out layout is shown.
     */
    private LoginQrHelper loginQrHelper;
    private MemberLoginPanel loginPanel;
    private LinearLayout contentLayout;
    private RelativeLayout infoLayout;
    private CircleImageView portraitView;
    private TextView nameView;
    private TextView tvTaskView;
    private TextView mobileTaskView;
    private TextView serviceAccountTaskView;
    private TextView readAccountTaskView;
    private TextView loginInfoView;
    private TextView equityInfoView;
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
     * Invite art and QR content chosen in refreshContent by VIP status; onClick reads inviteQrUrl
     * again, so a click uses whatever the last refresh stored.
     */
    private String inviteImageUrl;
    private String inviteQrUrl;
    private int inviteBgResId;
    /**
     * Set only by updateTaskState; while true, clicks on the matching task tile return without
     * opening a dialog.
     */
    private boolean accountTaskDone = false;
    private boolean mobileTaskDone = false;
    /**
     * Dialog chosen by the latest click; cleared at the start of each click, so a tile with no
     * case shows nothing.
     */
    private BaseDialogFragment currentDialog;

    public static MemberCenterFragment newInstance() {

        // The bundle is empty; the fragment takes all its content from LoginManager and
        // EventConfig at refresh time.
        Bundle args = new Bundle();

        MemberCenterFragment fragment = new MemberCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so a recreated view reuses the same widgets and listeners,
        // but refreshContent still runs every time so the pane matches the current login state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_member_center, null);
            initViews(rootView);
        }

        refreshContent();
        return rootView;
    }

    /**
     * Finds every tile inside the logged-in scroll view and registers this fragment for clicks and
     * focus; it must run before refreshContent, which uses these fields without null checks.
     */
    private void initViews(View rootView) {

        notLoggedLayout = rootView.findViewById(R.id.layout_member_not_logged);

        loggedInScrollView = rootView.findViewById(R.id.layout_member_has_logged);
        contentLayout = loggedInScrollView.findViewById(R.id.linear_content);
        infoLayout = loggedInScrollView.findViewById(R.id.rl_member_info);
        portraitView = loggedInScrollView.findViewById(R.id.civ_member_portrait);
        nameView = loggedInScrollView.findViewById(R.id.tv_member_name);
        tvTaskView = loggedInScrollView.findViewById(R.id.tv_member_task_tv);
        mobileTaskView = loggedInScrollView.findViewById(R.id.tv_member_task_mobile);
        serviceAccountTaskView = loggedInScrollView.findViewById(R.id.tv_member_task_service_account);
        readAccountTaskView = loggedInScrollView.findViewById(R.id.tv_member_task_read_account);
        loginInfoView = loggedInScrollView.findViewById(R.id.tv_member_login_info);
        equityInfoView = loggedInScrollView.findViewById(R.id.tv_member_equity_info);
        accountTaskLayout = loggedInScrollView.findViewById(R.id.rl_member_account_task);
        mobileTaskLayout = loggedInScrollView.findViewById(R.id.rl_member_mobile_task);
        signinWelfareLayout = loggedInScrollView.findViewById(R.id.rl_member_signin_welfare);
        couponWelfareLayout = loggedInScrollView.findViewById(R.id.rl_member_coupon_welfare);
        accountTaskCompletedIcon = loggedInScrollView.findViewById(R.id.iv_member_account_task_completed);
        mobileTaskCompletedIcon = loggedInScrollView.findViewById(R.id.iv_member_mobile_task_completed);

        inviteLayout = loggedInScrollView.findViewById(R.id.fl_member_invite);
        inviteBgView = loggedInScrollView.findViewById(R.id.iv_member_invite_bg);
        inviteQrView = loggedInScrollView.findViewById(R.id.iv_member_invite_qr);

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

        if (loginQrHelper == null) {
            loginQrHelper = new LoginQrHelper();
            // The QR width is the p_510 dimension passed through ScaleManager, so the login bitmap
            // is sized to the scaled layout.
            int width = (int) rootView.getResources().getDimension(R.dimen.p_510);
            width = ScaleManager.getInstance().scale(width);
            loginQrHelper.init(loginListener, width, true);
        }

        // A new panel is built each time initViews runs, bound to the container in the logged-out
        // layout and to the menu fragment found by MenuContentFragment.
        loginPanel = new MemberLoginPanel(menuFragment, notLoggedLayout.findViewById(R.id.frame_member_login_container));
    }

    /**
     * Acts on every action except ACTION_UP: D-pad left hands focus back to the selected menu
     * item, and D-pad up on the info tile is consumed so focus cannot leave the top of the list;
     * all other keys return false for default navigation.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                // The mobile task tile is excluded, so D-pad left from it falls through to normal
                // focus search inside the pane.
                if (v.getId() != R.id.rl_member_mobile_task && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    requestMenuFocus();
                    return true;
                } else if (v == infoLayout && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Redraws the whole pane from LoginManager's current state; it runs on view creation, when the
     * pane is shown again, after a task QR dialog closes and after each user-info reply.
     */
    private void refreshContent() {

        final LoginManager userManager = LoginManager.getInstance();
        if (userManager.isLoggedIn()) {
            notLoggedLayout.setVisibility(View.GONE);
            loggedInScrollView.setVisibility(View.VISIBLE);

            ImageLoader.load(context, portraitView, userManager.getAvatarUrl());
            nameView.setText(userManager.getNickname());
            loginInfoView.setText(getString(R.string.member_login_info, userManager.getVipLevel(), userManager.getPointsBalance()));

            // The user type is used as the task bit mask that updateTaskState decodes.
            updateTaskState(userManager.getUserType());

            // Once logged in, the panel is reset and QR polling stopped so no login QR keeps
            // updating behind the profile.
            loginPanel.reset();
            loginQrHelper.stop();

            long equityTimeStamp = userManager.getExpireTime();
            // The formatted date is shown only when a stored expire time above zero exists and
            // isEquityTimeOut returns true; every other case shows the generic hint string.
            if (equityTimeStamp > 0 && userManager.isEquityTimeOut()) {
                equityInfoView.setText(getString(R.string.member_equity_info, DateUtils.format(equityTimeStamp, "yyyy-MM-dd")));
            } else {
                equityInfoView.setText(R.string.member_equity_hint);
            }

            // VIP users get the invite-more image and QR content, all others the to-invite ones,
            // each with its own drawable id handed to ImageLoader.
            if (userManager.isVipUser()) {
                inviteBgResId = R.drawable.bg_member_invite_more;
                inviteImageUrl = EventConfig.getInstance().getInviteMoreImageUrl();
                inviteQrUrl = EventConfig.getInstance().getInviteMoreQrContent();
            } else {
                inviteBgResId = R.drawable.bg_member_to_invite;
                inviteImageUrl = EventConfig.getInstance().getToInviteImageUrl();
                inviteQrUrl = EventConfig.getInstance().getToInviteQrContent();
            }

            // The invite tile appears only if EventConfig enables it and both the image URL and
            // the QR content are non-empty; an empty or null value from either hides it.
            boolean inviteEnabled = EventConfig.getInstance().isInviteEnabled()
                    && !TextUtils.isEmpty(inviteImageUrl) && !TextUtils.isEmpty(inviteQrUrl);
            if (inviteEnabled) {
                inviteLayout.setVisibility(View.VISIBLE);
                // Explicit focus links put the invite tile between the info tile and the two task
                // tiles; the else branch links info and task tiles directly so focus never targets
                // the gone tile.
                infoLayout.setNextFocusDownId(R.id.fl_member_invite);
                accountTaskLayout.setNextFocusUpId(R.id.fl_member_invite);
                mobileTaskLayout.setNextFocusUpId(R.id.fl_member_invite);
                // Any exception from image loading or QR generation is caught and ignored, and the
                // tile stays visible with whatever images it already holds.
                try {
                    ImageLoader.load(context, inviteBgView, inviteImageUrl, inviteBgResId);
                    // The QR side is 246 design units scaled by ScaleManager to the screen,
                    // matching how the login QR width is scaled.
                    int qrcodeSize = 246;
                    qrcodeSize = ScaleManager.getInstance().scale(qrcodeSize);
                    Bitmap qrcode = QRUtils.createQrBitmap(inviteQrUrl, qrcodeSize, 0);
                    inviteQrView.setImageBitmap(qrcode);
                } catch (Exception e) {
                }
            } else {
                inviteLayout.setVisibility(View.GONE);
                infoLayout.setNextFocusDownId(R.id.rl_member_account_task);
                accountTaskLayout.setNextFocusUpId(R.id.rl_member_info);
                mobileTaskLayout.setNextFocusUpId(R.id.rl_member_info);
            }

        } else {
            // Logged out: the profile is hidden, the login panel hidden, and the helper started
            // with the vipCenter tag; its callbacks then drive loginPanel through loginListener.
            loggedInScrollView.setVisibility(View.GONE);
            notLoggedLayout.setVisibility(View.VISIBLE);
            loginPanel.hide();
            loginQrHelper.start("vipCenter", null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding resets the panel and stops QR polling; showing again runs a full refresh, which
        // restarts polling only if the user is still logged out. The null checks cover a hide
        // before the view has been built.
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (loginPanel != null) {
                loginPanel.reset();
            }

            if (loginQrHelper != null) {
                loginQrHelper.stop();
            }
        } else {
            refreshContent();
        }
    }

    // taskState is a bit mask: 1 tv, 2 mobile, 4 service account, 8 read account
    private void updateTaskState(int taskState) {

        // All four lamps, both completed icons and both done flags are cleared first, so each call
        // shows only the bits of the new value.
        tvTaskView.setBackgroundResource(R.drawable.bg_task_unlighted);
        mobileTaskView.setBackgroundResource(R.drawable.bg_task_unlighted);
        serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_unlighted);
        readAccountTaskView.setBackgroundResource(R.drawable.bg_task_unlighted);

        accountTaskCompletedIcon.setVisibility(View.GONE);
        mobileTaskCompletedIcon.setVisibility(View.GONE);

        mobileTaskDone = false;
        accountTaskDone = false;
        // Each case lists the lamps for one mask value: bit 1 lights the TV lamp, bit 2 the mobile
        // lamp plus its icon and flag, bit 4 the service account lamp alone, bit 8 the read
        // account lamp plus the account icon and flag. For example 10 (2 + 8) lights mobile and
        // read account and marks both tasks done. Values outside 1 to 15, including 0 and
        // negatives, reach default and leave everything unlit.
        switch (taskState) {
            case 1:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 2:
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                break;
            case 3:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                break;
            case 4:
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 5:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 6:
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 7:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                break;
            case 8:
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 9:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 10:
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 11:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 12:
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 13:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 14:
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskCompletedIcon.setVisibility(View.VISIBLE);
                mobileTaskDone = true;
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                accountTaskCompletedIcon.setVisibility(View.VISIBLE);
                accountTaskDone = true;
                break;
            case 15:
                tvTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                mobileTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                serviceAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
                readAccountTaskView.setBackgroundResource(R.drawable.bg_task_lighted);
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
    public void onQrcodeDismiss() {
        // Reached from task QR dialogs opened with this fragment as listener; the refresh redraws
        // the lamps from LoginManager's current user type, then focus returns to the menu item.
        refreshContent();
        requestMenuFocus();
    }

    @Override
    public void onLogout() {
        // The base class records the logout tracking event before user info is requested again.
        super.onLogout();
        // Each call asks for the user's info again. Every outcome redraws the pane, and success
        // also stores the equity time.
        LoginManager.getInstance().loginInternal(new UserInfoCallback() {
            @Override
            public void onSuccess(LoginResult loginData) {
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
     * Forwards each QR state from LoginQrHelper to the login panel, skipping it if the panel is
     * not built yet; a login state change is routed to onLogout.
     */
    LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onLoginStateChanged() {
            // Both login and logout arrive here; onLogout records the logout event, fetches user
            // info again and redraws the pane on every outcome.
            onLogout();
        }

        @Override
        public void onQrLoaded(Bitmap bitmap) {
            if (loginPanel != null) {
                loginPanel.showQr(bitmap);
            }
        }

        @Override
        public void onQrLoading() {
            if (loginPanel != null) {
                loginPanel.showLoading();
            }
        }

        @Override
        public void onQrScanned() {
            if (loginPanel != null) {
                loginPanel.showScanned();
            }
        }

        @Override
        public void onLoginSuccess() {
            if (loginPanel != null) {
                loginPanel.showSuccess();
            }
        }

        @Override
        public void onQrExpired() {
            if (loginPanel != null) {
                loginPanel.showExpired();
            }
        }
    };

    @Override
    public void onStop() {
        // Stops QR polling when the fragment stops; polling resumes only through a later
        // refreshContent in the logged-out branch.
        super.onStop();
        loginQrHelper.stop();
    }

    @Override
    public void onHide() {

        // When logged in, focus is placed on the info tile so it holds focus the next time the
        // pane is shown; requestFocusFromTouch also takes focus in touch mode. Nothing happens
        // while logged out or before the views exist.
        if (LoginManager.getInstance().isLoggedIn() && infoLayout != null) {
            infoLayout.requestFocus();
            infoLayout.requestFocusFromTouch();
        }
    }

    @Override
    public void onClick(View v) {
        currentDialog = null;
        switch (v.getId()) {
            case R.id.rl_member_info:
                // Passing this lets the dialog call the fragment's MemberActionListener methods.
                currentDialog = MemberLogoutDialogFragment.newInstance(this);
                break;

            case R.id.rl_member_mobile_task:
                if (!mobileTaskDone) {
                    currentDialog = MemberQrcodeDialogFragment.newInstance("https://0x9.me/LINK_ID_PLACEHOLDER", 1, this);
                } else {
                    return;
                }
                break;

            case R.id.rl_member_account_task:
                if (!accountTaskDone) {
                    currentDialog = MemberQrcodeDialogFragment.newInstance("http://weixin.qq.com/r/ACCOUNT_ID_PLACEHOLDER", 0, this);
                } else {
                    return;
                }
                break;

            case R.id.rl_member_signin_welfare:
                // No listener is passed, so closing this dialog neither refreshes the pane nor
                // moves focus here.
                currentDialog = MemberQrcodeDialogFragment.newInstance("https://0x9.me/LINK_ID_PLACEHOLDER", 1, null);
                break;

            case R.id.fl_member_invite:
                // Guards against an empty QR value when no refresh has set one.
                if (TextUtils.isEmpty(inviteQrUrl)) {
                    return;
                }

                currentDialog = MemberQrcodeDialogFragment.newInstance(inviteQrUrl, 2, null);
                break;

            default:
                break;
        }

        if (currentDialog != null) {
            // All dialogs share one tag, whichever kind was built.
            currentDialog.show(getFragmentManager(), "MemberQrcodeDialogFragment");

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            // needScroll starts true only while the invite tile is visible; the branches below may
            // clear it.
            boolean needScroll = inviteLayout != null && inviteLayout.getVisibility() == View.VISIBLE;
            int scrollY = 0;
            int[] position = new int[2];
            v.getLocationOnScreen(position);
            int height = loggedInScrollView.getHeight();
            // The info tile leaves scrollY at 0, so with the invite tile visible focusing it
            // scrolls back to the top.
            if (v.getId() == R.id.rl_member_info) {

                v.setScaleX(1.05f);
                v.setScaleY(1.05f);

            } else if (v.getId() == R.id.fl_member_invite) {

                v.setScaleX(1.05f);
                v.setScaleY(1.05f);
                inviteLayout.setPadding(4, 4, 4, 4);

                // scroll only when the enlarged view would reach past the visible area
                int calcY;
                // calcY estimates the grown tile's bottom edge. At or above the screen top it is
                // taken from the layout bottom, otherwise from the on-screen top plus height plus
                // 5%. For example a tile 200 high at screen y 500 in a 600 high view gives 500 +
                // 10 + 200 = 710, so the view scrolls to 110.
                if (position[1] <= 0) {
                    calcY = v.getBottom() - (int) (v.getHeight() * 0.05f) - v.getHeight() + height;
                } else {
                    calcY = position[1] + (int) (v.getHeight() * 0.05f) + v.getHeight();
                }

                // A tile whose estimated bottom already fits in the visible height clears
                // needScroll, so no scroll happens.
                if(calcY <= height){
                    needScroll = false;
                }else {
                    scrollY = calcY - height;
                }
            }else if(v.getId() == R.id.rl_member_account_task
                    || v.getId() == R.id.rl_member_mobile_task){
                v.setScaleX(1.1f);
                v.setScaleY(1.1f);
                int calcY;
                // Same estimate with the 10% growth of the task tiles: a tile 100 high at screen y
                // 450 in a 500 high view gives 450 + 10 + 100 = 560 and scrolls to 60.
                if (position[1] <= 0) {
                    calcY = v.getBottom() - (int) (v.getHeight() * 0.1f) - v.getHeight() + height;
                } else {
                    calcY = position[1] + (int) (v.getHeight() * 0.1f) + v.getHeight();
                }
                if(calcY <= height){
                    needScroll = false;
                }else {
                    scrollY = calcY - height;
                }
            } else {

                v.setScaleX(1.1f);
                v.setScaleY(1.1f);
                // The remaining tiles, signin and coupon, scroll to the end: content height minus
                // view height, for example 1400 - 600 = 800.
                scrollY = contentLayout.getHeight() - height;
            }

            if (needScroll) {
                try {
                    final int realSY = scrollY;
                    // Posted so the scroll runs on a later pass of the UI thread, after the focus
                    // callback and the scale change have been handled.
                    loggedInScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            loggedInScrollView.smoothScrollTo(0, realSY);
                        }
                    });
                } catch (Exception e) {
                }
            }
        } else {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
            if (v.getId() == R.id.fl_member_invite) {
                // Only the invite tile had padding added on focus, so only it is reset.
                inviteLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

    public void pauseAds() {
        // Pauses the login QR helper; does nothing before initViews has created it.
        if (loginQrHelper != null) {
            loginQrHelper.pause();
        }
    }
}
