/*
 * Builds the side menu of the live TV screen: a column of first-level items, each of which opens a
 * content panel hosted as a child fragment under the tag "tvlive:menu:<position>". Positions 0 to
 * 5 and 7 have panels. showMenuFragment swaps panels and picks the menu background, and
 * setSelectedItem marks the chosen item and drives the auto-hide timer. The container width
 * animates between collapsedWidth and expandedWidth. When the menu is created or shown again,
 * applyPendingFocus reads pendingTargets and pendingLevel to decide which panel opens. A local
 * broadcast refreshes the product item. Lifecycle callbacks keep menuVisible current and forward
 * hidden state to the open panel.
 */
package com.ralredor.tvlive2.home.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.DecodeFormat;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.BgConfigEntity;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;

import app.core.MenuFocusListener;
import app.core.MenuFocusListener2;
import app.core.ContactUsFragment;
import app.core.MenuFocusListener3;
import app.core.ProductFragment;
import app.core.TvChannelFragment;
import app.core.PayManager;
import app.core.ChannelItemKeyListener;
import app.core.StringUtils;
import app.core.AdManager;
import app.core.FullScreenLoginView;
import app.core.MenuFocusListener4;
import app.core.MainMenuHider;
import app.core.FlowAdManager;
import app.core.BaseLiveController;
import app.core.NetworkConstants;
import app.core.MenuFocusListener5;
import app.core.ScreenAdapter;
import app.core.BaseTvFragment;
import app.core.ExpandWidthListener;
import app.core.MenuPanelHelper;
import app.core.DelayedMenuTask;
import app.core.CustomChannelFragment;
import app.core.LiveChannelManager;
import app.core.LoginManager;
import app.core.ApiUrls;
import app.core.DrainageTracker;
import app.core.MenuKeyListener;
import app.core.RiskManager;
import app.core.MenuFragmentHolder;
import app.core.UserDefinedUtils;
import app.core.ProductKeyListener;
import app.core.BaseFloatView;
import app.core.ApiEndpoint;
import app.core.AppFlags;
import app.core.MobileKeyListener;
import app.core.AppConfigManager;
import app.core.CustomChannelManager;
import app.core.SettingsKeyListener;
import app.core.NetLogUtils;
import app.core.CustomKeyListener;
import app.core.SystemInfo;
import app.core.ContactKeyListener;
import app.core.ChannelClickListener;
import app.core.MemberCenterFragment;
import app.core.MenuClickListener;
import app.core.ImageLoadOptions;
import app.core.BaseFragment;
import app.core.SettingCenterFragment;
import app.core.MenuClickListener2;
import app.core.MobileClickListener;
import android.support.v4.content.LocalBroadcastManager;
import okhttp3.Request;
import app.core.ChannelFragment;
import app.core.SettingsClickListener;
import app.core.CustomClickListener;
import okhttp3.RequestBody;
import app.core.BgConfigCallback;
import app.core.ContactClickListener;
import app.core.TouchChannelFragment;
import app.core.BgConfigManager;
import app.core.MenuFocusListener6;
import app.core.ExclusiveLoginView;
import app.core.MenuFocusListener7;

/**
 * Implements Expandable so that a holder can widen the menu through expandMenu, the same way this
 * class widens its own child panels in expandChildMenu.
 */
public class MenuFragment extends BaseTvFragment implements BaseTvFragment.Expandable {
    /**
     * Created at most once and reused. onCreateView registers it and onDestroyView unregisters it,
     * so each view lifetime has exactly one registration.
     */
    public RefreshMenuReceiver refreshReceiver;
    public ImageView menuBg;
    public LinearLayout menuContainer;
    public RelativeLayout productItem;
    public LinearLayout memberItem;
    public RelativeLayout channelItem;
    public ImageView productIcon;
    public ImageView channelTip;
    public TextView productText;
    public ImageView productBg;
    public TextView productTip;
    public LinearLayout mobileItem;
    public LinearLayout settingsItem;
    public LinearLayout contactItem;
    public ImageView moreTip;
    public TextView thirdTip;
    public LinearLayout customItem;
    public ImageView customIcon;
    /**
     * Holds the view that had focus when onPlayerViewRemoved ran. onPlayerViewAdded gives the
     * focus back and then clears this field.
     */
    public View contentView;
    /**
     * When its showing flag is set, expandMenu focuses the custom-channel item (position 3)
     * instead of selectedIndex. resetFocusAnimation clears the flag and shrinks its panel.
     */
    public MenuPanelHelper menuPanelHelper;
    /**
     * Pixel widths taken from the p_160 and p_475 dimensions and scaled by ScreenAdapter in
     * onCreateView. They are the end values of collapseMenu and expandMenu.
     */
    public int collapsedWidth;
    public int expandedWidth;
    /**
     * Last position passed to setSelectedItem; 0 until then. applyPendingFocus compares it with
     * the target to tell a fresh panel from one already open.
     */
    public int selectedIndex;
    public View menuRoot;

    /**
     * Only the first entry is used, and it is parsed with Integer.parseInt, so a non-numeric entry
     * throws NumberFormatException. onItemFocused sets this to null, so a later show falls back to
     * pendingLevel.
     */
    public String[] pendingTargets;
    /**
     * Level 2 opens the custom-channel panel. Any other level opens the channel panel with this
     * value as its menuSource, and level 7 also posts DelayedMenuTask. A first target of "3" in
     * applyPendingFocus rewrites this to 2, and it stays 2 afterwards.
     */
    public int pendingLevel = 0;

    /**
     * The child panel attached last. showMenuFragment detaches it before attaching another. It is
     * null before the first switch and after a switch to a position with no panel.
     */
    public Fragment currentFragment;

    /**
     * Cached channel panel. It is built once, as the touch or TV variant, and is reused while its
     * tag is not found.
     */
    public ChannelFragment mainMenuFragment;

    public FragmentManager childFragmentManager;

    /**
     * True while the menu is resumed and not hidden. It is set false on back, hide, stop and view
     * destruction.
     */
    public boolean menuVisible = false;

    /**
     * Holds only the most recently started width animator, whether from expand or collapse.
     */
    public ValueAnimator widthAnimator;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Attaches an empty arguments bundle; nothing in the fragment reads it.
     */
    public static MenuFragment newInstance() {
        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches the content panel to a position. A panel already in the child manager under its tag
     * is re-attached; otherwise a new one is built and added. The menu background is then chosen
     * by position, and currentFragment is updated last.
     */
    public final void showMenuFragment(int position) {
        BaseFragment target = null;
        FragmentTransaction beginTransaction = this.childFragmentManager.beginTransaction();
        // For example, position 4 gives the tag "tvlive:menu:4", which later lookups use to find
        // the same panel again.
        String tag = "tvlive:menu:" + position;
        Fragment targetFragment = this.childFragmentManager.findFragmentByTag(tag);

        Fragment previousFragment = this.currentFragment;
        if (previousFragment != null) {
            // Returning here also skips the background update, so focusing the already open item
            // changes nothing.
            if (previousFragment == targetFragment) return;
            // A pay dialog on the product panel is ended before that panel is detached.
            dismissChildTip();
            beginTransaction.detach(this.currentFragment);
            // Commits the detach at once. A committed transaction cannot be committed again, so a
            // fresh one is started for the attach or add.
            beginTransaction.commitNow();
            beginTransaction = this.childFragmentManager.beginTransaction();
        }
        if (targetFragment != null) {
            // Re-attaching keeps the fragment instance. Its view is recreated, but it is not built
            // anew.
            beginTransaction.attach(targetFragment);
        } else {
            switch (position) {
                case 0:
                    // menuSource is copied from pendingLevel only when the panel is built here.
                    // applyPendingFocus updates it on later shows.
                    if (this.mainMenuFragment == null) {
                        if (SystemInfo.getInstance(this.context).isTouchSupported()) {
                            this.mainMenuFragment = new TouchChannelFragment();
                        } else {
                            this.mainMenuFragment = new TvChannelFragment();
                        }
                        this.mainMenuFragment.menuSource = this.pendingLevel;
                    }
                    target = this.mainMenuFragment;
                    break;
                case 1:
                    target = MemberCenterFragment.newInstance();
                    break;
                case 2:
                    target = MobileDownloadFragment.newInstance();
                    break;
                case 3:
                    target = CustomChannelFragment.newInstance();
                    break;
                case 4:
                    target = SettingCenterFragment.newInstance();
                    break;
                case 5:
                    target = ContactUsFragment.newInstance();
                    break;
                case 7:
                    target = ProductFragment.newInstance();
                    break;
            }
            // Position 6, or any position above 7, leaves target null. Nothing is added, and
            // currentFragment becomes null below.
            if (target != null) {
                beginTransaction.add(R.id.fl_menu_content_container, target, tag);
            }
            targetFragment = target;
        }
        // Committing synchronously makes the new tag visible to findFragmentByTag on the very next
        // call.
        beginTransaction.commitNow();

        // Position 1 uses the login-dependent background, and position 7 uses the configured
        // product background. Every other position restores the default menu backgrounds.
        if (position == 1) {
            updateLoginBackground();
        } else if (position == 7) {
            this.menuBg.setVisibility(View.VISIBLE);
            menuContainer.setBackgroundResource(R.color.bg_tab_member);
            BgConfigManager instance = BgConfigManager.instance;
            // requested is set before the first request is sent, so later visits to position 7
            // never request again. They load whatever backgroundUrl the manager holds at that
            // moment.
            if (instance.requested) {
                loadBackground(instance.backgroundUrl, this.menuBg);
            } else {
                MenuFragmentHolder fragmentHolder2 = new MenuFragmentHolder(this);
                instance.requested = true;
                // This JSON body is sent only on the POST branch; the GET branch carries no body.
                RequestBody requestBody = RequestBody.create(NetworkConstants.jsonMediaType, "{\"document\":\"tv_bg_config\"}");
                ApiUrls config = ApiUrls.instance;
                Request backgroundRequest;
                // A request mode of 2 for this endpoint means a plain GET. Any other mode posts
                // the body built above. Both requests are tagged with the endpoint action.
                if (config.getRequestMode(ApiEndpoint.API_BG_CONFIG) == 2) {
                    Request.Builder builder = new Request.Builder();
                    builder.url(config.resolveUrl(ApiEndpoint.API_BG_CONFIG));
                    builder.tag(ApiEndpoint.API_BG_CONFIG.action);
                    builder.get();
                    backgroundRequest = builder.build();
                } else {
                    Request.Builder builder = StringUtils.createRequest("POST", requestBody);
                    builder.url(config.resolveUrl(ApiEndpoint.API_BG_CONFIG));
                    builder.tag(ApiEndpoint.API_BG_CONFIG.action);
                    backgroundRequest = builder.build();
                }
                // The response is parsed as BgConfigEntity and handed to BgConfigCallback,
                // together with the manager and a holder of this fragment.
                NetLogUtils.enqueueRequest(backgroundRequest, BgConfigEntity.class, new BgConfigCallback(instance, fragmentHolder2));
            }
        } else {
            this.menuBg.setImageResource(android.R.color.transparent);
            this.menuBg.setVisibility(View.GONE);
            this.menuRoot.setBackgroundResource(R.drawable.bg_menu_main);
            menuContainer.setBackgroundResource(R.drawable.selector_menu_bg);
        }
        this.currentFragment = targetFragment;
    }

    @Override
    public void expandMenu() {
        // Animates from the current width, not from collapsedWidth, so an expand that starts
        // mid-collapse continues smoothly. It lasts 500 ms, and ExpandWidthListener applies each
        // value.
        ValueAnimator valueAnimator = widthAnimator = ValueAnimator.ofInt(this.menuContainer.getWidth(), this.expandedWidth);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ExpandWidthListener(this));
        valueAnimator.start();
        // Focus moves at once, while the width is still animating. Position 3 is chosen while the
        // panel helper is showing; otherwise the last selected item is used.
        if (this.menuPanelHelper != null && this.menuPanelHelper.showing) {
            focusItem(3);
        } else {
            focusItem(selectedIndex);
        }
        UserDefinedUtils.trackEvent(context, "show_level_first_count");
    }

    @Override
    public boolean handleBack() {
        // menuVisible is cleared before the base class handles back.
        this.menuVisible = false;
        return super.handleBack();
    }

    /**
     * Whether the width animation of expandMenu or collapseMenu is running.
     */
    public boolean isAnimating() {
        // Only the most recent animator is checked; an earlier one still running is not seen.
        return widthAnimator != null && widthAnimator.isRunning();
    }

    /**
     * The player view came back: the focus saved when it was removed returns to its view.
     */
    public void onPlayerViewAdded() {
        if (contentView != null) {
            // Both calls are made so that focus returns whether or not the device is in touch
            // mode. The saved view is then dropped, so each removal is restored once.
            contentView.requestFocus();
            contentView.requestFocusFromTouch();
            contentView = null;
        }
    }

    /**
     * The player view is replaced: the view holding the focus is saved.
     */
    public void onPlayerViewRemoved() {
        if (menuRoot != null) {
            // findFocus returns null when nothing inside the menu is focused. onPlayerViewAdded
            // then has nothing to restore.
            contentView = menuRoot.findFocus();
        }
    }

    public final void collapseMenu() {
        // The reverse of expandMenu: 500 ms from the current width down to collapsedWidth.
        ValueAnimator valueAnimator = widthAnimator = ValueAnimator.ofInt(this.menuContainer.getWidth(), this.collapsedWidth);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // getAnimatedValue returns a boxed Integer because the animator was built with
                // ofInt.
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                // Every frame installs new FrameLayout params, with the animated width and full
                // height.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(intValue, FrameLayout.LayoutParams.MATCH_PARENT);
                MenuFragment.this.menuContainer.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Passes the action on to the open panel. An Expandable panel widens itself; any other
     * BaseFragment only takes its default focus. Anything else is ignored.
     */
    public void expandChildMenu() {
        Fragment fragment = this.currentFragment;
        if (fragment != null && (fragment instanceof BaseTvFragment.Expandable)) {
            ((BaseTvFragment.Expandable) fragment).expandMenu();
        } else if (fragment instanceof BaseFragment) {
            // a panel takes the focus as it names it
            ((BaseFragment) fragment).requestDefaultFocus();
        }
    }

    /**
     * Acts only when the product panel is open and its payDialog is set. It reports the pay result
     * "7" to PayManager, using the panel's context.
     */
    public final void dismissChildTip() {
        Fragment fragment = this.currentFragment;
        if ((fragment instanceof ProductFragment) && ((ProductFragment) fragment).payDialog != null) {
            PayManager.getInstance(((ProductFragment) this.currentFragment).context).onPayResult("7");
        }
    }

    /**
     * Asks the open panel, if it is a BaseFragment, to reload all its content; otherwise it does
     * nothing.
     */
    public void refreshChildMenu() {
        Fragment fragment = this.currentFragment;
        if (fragment != null && (fragment instanceof BaseFragment)) {
            ((BaseFragment) fragment).refreshAll();
        }
    }

    /**
     * The channel tip is shown only while the custom-category tip has not been marked shown and a
     * category of the user-defined type exists.
     */
    public void updateChannelTip() {
        if (AppConfigManager.instance.isCustomCategoryTipShown() || !LiveChannelManager.instance.hasCategoryOfType("tvlive_userdefined_identifier")) {
            this.channelTip.setVisibility(View.GONE);
        } else {
            this.channelTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The custom item is visible when either switch, type one or type three, is on. Its icon shows
     * the import variant once custom channels exist and the plain add variant otherwise. With both
     * switches off, the item is hidden.
     */
    public final void updateAddChannelItem() {
        if (GlobalSwitchConfig.getInstance(this.context).isShowTypeOne() || GlobalSwitchConfig.getInstance(this.context).isShowTypeThree()) {
            if (CustomChannelManager.getInstance(this.context).hasCustomChannels()) {
                this.customIcon.setImageResource(R.drawable.selector_menu_item_icon_import_add_channel);
            } else {
                this.customIcon.setImageResource(R.drawable.selector_menu_item_icon_add_channel);
            }
            this.customItem.setVisibility(View.VISIBLE);
            return;
        }
        this.customItem.setVisibility(View.GONE);
    }

    /**
     * Hides the configured image, then uses the big login background with the member tab colour
     * when logged out. When logged in, it uses the default backgrounds.
     */
    public void updateLoginBackground() {
        this.menuBg.setImageResource(android.R.color.transparent);
        this.menuBg.setVisibility(View.GONE);
        if (!LoginManager.instance.isLoggedIn()) {
            this.menuRoot.setBackgroundResource(R.drawable.bg_big_login);
            menuContainer.setBackgroundResource(R.color.bg_tab_member);
        } else {
            this.menuRoot.setBackgroundResource(R.drawable.bg_menu_main);
            menuContainer.setBackgroundResource(R.drawable.selector_menu_bg);
        }
    }

    public final void updateProductItem() {
        // The product item is shown only for a logged-in user while the risk manager is neither
        // initialized nor flags a risk user. Otherwise it is hidden at the bottom.
        if (LoginManager.instance.isLoggedIn() && !RiskManager.getInstance(this.context).initialized && !RiskManager.getInstance(this.context).isRiskUser()) {
            this.productItem.setVisibility(View.VISIBLE);

            LoginManager accountManager = LoginManager.instance;
            boolean isLoggedIn = accountManager.isLoggedIn();
            long adEquityTime = accountManager.getAdEquityTime();
            // With an active ad-equity time above zero, the item shows the member icon and image
            // instead of the product text.
            if (isLoggedIn && adEquityTime > 0 && accountManager.isAdEquityActive()) {
                this.productIcon.setImageResource(R.drawable.selector_menu_item_member_center_icon);
                productText.setVisibility(View.GONE);
                productBg.setVisibility(View.VISIBLE);
                // A 10-digit value is treated as seconds and multiplied by 1000; a value of any
                // other length is used as milliseconds unchanged.
                String l = String.valueOf(adEquityTime);
                if (l.length() == 10) {
                    adEquityTime *= 1000L;
                }
                // 259200000 ms is 72 hours. The tip appears when less than that remains, measured
                // against server time, which includes times already past.
                if (adEquityTime - AppConfigManager.instance.getServerTimeMillis() < 259200000) {
                    this.productTip.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.productTip.setVisibility(View.GONE);
                    return;
                }
            }
            // The default look: product icon and text, with the image and tip hidden.
            this.productIcon.setImageResource(R.drawable.selector_menu_item_icon_product);
            this.productText.setText(R.string.menu_product);
            this.productText.setVisibility(View.VISIBLE);
            this.productBg.setVisibility(View.GONE);
            this.productTip.setVisibility(View.GONE);
            return;
        }
        this.productItem.setVisibility(View.GONE);
    }

    /**
     * Undoes the panel helper's focus effect: it clears the showing flag, stops the helper's
     * animation and collapses its panel to width 0. With no helper it does nothing.
     */
    public final void resetFocusAnimation() {
        MenuPanelHelper helper = this.menuPanelHelper;
        if (helper != null) {
            helper.showing = false;
            View animView = helper.animView;
            if (animView != null) {
                animView.clearAnimation();
            }
            View panelView = helper.panelView;
            // A panel already 0 wide is left alone. A panel without layout params gets new ones of
            // width 0 and full height.
            if (panelView != null && panelView.getWidth() != 0) {
                ViewGroup.LayoutParams layoutParams = panelView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    layoutParams.width = 0;
                }
                panelView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle bundle) {
        this.childFragmentManager = getChildFragmentManager();
        // Inflated without a parent, so the root carries no layout params from the container.
        this.menuRoot = inflater.inflate(R.layout.fragment_new_menu, null);

        this.collapsedWidth = ScreenAdapter.requireInstance().scaleWidth((int) getResources().getDimension(R.dimen.p_160));
        this.expandedWidth = ScreenAdapter.requireInstance().scaleWidth((int) getResources().getDimension(R.dimen.p_475));

        this.menuBg = menuRoot.findViewById(R.id.iv_menu_bg);
        this.menuContainer = menuRoot.findViewById(R.id.ll_menu_container);
        this.channelItem = menuRoot.findViewById(R.id.rl_menu_item_channel);
        this.channelTip = menuRoot.findViewById(R.id.iv_menu_item_tip_channel);
        this.memberItem = menuRoot.findViewById(R.id.ll_menu_item_member);
        this.productItem = menuRoot.findViewById(R.id.rl_menu_item_product);
        this.productIcon = menuRoot.findViewById(R.id.iv_menu_item_icon_product);
        this.productText = menuRoot.findViewById(R.id.tv_menu_item_text_product);
        this.productBg = menuRoot.findViewById(R.id.iv_menu_item_bg_product);
        this.productTip = menuRoot.findViewById(R.id.tv_menu_item_tip_product);
        this.mobileItem = menuRoot.findViewById(R.id.ll_menu_item_mobile);
        this.settingsItem = menuRoot.findViewById(R.id.ll_menu_item_settings);
        this.customItem = menuRoot.findViewById(R.id.ll_menu_item_custom);
        this.customIcon = menuRoot.findViewById(R.id.iv_menu_item_icon_custom);
        this.contactItem = menuRoot.findViewById(R.id.ll_menu_item_contact);
        this.moreTip = menuRoot.findViewById(R.id.iv_menu_tip_more_channel);
        this.thirdTip = menuRoot.findViewById(R.id.tv_menu_tip_third);

        // The three update methods set visibility before listeners are attached and before
        // applyPendingFocus checks item visibility.
        updateAddChannelItem();
        updateProductItem();
        updateChannelTip();

        // Every item gets its own key, click and focus listener, each built with a reference to
        // this fragment.
        channelItem.setOnKeyListener(new ChannelItemKeyListener(this));
        memberItem.setOnKeyListener(new MenuKeyListener(this));
        productItem.setOnKeyListener(new ProductKeyListener(this));
        mobileItem.setOnKeyListener(new MobileKeyListener(this));
        settingsItem.setOnKeyListener(new SettingsKeyListener(this));
        customItem.setOnKeyListener(new CustomKeyListener(this));
        contactItem.setOnKeyListener(new ContactKeyListener(this));

        channelItem.setOnClickListener(new ChannelClickListener(this));
        memberItem.setOnClickListener(new MenuClickListener(this));
        productItem.setOnClickListener(new MenuClickListener2(this));
        mobileItem.setOnClickListener(new MobileClickListener(this));
        settingsItem.setOnClickListener(new SettingsClickListener(this));
        customItem.setOnClickListener(new CustomClickListener(this));
        contactItem.setOnClickListener(new ContactClickListener(this));

        this.channelItem.setOnFocusChangeListener(new MenuFocusListener6(this));
        memberItem.setOnFocusChangeListener(new MenuFocusListener7(this));
        mobileItem.setOnFocusChangeListener(new MenuFocusListener(this));
        productItem.setOnFocusChangeListener(new MenuFocusListener2(this));
        settingsItem.setOnFocusChangeListener(new MenuFocusListener3(this));
        customItem.setOnFocusChangeListener(new MenuFocusListener4(this));
        contactItem.setOnFocusChangeListener(new MenuFocusListener5(this));

        // first is true only here. It lets setSelectedItem keep an auto-hide timer that is already
        // pending.
        applyPendingFocus(true);
        if (this.refreshReceiver == null) {
            this.refreshReceiver = new RefreshMenuReceiver();
        }
        // Registers for the refresh-login-info action string exactly as written. Each broadcast
        // leads to a delayed product-item refresh.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.refreshReceiver, new IntentFilter("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));
        return this.menuRoot;
    }

    @Override
    public void onDestroyView() {
        this.menuVisible = false;
        // Clears the helper's animation and width before the view goes away, just as onStop does.
        resetFocusAnimation();
        if (this.refreshReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.refreshReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding marks the menu invisible, ends any pay dialog, clears the focus effect, and then
        // refreshes the overlays the activity keeps over the player.
        if (hidden) {
            this.menuVisible = false;
            dismissChildTip();
            resetFocusAnimation();

            if (getActivity() instanceof LiveVideoActivity) {
                LiveVideoActivity activity = (LiveVideoActivity) getActivity();
                activity.refreshOfflineTip();
                FullScreenLoginView fullScreenLoginView = activity.loginView;
                // For an attached login view: if its channels are shown, a logged-out user gets
                // the big login for the current channel with focus on its tab, and a logged-in
                // user gets the content hidden. Otherwise the content is shown with its subtitle,
                // and the offline state is re-shown unless regionType is -1.
                if (fullScreenLoginView != null && fullScreenLoginView.attached) {
                    ChannelGroupOuterClass.Channel currentChannel = BaseLiveController.currentChannel;
                    if (fullScreenLoginView.attached) {
                        if (fullScreenLoginView.channelsShown) {
                            if (!LoginManager.instance.isLoggedIn()) {
                                fullScreenLoginView.showContent();
                                fullScreenLoginView.mViewBigLogin.show(currentChannel, fullScreenLoginView.offlineSource);
                                fullScreenLoginView.mViewBigLogin.requestTabFocus();
                                fullScreenLoginView.mTvNoLoginSubtitle.setVisibility(View.GONE);
                                fullScreenLoginView.mIvNoLoginQr.setVisibility(View.GONE);
                            } else {
                                fullScreenLoginView.hideContent();
                            }
                        } else {
                            fullScreenLoginView.showContent();
                            fullScreenLoginView.mTvNoLoginSubtitle.setVisibility(View.VISIBLE);
                            int i = fullScreenLoginView.regionType;
                            if (i != -1) {
                                fullScreenLoginView.showOffline(i, fullScreenLoginView.regionFlag, currentChannel, false);
                            }
                        }
                    }
                }
                ExclusiveLoginView exclusiveLoginView = activity.exclusiveView;
                // An exclusive view that is showing its ad gets its invalid content re-shown and a
                // QR refresh scheduled.
                if (exclusiveLoginView != null && exclusiveLoginView.adShowing) {
                    ChannelGroupOuterClass.Channel currentChannel2 = BaseLiveController.currentChannel;
                    if (exclusiveLoginView.adShowing) {
                        exclusiveLoginView.showInvalidContent();
                        exclusiveLoginView.scheduleQrRefresh();
                    }
                }
                ChannelGroupOuterClass.Channel currentChannel3 = BaseLiveController.currentChannel;
                // Only for a common-flow channel whose float view is showing a pay-type material
                // with extra data does the pay QR view get re-attached.
                if (currentChannel3 != null && ChannelUtils.isCommonFlow(currentChannel3)) {
                    FlowAdManager flowAdManager = AdManager.instance.controller;
                    if (flowAdManager != null) {
                        BaseFloatView baseFloatView = flowAdManager.floatView;
                        if (baseFloatView != null && baseFloatView.showing && ((FlowMaterial) baseFloatView.data).getType() == FlowMaterial.TYPE_PAY) {
                            Object material = baseFloatView.data;
                            if (material != null && ((FlowMaterial) material).getExtra() != null) {
                                View qrView = PayManager.getInstance(baseFloatView.context).qrView;
                                // Re-attach the QR view when it is not currently shown inside the float view
                                if (qrView.getParent() == null || qrView.getParent() != baseFloatView.container || !PayManager.getInstance(baseFloatView.context).showingQr) {
                                    PayManager.getInstance(baseFloatView.context).resetPayState();
                                    if (baseFloatView.attached = baseFloatView.tryAttach()) {
                                        baseFloatView.onAttached();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // When another item was selected, the channel panel is not currentFragment, so the
            // forward at the end would miss it. It is told directly that it is hidden.
            if (selectedIndex != 0) {
                Fragment fragment = this.childFragmentManager.findFragmentByTag("tvlive:menu:" + 0);
                if (fragment != null) {
                    fragment.onHiddenChanged(true);
                }
            }
        } else {
            // Showing marks the menu visible, refreshes the custom item and channel tip, snaps the
            // width to collapsedWidth with no animation, and then reapplies the pending targets.
            this.menuVisible = true;
            updateAddChannelItem();
            updateChannelTip();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.collapsedWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            menuContainer.setLayoutParams(params);
            applyPendingFocus(false);
        }

        // The open panel receives the same hidden state in either direction.
        if (this.currentFragment != null) {
            this.currentFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        // menuVisible is set only when resumed while not hidden; a hidden fragment stays
        // invisible.
        if (!isHidden()) {
            this.menuVisible = true;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stopping clears the focus effect as well as the visibility flag.
        this.menuVisible = false;
        resetFocusAnimation();
        super.onStop();
    }

    /**
     * Decides which panel opens. A first target of 1, 7, 2, 4 or 5 opens that panel wide and
     * focuses its item, but only if the item is visible. Otherwise pendingLevel chooses the custom
     * panel (2) or the channel panel. For example, {"4"} with settings visible opens settings at
     * expandedWidth and returns. {"3"}, or {"7"} with the product item hidden, falls through to
     * the level logic.
     */
    public final void applyPendingFocus(boolean first) {
        // The third tip follows the AppFlags switch every time this runs.
        thirdTip.setVisibility(AppFlags.showThirdTip ? View.VISIBLE : View.GONE);
        if (this.pendingTargets != null && this.pendingTargets.length > 0) {
            int target = Integer.parseInt(this.pendingTargets[0]);

            if (target == 1 && memberItem.getVisibility() == View.VISIBLE) {
                showMenuFragment(1);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.expandedWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                menuContainer.setLayoutParams(params);
                // requestFocus is posted so that it runs after the width change just applied,
                // rather than during this call.
                memberItem.post(new Runnable() {
                    @Override
                    public void run() {
                        memberItem.requestFocus();
                    }
                });
                DrainageTracker.report("其他");
                return;
            }

            if (target == 7 && productItem.getVisibility() == View.VISIBLE) {
                showMenuFragment(7);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.expandedWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                menuContainer.setLayoutParams(params);
                productItem.post(new Runnable() {
                    @Override
                    public void run() {
                        productItem.requestFocus();
                    }
                });
                DrainageTracker.report("其他");
                return;
            }

            if (target == 2 && mobileItem.getVisibility() == View.VISIBLE) {
                showMenuFragment(2);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.expandedWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                menuContainer.setLayoutParams(params);
                mobileItem.post(new Runnable() {
                    @Override
                    public void run() {
                        mobileItem.requestFocus();
                    }
                });
                DrainageTracker.report("其他");
                return;
            }

            if (target == 4 && settingsItem.getVisibility() == View.VISIBLE) {
                showMenuFragment(4);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.expandedWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                menuContainer.setLayoutParams(params);
                settingsItem.post(new Runnable() {
                    @Override
                    public void run() {
                        settingsItem.requestFocus();
                    }
                });
                DrainageTracker.report("其他");
                return;
            }

            if (target == 5 && contactItem.getVisibility() == View.VISIBLE) {
                showMenuFragment(5);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.expandedWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                menuContainer.setLayoutParams(params);
                contactItem.post(new Runnable() {
                    @Override
                    public void run() {
                        contactItem.requestFocus();
                    }
                });
                DrainageTracker.report("其他");
                return;
            }

            // Target 3 is not handled like the others: it forces level 2, and that level remains
            // after this call.
            if (target == 3) {
                this.pendingLevel = 2;
            }
        }

        if (this.pendingLevel == 2) {
            // The panel counts as new unless custom was already selected and something is open.
            // The static hasFocus flag is set before showMenuFragment creates or attaches the
            // panel.
            boolean isNewFragment = selectedIndex != 3 || this.currentFragment == null;
            if (isNewFragment) {
                CustomChannelFragment.hasFocus = true;
            }
            showMenuFragment(3);
            setSelectedItem(3, first);
            // The custom panel opens with the menu collapsed, unlike the direct targets, which
            // open expanded.
            collapseMenu();
            if (!isNewFragment) {
                // This cast holds because selectedIndex is 3 and showMenuFragment(3) either
                // returned early on the open custom panel or attached it.
                CustomChannelFragment fragment2 = (CustomChannelFragment) this.currentFragment;
                // Focus goes to the existing panel only when its view exists. Otherwise
                // hasFocus stays true.
                if (fragment2.fragmentRoot != null) {
                    CustomChannelFragment.hasFocus = false;
                    fragment2.requestDefaultFocus();
                }
            }
            DrainageTracker.report("其他");
        } else {
            // Unlike in showMenuFragment, an existing channel panel gets menuSource updated on
            // every show.
            ChannelFragment menuFragment = this.mainMenuFragment;
            if (menuFragment != null) {
                menuFragment.menuSource = this.pendingLevel;
            }
            // A fresh channel panel gets showHotMenu set through its static flag. An already open
            // one is told directly to show its hot menu view.
            boolean isNewFragment2 = selectedIndex != 0 || this.currentFragment == null;
            if (isNewFragment2) {
                ChannelFragment.showHotMenu = true;
            }
            showMenuFragment(0);
            setSelectedItem(0, first);
            if (!isNewFragment2) {
                ((ChannelFragment) this.currentFragment).showHotMenuView();
            }
            // Level 7 posts DelayedMenuTask 200 ms later on the custom icon. Levels 7 and 6 report
            // the same label, and every other level reports the OK-key label.
            if (this.pendingLevel == 7) {
                this.customIcon.postDelayed(new DelayedMenuTask(this), 200L);
                DrainageTracker.report("其他");
            } else if (this.pendingLevel == 6) {
                DrainageTracker.report("其他");
            } else {
                DrainageTracker.report("OK键");
            }
        }
    }

    // Switches the content panel when a first-level item gains focus
    public static void onItemFocused(MenuFragment fragment, View view, int position) {
        // Calls made when the view is not focused, such as on focus loss, change nothing.
        // pendingTargets is cleared so that a later show does not reopen the old target.
        if (view.isFocused()) {
            fragment.resetFocusAnimation();
            fragment.pendingTargets = null;
            fragment.showMenuFragment(position);
            fragment.setSelectedItem(position, false);
        }
    }

    /**
     * Clears the selected state of every item, marks the one at position, and stores position in
     * selectedIndex.
     */
    public final void setSelectedItem(int position, boolean first) {
        this.customItem.setSelected(false);
        memberItem.setSelected(false);
        productItem.setSelected(false);
        this.mobileItem.setSelected(false);
        settingsItem.setSelected(false);
        channelItem.setSelected(false);
        contactItem.setSelected(false);

        // Only the channel item keeps the auto-hide timer. On the first show it queues message 1
        // ten seconds out, unless one is already queued, which leaves an earlier timer running.
        // Otherwise it calls scheduleHide. Any other position cancels hiding.
        if (position == 0) {
            if (first) {
                MainMenuHider menuHider = MainMenuHider.getInstance(this.context);
                if (!menuHider.handler.hasMessages(1)) {
                    menuHider.handler.sendEmptyMessageDelayed(1, 10000L);
                }
            } else {
                MainMenuHider.getInstance(this.context).scheduleHide();
            }
        } else {
            MainMenuHider.getInstance(this.context).cancelHide();
        }
        // A position with no case, such as 6, leaves every item unselected but is still stored in
        // selectedIndex.
        switch (position) {
            case 0:
                this.channelItem.setSelected(true);
                break;
            case 1:
                memberItem.setSelected(true);
                break;
            case 2:
                this.mobileItem.setSelected(true);
                break;
            case 3:
                this.customItem.setSelected(true);
                break;
            case 4:
                this.settingsItem.setSelected(true);
                break;
            case 5:
                this.contactItem.setSelected(true);
                break;
            case 7:
                productItem.setSelected(true);
                break;
        }

        selectedIndex = position;
    }

    /**
     * Moves focus to the item at position and reports its label under the first-level-focus event.
     */
    public final void focusItem(int position) {
        String label = null;
        switch (position) {
            case 0:
                this.channelItem.requestFocus();
                label = this.context.getResources().getString(R.string.menu_channel);
                break;
            case 1:
                memberItem.requestFocus();
                label = this.context.getResources().getString(R.string.menu_member);
                break;
            case 2:
                mobileItem.requestFocus();
                label = this.context.getResources().getString(R.string.menu_mobile);
                break;
            case 3:
                customItem.requestFocus();
                label = this.context.getResources().getString(R.string.user_custom_channel);
                break;
            case 4:
                settingsItem.requestFocus();
                label = this.context.getResources().getString(R.string.menu_settings);
                break;
            case 5:
                contactItem.requestFocus();
                label = this.context.getResources().getString(R.string.menu_contact);
                break;
            case 7:
                productItem.requestFocus();
                label = this.context.getResources().getString(R.string.menu_product);
                break;
        }
        // Concatenating with "" turns a null label, from a position with no case, into the text
        // "null" instead of passing null.
        UserDefinedUtils.trackEventWithValue(this.context, "main_menu_first_level_focused", label + "");
    }

    /**
     * Defers the product-item refresh by 500 ms on the main looper. Broadcasts with a null context
     * or intent are ignored.
     */
    public class RefreshMenuReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MenuFragment.refreshProductItemOf(MenuFragment.this);
                }
            }, 500L);
        }
    }

    /**
     * Loads the image at str into imageView, showing the bg_product placeholder until it arrives.
     */
    public final void loadBackground(String str, ImageView imageView) {
        Context context = this.getContext();
        ImageLoadOptions imageLoadOptions2 = new ImageLoadOptions();
        imageLoadOptions2.placeholderResId = R.drawable.bg_product;
        DecodeFormat decodeFormat2 = DecodeFormat.PREFER_RGB_565;
        UserDefinedUtils.loadImageWithOptions(context, str, imageView, imageLoadOptions2);
    }

    /**
     * Passes only key-down events to handleKeyDown. Key-up and other actions return false, so they
     * are not consumed.
     */
    public abstract class KeyDownListener implements View.OnKeyListener {
        public KeyDownListener(ChannelItemKeyListener marker) {
        }

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                return handleKeyDown(view, i, keyEvent);
            }
            return false;
        }

        public abstract boolean handleKeyDown(View view, int i, KeyEvent keyEvent);
    }

    /**
     * Static entry point that the receiver's delayed task uses to refresh the product item of the
     * given fragment.
     */
    public static void refreshProductItemOf(MenuFragment fragment) {
        fragment.updateProductItem();
    }
}
