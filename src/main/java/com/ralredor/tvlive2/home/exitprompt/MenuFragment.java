/*
 * Shows the first-level side menu and hosts six sections as child fragments. Each section is keyed
 * by a level number: 1 channels, 2 member, 3 download, 4 settings, 5 contact, 6 custom channels.
 * Focus changes, clicks and re-showing all go through switchFragment, which detaches the current
 * child and attaches a cached or newly created one. They then go through selectLevel, which
 * highlights the item, updates the MainMenuHider timer and records currentLevel. When the menu is
 * unhidden it narrows the panel and re-picks level 1 or 6 from menuMode. onShown then widens it
 * and focuses the item for currentLevel. Key listeners move the D-pad between items, show edge
 * hints, and pass focus right into the child through requestCurrentFocus.
 */
package com.ralredor.tvlive2.home.exitprompt;

import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Logger2;
import app.core.AppConfigManager;
import app.core.AppFlags;
import app.core.CustomChannelManager;
import app.core.LiveChannelManager;
import app.core.SystemInfo;
import app.core.UserDefinedUtils;
import com.belviza.tvlive2.utils.ToastUtil;
import com.ralrebex.sdk.common.utils.DateUtils;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.ui.BaseFragment;
import com.ralredor.tvcore.ui.BaseFragment.FocusableFragment;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.TvLiveClock;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.cache.MainMenuHider;
import com.ralredor.tvlive2.ugc.custom.CustomChannelFragment;
import com.letv.core.scaleview.ScaleManager;

/**
 * 菜单界面 第一层布局
 */
public class MenuFragment extends BaseFragment implements FocusableFragment {
    /**
     * Kept so saveFocus can search it for the focused view.
     */
    private View rootView;
    private RelativeLayout channelItem;
    ImageView channelIcon;
    TextView channelText;
    RelativeLayout setting_item;
    ImageView settingIcon;
    TextView settingText;
    RelativeLayout addChannelItem;
    ImageView addChannelIcon;
    TextView addChannelText;
    LinearLayout contactItem;
    ImageView contactIcon;
    TextView contactText;
    /**
     * Set in onCreateView before initViews, because initViews reaches switchFragment through
     * showLevelContent.
     */
    private FragmentManager childFragmentManager;
    private LinearLayout menuContainer;
    private LinearLayout memberItem;
    private LinearLayout downloadItem;
    private TextView thirdTips;
    private TvLiveClock clock;
    private TextView date;
    /**
     * The child that is currently attached, set by switchFragment. The casts in showChannelLevel
     * and showUgcLevel rely on it matching the level just switched to.
     */
    private Fragment currentFragment;
    /**
     * Cached so that level 1 always reuses one instance. createFragment fills it on first use.
     */
    private ChannelLevelFragment channelFragment;
    // 层级：1 频道列表，2 会员中心，3 手机下载，4 设置中心，5 联系我们，6 自定义频道
    private int currentLevel;
    /**
     * Written only by recordClickTime.
     */
    private long lastClickTime = 0;
    /**
     * Set by saveFocus and used once by restoreFocus.
     */
    private View lastFocusedView;
    // 模式为 2 时显示自定义频道
    private int menuMode = 0;
    /**
     * Both are pixel widths computed in initViews. onHiddenChanged and collapseMenu use the
     * collapsed width; expandMenu uses the expanded one.
     */
    private int menuCollapsedWidth;
    private int menuExpandedWidth;
    private ImageView settingTip, channelTip, addChannelTip;

    /**
     * 设置菜单模式
     */
    public void setMenuMode(int mode) {
        // Takes effect at the next showLevelContent. A value of 2 selects the custom-channel
        // level; any other value selects the channel list.
        menuMode = mode;
    }

    /**
     * 恢复焦点
     */
    public void restoreFocus() {
        // Cleared after use, so a second call does nothing until saveFocus runs again.
        if (lastFocusedView != null) {
            lastFocusedView.requestFocus();
            lastFocusedView.requestFocusFromTouch();
            lastFocusedView = null;
        }
    }

    /**
     * 保存当前焦点
     */
    public void saveFocus() {
        if (rootView != null) {
            // findFocus gives null when nothing in the tree has focus, and restoreFocus then does
            // nothing.
            lastFocusedView = rootView.findFocus();
        }
    }

    /**
     * 创建Fragmnet实例
     *
     * @return Fragment实例
     */
    public static MenuFragment newInstance() {
        Bundle args = new Bundle();
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新方法
     */
    public void refreshCurrentFragment() {
        // Only children that extend MemberBaseFragment are refreshed.
        if (currentFragment != null && currentFragment instanceof MemberBaseFragment) {
            ((MemberBaseFragment) currentFragment).onRefresh();
        }
    }

    /**
     * 返回主要频道Fragment
     *
     * @return ChannelFragment
     */
    public ChannelLevelFragment getChannelFragment() {
        return channelFragment;
    }

    /**
     * fragment 创建入口
     *
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("MenuFragment", "onCreateView");
        childFragmentManager = getChildFragmentManager();
        // Inflated with a null parent, so the root's own layout_ attributes are not applied from
        // the container.
        rootView = inflater.inflate(R.layout.fragment_menu_levels, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On unhide, the add-channel icon, its visibility and the tips are recomputed, since their
        // inputs may have changed while hidden. The width is reset to collapsed because onShown
        // widens it again. The level is then re-picked and the clock resumes.
        if (!hidden) {
            updateAddChannelIcon();
            if (shouldShowAddChannel()) {
                addChannelItem.setVisibility(View.VISIBLE);
            } else {
                addChannelItem.setVisibility(View.GONE);
            }
            updateChannelTip();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(menuCollapsedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            menuContainer.setLayoutParams(params);
            showLevelContent(false);
            clock.resume();
        } else {
            if (getActivity() != null && getActivity() instanceof LiveVideoActivity) {//隐藏自定义频道
                ((LiveVideoActivity) getActivity()).hideCustomChannel();
            }
            clock.pause();
            //隐藏子fragment
            if (currentLevel != 1
                    && childFragmentManager.findFragmentByTag(fragmentTag(1)) != null) {
                childFragmentManager.findFragmentByTag(fragmentTag(1)).onHiddenChanged(hidden);
            }
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(hidden);
            }
        }
    }

    private void updateAddChannelIcon() {
        // Uses the import icon when any custom channel exists, otherwise the plain add icon.
        boolean showImportChannelIcon = CustomChannelManager.getInstance(context).hasCustomChannels();
        if (showImportChannelIcon) {
            addChannelIcon.setImageResource(R.drawable.selector_menu_item_icon_import_add_channel);
        } else {
            addChannelIcon.setImageResource(R.drawable.selector_menu_item_icon_add_channel);
        }
    }

    private void initViews(View rootView) {
        // getDimension returns pixels as a float; the value is truncated, then scaled by screen
        // width.
        int w1 = (int) this.getResources().getDimension(R.dimen.p_160);
        menuCollapsedWidth = ScaleManager.getInstance().scaleWidth(w1);

        int w2 = (int) this.getResources().getDimension(R.dimen.p_475);
        menuExpandedWidth = ScaleManager.getInstance().scaleWidth(w2);

        channelItem = (RelativeLayout) findView(rootView, R.id.relative_item_channel);
        channelIcon = (ImageView) findView(rootView, R.id.iv_item_icon_channel);
        channelText = (TextView) findView(rootView, R.id.tv_item_text_channel);
        channelTip = (ImageView) findView(rootView, R.id.iv_item_tip_channel);
        memberItem = (LinearLayout) findView(rootView, R.id.linear_item_member_center);
        downloadItem = (LinearLayout) findView(rootView, R.id.linear_item_mobile_download);
        setting_item = (RelativeLayout) findView(rootView, R.id.relative_item_setting_center);
        settingIcon = (ImageView) findView(rootView, R.id.iv_item_icon_setting_center);
        settingText = (TextView) findView(rootView, R.id.tv_item_text_setting_center);
        settingTip = (ImageView) findView(rootView, R.id.iv_item_tip_setting_center);
        addChannelItem = (RelativeLayout) findView(rootView, R.id.relative_item_add_channel);
        addChannelIcon = (ImageView) findView(rootView, R.id.iv_item_icon_add_channel);
        addChannelText = (TextView) findView(rootView, R.id.tv_item_text_add_channel);
        addChannelTip = (ImageView) findView(rootView, R.id.iv_item_tip_add_channel);
        thirdTips = (TextView) findView(rootView, R.id.tv_third_tips);
        // Visibility is set before the key listeners run, because moving down from settings or up
        // from contact skips the add-channel item when it is hidden.
        updateAddChannelIcon();
        if (shouldShowAddChannel()) {
            addChannelItem.setVisibility(View.VISIBLE);
        } else {
            addChannelItem.setVisibility(View.GONE);
        }
        updateChannelTip();
        contactItem = (LinearLayout) findView(rootView, R.id.linear_item_contact_us);
        contactIcon = (ImageView) findView(rootView, R.id.iv_item_icon_contact_us);
        contactText = (TextView) findView(rootView, R.id.tv_item_text_contact_us);
        menuContainer = (LinearLayout) findView(rootView, R.id.linear_menu_container);
        clock = (TvLiveClock) findView(rootView, R.id.textview_time);
        date = (TextView) findView(rootView, R.id.tv_date);
        date.setText(DateUtils.getCurrentDate());
        bindKeyListeners();
        bindFocusListeners();
        bindClickListeners();
        // isFirst true makes level 1 use the short hide timer on first display.
        showLevelContent(true);
    }

    private boolean shouldShowAddChannel() {
        // Either of the two global switches is enough to show the add-channel item.
        return GlobalSwitchConfig.getInstance(context).isShowTypeOne()
                || GlobalSwitchConfig.getInstance(context).isShowTypeThree();
    }

    public void updateChannelTip() {
        // The settings tip is always hidden here. The channel tip shows only while the
        // custom-category tip has not been shown and a category of that type exists.
        settingTip.setVisibility(View.GONE);
        if (!AppConfigManager.instance.isCustomCategoryTipShown()) {
            if (LiveChannelManager.instance.hasCategoryOfType("tvlive_userdefined_identifier")) {
                channelTip.setVisibility(View.VISIBLE);
            } else {
                channelTip.setVisibility(View.GONE);
            }
        } else {
            channelTip.setVisibility(View.GONE);
        }
    }

    private void showLevelContent(boolean isFirst) {
        if (AppFlags.showThirdTip) {
            thirdTips.setVisibility(View.VISIBLE);
        } else {
            thirdTips.setVisibility(View.GONE);
        }
        // Mode 2 shows custom channels; every other mode shows the channel list.
        if (menuMode == 2) {
            showUgcLevel(isFirst);
        } else {
            showChannelLevel(isFirst);
        }
    }

    private void showChannelLevel(boolean isFirst) {
        if (channelFragment != null) {
            channelFragment.setMenuMode(menuMode);
        }
        // needFocus is false only when level 1 was already current with a child. Example: on first
        // display currentLevel is 0 and currentFragment is null, so needFocus is true and focus is
        // left pending. On a later unhide at level 1, the current channel is reselected instead.
        boolean needFocus = true;
        if (currentLevel == 1 && currentFragment != null) {
            needFocus = false;
        }
        // This makes currentFragment the channel fragment, which the casts below depend on.
        switchFragment(1);
        selectLevel(1, isFirst);
        if (needFocus) {
            ((ChannelLevelFragment) currentFragment).setFocusPending(needFocus);
        } else {
            ((ChannelLevelFragment) currentFragment).selectCurrentChannel();//没有焦点，选中当前频道
        }
    }

    /**
     * 显示自定义频道列表
     */
    private void showUgcLevel(boolean isFirst) {
        // Same rule as showChannelLevel, applied to level 6.
        boolean needFocus = true;
        if (currentLevel == 6 && currentFragment != null) {
            needFocus = false;
        }
        switchFragment(6);
        selectLevel(6, isFirst);
        // The menu is narrowed before the custom list gets focus or has focus pending.
        collapseMenu();
        if (needFocus) {//需要焦点
            ((CustomChannelFragment) currentFragment).setFocusPending(needFocus);
        } else {
            ((CustomChannelFragment) currentFragment).initFocus();
        }
    }

    private void bindKeyListeners() {
        // The channel item is the top item of the leftmost column, so Left and Up only show edge
        // hints. Right narrows the menu and moves focus into the child. Keys not handled return
        // false, so Down uses default focus search.
        channelItem.setOnKeyListener(new MenuKeyListener() {
            @Override
            public boolean onMenuKey(View v, int key, KeyEvent event) {
                boolean ret = true;
                if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtil.showEdgeHint(getContext(), channelIcon, KeyEvent.KEYCODE_DPAD_LEFT);
                    ToastUtil.showEdgeHint(getContext(), channelText, KeyEvent.KEYCODE_DPAD_LEFT);
                } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    collapseMenu();
                    requestCurrentFocus();
                } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtil.showEdgeHint(getContext(), v, KeyEvent.KEYCODE_DPAD_UP);
                } else {
                    ret = false;
                }
                return ret;
            }
        });

        // Right moves focus into the child without narrowing the menu. Down jumps to contact when
        // the add-channel item is hidden.
        setting_item.setOnKeyListener(new MenuKeyListener() {
            @Override
            public boolean onMenuKey(View v, int key, KeyEvent event) {
                boolean ret = true;
                if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtil.showEdgeHint(getContext(), settingIcon, KeyEvent.KEYCODE_DPAD_LEFT);
                    ToastUtil.showEdgeHint(getContext(), settingText, KeyEvent.KEYCODE_DPAD_LEFT);
                } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    requestCurrentFocus();
                } else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (addChannelItem.getVisibility() != View.VISIBLE) {
                        contactItem.requestFocusFromTouch();
                    } else {
                        addChannelItem.requestFocusFromTouch();
                    }

                } else {
                    ret = false;
                }
                return ret;
            }
        });
        // Right narrows the menu and moves focus into the child. Up and Down are left to default
        // focus search.
        addChannelItem.setOnKeyListener(new MenuKeyListener() {
            @Override
            public boolean onMenuKey(View v, int key, KeyEvent event) {
                boolean ret = true;
                if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtil.showEdgeHint(getContext(), addChannelIcon, KeyEvent.KEYCODE_DPAD_LEFT);
                    ToastUtil.showEdgeHint(getContext(), addChannelText, KeyEvent.KEYCODE_DPAD_LEFT);
                } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    collapseMenu();
                    requestCurrentFocus();
                } else {
                    ret = false;
                }
                return ret;
            }
        });
        // The contact item is at the bottom, so Down shows an edge hint. Up skips the add-channel
        // item when it is hidden.
        contactItem.setOnKeyListener(new MenuKeyListener() {
            @Override
            public boolean onMenuKey(View v, int key, KeyEvent event) {
                boolean ret = true;
                if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtil.showEdgeHint(getContext(), contactIcon, KeyEvent.KEYCODE_DPAD_LEFT);
                    ToastUtil.showEdgeHint(getContext(), contactText, KeyEvent.KEYCODE_DPAD_LEFT);
                } else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ToastUtil.showEdgeHint(getContext(), v, KeyEvent.KEYCODE_DPAD_DOWN);
                } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                    if (addChannelItem.getVisibility() != View.VISIBLE) {
                        setting_item.requestFocusFromTouch();
                    } else {
                        addChannelItem.requestFocusFromTouch();
                    }

                } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    requestCurrentFocus();
                } else {
                    ret = false;
                }
                return ret;
            }
        });
    }

    private void recordClickTime() {
        // A click more than 1000 ms after the stored time stores the current time; a quicker click
        // resets it to 0. Example: clicks at 5000 and 5500 leave 5000, then 0, and the next click
        // stores its own time.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
        } else {
            lastClickTime = 0;
        }
    }

    private void bindClickListeners() {
        // Clicks repeat the focus path with isFirst false, so the hide timer is the long one for
        // level 1.
        channelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(1);
                selectLevel(1, false);
            }
        });
        setting_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(4);
                selectLevel(4, false);
            }
        });
        addChannelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(6);
                selectLevel(6, false);
            }
        });
        contactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(5);
                selectLevel(5, false);
                recordClickTime();
            }
        });
        memberItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(2);
                selectLevel(2, false);
                // After switching to member center, stopLoginQr is called when no user is logged
                // in.
                if (currentFragment != null && currentFragment instanceof MemberCenterFragment) {
                    if (!LoginManager.getInstance().isLoggedIn()) { // 如果没登陆
                        ((MemberCenterFragment) currentFragment).stopLoginQr();
                    }
                }
            }
        });
        downloadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(3);
                selectLevel(3, false);
            }
        });
    }

    private void bindFocusListeners() {
        // These fire on both gaining and losing focus. onItemFocusChanged acts only for the view
        // that now has focus, so moving onto an item switches the panel at once.
        channelItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(v, 1);
            }
        });

        setting_item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(v, 4);
            }
        });

        addChannelItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(v, 6);
            }
        });

        contactItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(v, 5);
            }
        });

        memberItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(v, 2);
            }
        });

        downloadItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(v, 3);
            }
        });
    }

    /**
     * 条目焦点更改时，设置对应二层Fragment
     *
     * @param v     条目
     * @param level 层级
     */
    private void onItemFocusChanged(View v, int level) {
        if (v.isFocused()) {
            switchFragment(level);
            selectLevel(level, false);
        }
    }

    /**
     * 展开一层Menu
     */
    private void expandMenu() {
        // Animates from the current measured width to the expanded width over 500 ms. Each frame
        // sets new LinearLayout params, so the container's parent must be a LinearLayout.
        ValueAnimator animator = ValueAnimator.ofInt(menuContainer.getWidth(), menuExpandedWidth);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentValue, LinearLayout.LayoutParams.MATCH_PARENT);
                menuContainer.setLayoutParams(params);
            }
        });
        animator.start();
    }

    final void collapseMenu() {
        // Same animation as expandMenu, toward the collapsed width. Other code in the package can
        // call it.
        ValueAnimator animator = ValueAnimator.ofInt(menuContainer.getWidth(), menuCollapsedWidth);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(currentValue, LinearLayout.LayoutParams.MATCH_PARENT);
                menuContainer.setLayoutParams(params);
            }
        });
        animator.start();
    }

    private void switchFragment(int level) {
        // Returning early below commits nothing, so reselecting the current level changes no
        // fragments.
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        final String tag = fragmentTag(level);
        Fragment fragment = childFragmentManager.findFragmentByTag(tag);
        if (currentFragment != null) {
            if (currentFragment == fragment) {
                return;
            }
            // Detach keeps the fragment in the manager under its tag, so a later visit finds and
            // attaches it instead of creating a new one.
            ft.detach(currentFragment);
        }
        if (fragment != null) {
            ft.attach(fragment);
        } else {
            // The first visit to a level creates its fragment and adds it under the level's tag.
            fragment = createFragment(level);
            ft.add(R.id.frame_menu_content_container, fragment, tag);
        }
        // Allowing state loss lets a switch happen after state has been saved without throwing.
        // currentFragment is updated at once, although the commit runs later.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    private Fragment createFragment(int level) {
        // Every child created here is a MemberBaseFragment. Level 1 picks ChannelListFragment
        // without touch support and ChannelSimpleFragment with it, then reuses that instance.
        MemberBaseFragment fragment = null;
        switch (level) {
            case 2:
                fragment = MemberCenterFragment.newInstance();
                break;
            case 3:
                fragment = DrainageFragment.newInstance();
                break;
            case 1:
                if (channelFragment == null) {
                    if (!SystemInfo.getInstance(context).isTouchSupported()) {
                        channelFragment = ChannelListFragment.newInstance();
                    } else {
                        channelFragment = ChannelSimpleFragment.newInstance();
                    }
                    channelFragment.setMenuMode(menuMode);
                }
                fragment = channelFragment;
                break;
            case 4:
                fragment = SettingCenterFragment.newInstance();
                break;
            case 6:
                fragment = CustomChannelFragment.newInstance();
                break;
            case 5:
                fragment = ContactFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }

    private void selectLevel(int level, boolean isFirst) {
        // All six items are cleared first, so at most one stays selected. An unknown level selects
        // none but is still stored in currentLevel.
        addChannelItem.setSelected(false);
        channelItem.setSelected(false);
        setting_item.setSelected(false);
        contactItem.setSelected(false);
        memberItem.setSelected(false);
        downloadItem.setSelected(false);
        updatePlayerVisibility(level, isFirst);
        switch (level) {
            case 2:
                memberItem.setSelected(true);
                break;
            case 3:
                downloadItem.setSelected(true);
                break;
            case 1:
                channelItem.setSelected(true);
                break;
            case 4:
                setting_item.setSelected(true);
                break;
            case 6:
                addChannelItem.setSelected(true);
                break;
            case 5:
                contactItem.setSelected(true);
                break;
            default:
                break;
        }
        currentLevel = level;
    }

    /**
     * 给菜单项目设置焦点
     */
    private void requestLevelFocus(int currentLevel) {//请求某项焦点，并上传
        // The focused item's label string is tracked. For a level outside 1–6, eventName stays
        // null and the + "" sends the text "null".
        String eventName = null;
        switch (currentLevel) {
            case 2:
                memberItem.requestFocus();
                eventName = context.getResources().getString(R.string.menu_member_center);
                break;
            case 4:
                setting_item.requestFocus();
                eventName = context.getResources().getString(R.string.setting_center);
                break;
            case 1:
                channelItem.requestFocus();
                eventName = context.getResources().getString(R.string.menu_channel_list);
                break;
            case 3:
                downloadItem.requestFocus();
                eventName = context.getResources().getString(R.string.menu_mobile_download);
                break;
            case 5:
                contactItem.requestFocus();
                eventName = context.getResources().getString(R.string.menu_contact_us);
                break;
            case 6:
                addChannelItem.requestFocus();
                eventName = context.getResources().getString(R.string.user_custom_channel);
                break;
            default:
                break;
        }
        UserDefinedUtils.trackEventWithValue(context, "main_menu_first_level_focused", eventName + "");//菜单第一层选中项
    }

    /**
     * 请求子Fragment获取焦点
     */
    public void requestCurrentFocus() {
        // Passes focus into the child through its onShown. For DrainageFragment this focuses the
        // OK button.
        if (currentFragment != null && currentFragment instanceof FocusableFragment) {
            ((FocusableFragment) currentFragment).onShown();
        }
    }

    @Override
    public void onShown() {
        // Focusing the current item fires its focus listener. switchFragment then returns early
        // because that level is already attached.
        expandMenu();
        requestLevelFocus(currentLevel);
        UserDefinedUtils.trackEvent(context, "show_level_first_count");
    }

    private static String fragmentTag(int level) {
        // Example: level 3 gives "tvlive:menu:3".
        return "tvlive:menu:" + level;
    }

    private void updatePlayerVisibility(int level, boolean isFirst) {
        // Level 1 schedules the hide, short on first display and long otherwise. Every other level
        // cancels a pending hide.
        if (level == 1) {
            if (isFirst) {
                MainMenuHider.getInstance(context).scheduleHideShort();
            } else {
                MainMenuHider.getInstance(context).scheduleHideLong();
            }
        } else {
            MainMenuHider.getInstance(context).cancelHide();
        }
    }

    @Override
    public boolean canShow() {
        // Returns the parent's result unchanged.
        boolean canShow = super.canShow();
        if (!canShow) {
            return false;
        }
        return true;
    }

    /**
     * Passes only ACTION_DOWN events, including auto-repeats, to onMenuKey. Other actions return
     * false and are not consumed.
     */
    abstract class MenuKeyListener implements View.OnKeyListener {
        public abstract boolean onMenuKey(View v, int key, KeyEvent event);

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            return onMenuKey(v, keyCode, event);
        }
    }
}
