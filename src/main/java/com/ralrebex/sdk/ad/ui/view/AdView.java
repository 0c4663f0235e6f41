/*
 * Base ad view holding four overlay widgets: tag, countdown, skip countdown and skip tip.
 * initViews creates them through WidgetFactory and lays them out. Sizes and margins are scaled by
 * the display scale. The three flags set by setCountDownConfig decide which widgets show.
 * updateRemainTime and enableSkip switch between the skip countdown and skip tip as time passes.
 * releaseWidgets drops all four.
 */
package com.ralrebex.sdk.ad.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrebex.sdk.ad.ui.view.widget.WidgetFactory;
import com.ralrebex.sdk.ad.ui.view.widget.impl.AdTagWidget;
import com.ralrebex.sdk.ad.ui.view.widget.impl.CountDownWidget;
import com.ralrebex.sdk.ad.ui.view.widget.impl.SkipCountDownWidget;
import com.ralrebex.sdk.ad.ui.view.widget.impl.SkipTipWidget;
import com.ralrebex.sdk.ad.util.DisplayUtil;
import com.ralrebex.sdk.ad.util.LogUtil;

/**
 * View基类,负责管理View及旗下Widget的布局等
 */
public class AdView extends RelativeLayout {
    public static final String VIDEO_VIEW_TAG = "ad_video_view";
    public static final String TAG = AdView.class.getSimpleName();
    /**
     * 倒计时和跳过的显示参数
     */
    public boolean countDownEnabled;
    /**
     * Whether the skip widgets are shown at all.
     */
    public boolean skipEnabled;
    /**
     * True once skipping is allowed; the skip tip then replaces the skip countdown.
     */
    public boolean skipped;

    public AdTagWidget tagWidget;
    public CountDownWidget countDownWidget;
    public SkipCountDownWidget skipCountDownWidget;
    public SkipTipWidget skipTipWidget;

    public AdView(Context context) {
        super(context);
        // Without this a ViewGroup skips onDraw.
        setWillNotDraw(false);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /**
     * 初始化Widgets
     */
    private void initWidgets() {
        Context context = getContext();
        // Each cast relies on the factory returning the matching widget class for that id.
        tagWidget = (AdTagWidget) WidgetFactory.createWidget(10, context, this);
        countDownWidget = (CountDownWidget) WidgetFactory.createWidget(11, context, this);
        skipCountDownWidget = (SkipCountDownWidget) WidgetFactory.createWidget(12, context, this);
        skipTipWidget = (SkipTipWidget) WidgetFactory.createWidget(13, context, this);
        // layoutWidgets reads the three flags, so setCountDownConfig must run before initViews for
        // the initial visibility to be right.
        layoutWidgets();
    }

    /**
     * 初始化View
     */
    public void initViews() {
        initWidgets();
    }

    /**
     * Safe to call twice because each widget is null-checked. Afterwards enableSkip,
     * updateRemainTime and layoutWidgets dereference null widgets, so they must not be called.
     */
    public void releaseWidgets() {
        if (tagWidget != null) {
            tagWidget.release();
            tagWidget = null;
        }
        if (countDownWidget != null) {
            countDownWidget.release();
            countDownWidget = null;
        }
        if (skipCountDownWidget != null) {
            skipCountDownWidget.release();
            skipCountDownWidget = null;
        }
        if (skipTipWidget != null) {
            skipTipWidget.release();
            skipTipWidget = null;
        }
    }

    public void setCountDownConfig(boolean show, boolean skipEnabled, boolean skipped) {
        LogUtil.debug(TAG, "initCountDownAndSkip");
        countDownEnabled = show;
        this.skipEnabled = skipEnabled;
        this.skipped = skipped;
    }

    /**
     * When skip is disabled this is a no-op and skipped stays unchanged.
     */
    public void enableSkip() {
        LogUtil.debug(TAG, "now can skip ad, showSkip = " + skipEnabled);
        if (!skipEnabled) {
            return;
        }
        skipped = true;
        skipCountDownWidget.setVisible(false);
        skipTipWidget.setVisible(true);
    }

    /**
     * For example, total 15, skip 5 and elapsed 3 show 12 on the countdown and 2 on the skip
     * countdown. Disabled widgets are left as they are, not hidden.
     */
    public void updateRemainTime(int totalTime, int skipTime, int elapsedTime) {
        if (countDownEnabled) {
            countDownWidget.setVisible(true);
            countDownWidget.setRemainTime(totalTime - elapsedTime);
        }
        if (skipEnabled) {
            if (skipped) {
                skipTipWidget.setVisible(true);
            } else {
                skipCountDownWidget.setVisible(true);
                skipCountDownWidget.setRemainTime(skipTime - elapsedTime);
            }
        }
    }

    public void layoutWidgets() {
        tagWidget.setTextSize(toScaledPx(tagWidget.getOriginTextSize()));
        // Sizes and margins are given unscaled and converted by toScaledPx.
        tagWidget.setWidgetLayoutParams(createLayoutParams(98, 48, 0, 0, 0, 0));
        tagWidget.setVisible(true);

        countDownWidget.setTextSize(toScaledPx(countDownWidget.getOriginTextSize()));
        countDownWidget.setWidgetLayoutParams(createLayoutParams(56, 56, 0, 43, 50, 0));
        countDownWidget.setVisible(countDownEnabled);

        skipCountDownWidget.setTextSize(toScaledPx(skipCountDownWidget.getOriginTextSize()));
        // The skip countdown and skip tip share one position; the flags make them mutually
        // exclusive.
        skipCountDownWidget.setWidgetLayoutParams(createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 50, 125, 0));
        skipCountDownWidget.setVisible(skipEnabled && !skipped);

        skipTipWidget.setTextSize(toScaledPx(skipTipWidget.getOriginTextSize()));
        skipTipWidget.setWidgetLayoutParams(createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 50, 125, 0));
        skipTipWidget.setVisible(skipEnabled && skipped);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private int toScaledPx(int valLdpi) {
        // Adding 0.5 before the int cast rounds non-negative results: a scale of 1.5 turns 43 into
        // 65.
        return (int) (DisplayUtil.getScale(getContext()) * (float) valLdpi + 0.5F);
    }

    /**
     * 创建LayoutParams。
     */
    public LayoutParams createLayoutParams(int originWidth, int originHeight, int marginLeft, int marginTop,
            int marginRight, int marginBottom) {
        int left = toScaledPx(marginLeft);
        int top = toScaledPx(marginTop);
        int right = toScaledPx(marginRight);
        int bottom = toScaledPx(marginBottom);
        // The MATCH_PARENT and WRAP_CONTENT constants bypass scaling. At a scale of 2,
        // WRAP_CONTENT (-2) would become -3.5, which the cast truncates to -3 and no longer
        // matches the constant.
        int width = ((originWidth == ViewGroup.LayoutParams.MATCH_PARENT) || (originWidth == ViewGroup.LayoutParams.WRAP_CONTENT)) ? originWidth : toScaledPx(originWidth);
        int height = ((originHeight == ViewGroup.LayoutParams.MATCH_PARENT) || (originHeight == ViewGroup.LayoutParams.WRAP_CONTENT)) ? originHeight : toScaledPx(originHeight);
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        return params;
    }
}
