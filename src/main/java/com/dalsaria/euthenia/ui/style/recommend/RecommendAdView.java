/*
 * Builds a full-screen panel of six recommended app tiles with a title, a background image, and
 * exit and retry buttons, all created in code from the constructor. initView lays the tiles out in
 * a two-row grid inside itemsLayout and keeps them in items. setRecommendAppData stores the list
 * in the static recommends field and copies its first MAX_ITEMS entries into the tiles. A
 * package-added receiver on the application context watches installs: when a recommended package
 * is installed, its entry moves to the end of recommends and the tiles are refilled. Attach and
 * detach register and unregister that receiver, and receiverRegistered keeps the two calls
 * balanced.
 */
package com.dalsaria.euthenia.ui.style.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.downloader.DownloadManager;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.base.BaseAdView;
import com.dalsaria.euthenia.ui.style.recommend.item.AppIconItem;
import com.dalsaria.euthenia.util.DrawableUtil;
import com.dalsaria.euthenia.util.ScreenAdapter;
import com.dalsaria.euthenia.util.log.Logger2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.CommonUtils;
import app.core.RoundedDrawable;

public class RecommendAdView extends BaseAdView {

    /**
     * Grid spacing: MARGIN_X is each tile's side gap, PADDING_X is the horizontal inset of
     * itemsLayout, and MARGIN_Y is the gap between the two rows. All three are scaled once, when
     * the class loads.
     */
    public final static int MARGIN_X = ScreenAdapter.getInstance().scaleWidth(45);
    public final static int PADDING_X = ScreenAdapter.getInstance().scaleWidth(70);
    public final static int MARGIN_Y = ScreenAdapter.getInstance().scaleWidth(24);

    /**
     * Number of tiles that initView builds and setAppData fills; they are laid out as two rows of
     * three.
     */
    public static final int MAX_ITEMS = 6;

    public List<AppIconItem> items;
    public AppIconItem item;
    /**
     * Static, so every instance shares one list. setRecommendAppData stores the caller's list
     * object itself, and the receiver and clearRecommendations change that same object.
     */
    public static List<AppItemData> recommends;

    public static final int EXIT_BUTTON_ID = 0;
    public static final int RETRY_BUTTON_ID = 1118481;

    public TextView btExit;
    public TextView btRetry;

    public FrameLayout itemsLayout = null;
    public FrameLayout.LayoutParams appItemDataLayoutParams;

    public TextView tvTitle;
    public ImageView imgBg;

    public PackageAddedReceiver receiver;
    /**
     * True while receiver is registered with the application context. Attach and detach check it
     * so they do not register twice or unregister a receiver that is not registered.
     */
    private boolean receiverRegistered;
    public Drawable bgDrawable;
    public int focusIndex = -1;

    public static void refresh(RecommendAdView r) {
        r.setAppData();
    }

    public RecommendAdView(Context context) {
        this(context, null);
    }

    public RecommendAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Selected and focused share the first color. The empty state array matches any state, so it
     * must stay last; earlier it would shadow the other two.
     */
    private ColorStateList createTextColors() {
        int[] colors = new int[]{-16777216, -16777216, -1711276033};
        int[][] states = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_focused}, new int[0]};
        return new ColorStateList(states, colors);
    }

    public RecommendAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        items = new ArrayList<AppIconItem>();
        initView(context);
    }

    /**
     * Copies recommends entries 0 to MAX_ITEMS-1 into the tiles in order. recommends must be
     * non-null and hold at least MAX_ITEMS entries, otherwise get throws before all tiles are
     * filled.
     */
    private void setAppData() {
        for (int i = 0; i < MAX_ITEMS; i++) {
            // 为每个item设置数据
            items.get(i).setData(recommends.get(i));
        }

    }

    /**
     * Decodes the background asset into a rounded drawable for imgBg. Any failure, such as a
     * missing asset or a decode error, is only logged and leaves imgBg without an image. Does
     * nothing while imgBg is null, which is why initView calls it only after creating imgBg.
     */
    public void loadBackground() {
        if (imgBg != null) {
            try {
                RoundedDrawable drawable = CommonUtils.createRoundedDrawable(getResources(), getContext()
                        .getAssets().open(AD_IMAGE_BG));

                drawable.setCornerRadius(ScreenAdapter.getInstance().scaleWidth(6));
                drawable.paint.setAntiAlias(true);
                drawable.invalidateSelf();

                imgBg.setImageDrawable(drawable);
            } catch (Exception e) {
                Logger2.error(TAG, e);
            }
        }
    }


    private static final String AD_IMAGE_BG = "app_recom_ad_bg.png";
    /**
     * Builds the whole view tree once from the constructor: background, title, the two buttons,
     * the tile grid, and then the install receiver. bgDrawable is decoded from the same asset as
     * imgBg but kept separately; a decode failure is logged and leaves it null.
     */
    @Override
    public void initView(Context context) {
        try {
            InputStream in = context.getAssets().open(AD_IMAGE_BG);
            try {
                bgDrawable = Drawable.createFromStream(in, AD_IMAGE_BG);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        // 初始化下载管理器单例
        DownloadManager.getInstance(getContext());

        imgBg = new ImageView(context);
        setBackgroundColor(0xcc000000);

        RelativeLayout.LayoutParams imgBgParams = ScreenAdapter.getInstance().createLayoutParams(480, 200, 960, 540);
        imgBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgBg.setLayoutParams(imgBgParams);
        loadBackground();
        addView(imgBg);

        tvTitle = new TextView(context);
        RelativeLayout.LayoutParams tvTitleLayoutParams = ScreenAdapter.getInstance().createLayoutParams(824, 226, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(tvTitleLayoutParams);
        tvTitle.setTextSize(ScreenAdapter.getInstance().scaleTextSize(34));
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText("为您推荐以下应用");
        addView(tvTitle);

        //button
        btExit = createButton(ScreenAdapter.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
        btExit.setId(EXIT_BUTTON_ID);
        addView(btExit);

        btRetry = createButton(ScreenAdapter.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
        btRetry.setId(RETRY_BUTTON_ID);
        addView(btRetry);

        // 内容
        itemsLayout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams itemsLayoutParams = ScreenAdapter.getInstance().createLayoutParams(480, 282, 960, 424);
        itemsLayout.setLayoutParams(itemsLayoutParams);
        itemsLayout.setPadding(PADDING_X, 0, PADDING_X, 0);
        addView(itemsLayout);

        // Places tile index in column index % 3 of row index / 3, using left and top margins
        // inside the FrameLayout. Each column step is two side gaps plus the 190-unit tile width.
        // With unscaled numbers, index 4 lands in column 1 of the second row: left =
        // (45*2+190)*1+45 = 325, top = 24+200 = 224.
        for (int index = 0; index < MAX_ITEMS; index++) {
            // Each tile needs its own LayoutParams object. The field only keeps the last one;
            // reusing a single object would give every tile the same margins.
            appItemDataLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            item = new AppIconItem(getContext());

            if (index < 3) {
                appItemDataLayoutParams.setMargins((MARGIN_X * 2 + ScreenAdapter.getInstance().scaleWidth(190)) * index + MARGIN_X,
                        0, 0, 0);
            } else {
                appItemDataLayoutParams.setMargins((MARGIN_X * 2 + ScreenAdapter.getInstance().scaleWidth(190)) * (index - 3) + MARGIN_X,
                        MARGIN_Y + ScreenAdapter.getInstance().scaleWidth(200), 0, 0);
            }

            item.setLayoutParams(appItemDataLayoutParams);
            //将项添加到内容布局
            itemsLayout.addView(item);
            // 保存项
            items.add(index, item);

        }

        //注册应用安装的广播接收者，监测包的安装
        receiver = new PackageAddedReceiver();
        // Registered on the application context, so onDetachedFromWindow must unregister it there.
        // onAttachedToWindow registers it again when the view is attached again after detaching.
        registerPackageAddedReceiver(receiver);
        // Marked as registered here so that the first onAttachedToWindow does not register the
        // same receiver a second time.
        receiverRegistered = true;
    }

    /**
     * Creates a centered text button. Its text color follows createTextColors, and its background
     * switches by state between a stroked drawable and a plain rounded drawable from DrawableUtil.
     * The caller assigns the id and adds the button.
     */
    private TextView createButton(RelativeLayout.LayoutParams btParams, String text) {
        TextView bt = new TextView(getContext());
        bt.setTextColor(createTextColors());
        bt.setLayoutParams(btParams);

        bt.setText(text);
        bt.setTextSize(ScreenAdapter.getInstance().scaleTextSize(32));
        bt.setGravity(Gravity.CENTER);

        Drawable ld = DrawableUtil.createStateDrawable(DrawableUtil.createStrokeDrawable(getContext(),
                Color.BLACK, 8, Color.WHITE, 4, Color.WHITE,
                ScreenAdapter.getInstance().scaleWidth(40)),
                DrawableUtil.createRoundedDrawable(-12828602, ScreenAdapter.getInstance().scaleWidth(40)));
        bt.setBackgroundDrawable(ld);

        return bt;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only when the flag is set, because Android throws IllegalArgumentException
        // when an unregistered receiver is unregistered. Clearing the flag lets a later attach
        // register again.
        if (receiverRegistered) {
            DalsariaAdManager.getInstance().getApplicationContext().unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        // Clears the manager's exit-or-splash-showing flag each time this view leaves the window.
        DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only after a detach has cleared the flag; on the first attach, initView has
        // already registered.
        if (!receiverRegistered) {
            registerPackageAddedReceiver(receiver);
            receiverRegistered = true;
        }
    }

    /**
     * Handles package-added broadcasts. For a package found in recommends, it drops the download
     * entry and moves the entry behind all others, so the refilled tiles show it last.
     */
    public class PackageAddedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                // The data string has the form "package:<name>", so everything after the first
                // colon is the package name; "package:com.example.app" gives "com.example.app".
                String packageName = intent.getDataString();
                packageName = packageName.substring(packageName.indexOf(":") + 1);

                if (recommends != null && recommends.size() > 0) {
                    for (AppItemData item : recommends) {
                        String itemName = item.getPackageName();
                        if (itemName.equals(packageName)) {
                            DownloadManager.getInstance(getContext()).deleteDownloadEntry(true, item.getDownloadUrl());
                            // Moving the match to the end changes which six entries are shown.
                            // With eight entries and a match at index 2, the tiles afterwards show
                            // old indices 0, 1, 3, 4, 5 and 6. Returning right after the change
                            // keeps the for-each from iterating the modified list.
                            recommends.remove(item);
                            recommends.add(item);
                            refresh(RecommendAdView.this);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the retry button; no separate cancel button exists.
     */
    public TextView getBtCancel() {
        return btRetry;
    }

    public TextView getBtExit() {
        return btExit;
    }

    /**
     * Empties the shared list object, which is the same one passed to setRecommendAppData, and
     * then drops the reference. setAppData would throw until new data is set.
     */
    public void clearRecommendations() {
        if (recommends != null) {
            recommends.clear();
            recommends = null;
        }
    }

    /**
     * Matches PACKAGE_ADDED broadcasts. The package data scheme is required because these
     * broadcasts carry a package: URI, and a filter without a scheme would not match them.
     * Registration goes through the manager's application context, which onDetachedFromWindow also
     * uses to unregister.
     */
    public void registerPackageAddedReceiver(PackageAddedReceiver receiver) {

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");

        DalsariaAdManager.getInstance()
                .getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * Keeps the list by reference and fills the tiles at once, so the list needs at least
     * MAX_ITEMS entries. Entries past the sixth are held in reserve for the install receiver to
     * rotate in.
     */
    public void setRecommendAppData(List<AppItemData> list) {
        recommends = list;
        setAppData();
    }
}
