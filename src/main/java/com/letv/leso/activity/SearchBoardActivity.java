/*
 * Shows a search screen whose input, suggestion and result panels sit side by side in one
 * horizontal scroll view, at scroll offsets originEdge, leftEdge and middleEdge. Touch scrolling
 * reported by the scroll view ends either in a snap to the nearest offset or in a slide toward the
 * reported direction. The panels themselves ask for left, right or named moves through the
 * SlideController methods. Every real panel change goes through switchPanel, which hides the old
 * panel, animates the scroll and sets inputLocked, and that flag then blocks focus display, slide
 * requests, touches and keys. The DeviceInfo singleton is wired as a listener of every panel and
 * of the optional voice overlay.
 */
package com.letv.leso.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.leso.res.R;
import com.letv.core.debug.log.Log;
import com.letv.core.scaleview.ScaleManager;
import com.letv.leso.define.log.LogTag;
import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.utils.DeviceUtils;
import com.letv.leso.manager.VoiceInputManager;
import com.letv.leso.panel.FocusController;
import com.letv.leso.panel.SearchInputPanel;
import com.letv.leso.panel.SearchResultPanel;
import com.letv.leso.panel.SearchSuggestionPanel;
import com.letv.leso.panel.SlideController;
import com.letv.leso.panel.SlidePanel;
import com.letv.leso.panel.SlideableSearchPanel;
import com.letv.leso.panel.VoiceInputPanel;
import com.letv.leso.view.LesoHorizontalScrollView;
import com.letv.leso.view.TouchEventListener;

/**
 * 搜索面板
 * @means 控制左-中-右三个面板的显示和滑动切换逻辑。
 */
public class SearchBoardActivity extends LesoBaseActivity implements TouchEventListener, SlideController, FocusController {
    private LesoHorizontalScrollView scrollView;
    private SearchInputPanel inputPanel;
    private SearchSuggestionPanel suggestionPanel;
    private SearchResultPanel resultPanel;
    private VoiceInputPanel voicePanel;

    /**
     * @means 当前面板
     */
    SlidePanel currentPanel;
    /**
     * @means 输入锁定
     */
    boolean inputLocked = false;

    /**
     * Scroll offsets of the three panels: leftEdge is the input panel's width and middleEdge adds
     * the suggestion panel's width; both stay 0 until measurePanelEdges runs after layout, so
     * earlier scrolls all target offset 0.
     */
    private final int originEdge = 0;
    private int leftEdge = 0;
    private int middleEdge = 0;
    private final Handler handler = new Handler();
    /**
     * Posted 500 ms after each switch, the same length as the scroll animation, so it runs once
     * the panel has come to rest; it is given this activity.
     */
    private final Runnable snapRunnable = new PanelSwitchEndRunnable(this);

    /**
     * @means 滚动到左侧面板
     */
    public void scrollToLeftPanel() {
        scrollView.animateScrollTo(originEdge, 500);
    }

    /**
     * 滚动到中间面板
     */
    public void scrollToMiddlePanel() {
        scrollView.animateScrollTo(leftEdge, 500);
    }

    /**
     * 根据方向slide
     * @means 根据方向选择要展示的面板
     * @param direction 方向, 16 表示向左, 1 表示向右
     */
    private void slideByDirection(int direction) {
        // At exactly scrollX == leftEdge the first two branches match, so the <= branches are
        // reached only left of the suggestion panel; a direction other than 16 or 1, or no
        // candidate with content, leaves panel null and selectPanel then does nothing.
        int scrollX = scrollView.getScrollX();
        SlideableSearchPanel panel = null;
        if (scrollX >= leftEdge && direction == 16) {
            if (suggestionPanel.hasContent()) {
                panel = suggestionPanel;
            } else if (inputPanel.hasContent()) {
                panel = inputPanel;
            }
        } else if (scrollX >= leftEdge && direction == 1) {
            if (resultPanel.hasContent()) {
                panel = resultPanel;
            } else if (suggestionPanel.hasContent()) {
                panel = suggestionPanel;
            } else if (inputPanel.hasContent()) {
                panel = inputPanel;
            }
        } else if (scrollX <= leftEdge && direction == 16) {
            if (inputPanel.hasContent()) {
                panel = inputPanel;
            }
        } else if (scrollX <= leftEdge && direction == 1) {
            if (suggestionPanel.hasContent()) {
                panel = suggestionPanel;
            } else if (inputPanel.hasContent()) {
                panel = inputPanel;
            }
        }
        selectPanel(panel);
    }

    /**
     * 切面板
     * @param panel 面板
     */
    private void switchPanel(SlidePanel panel) {
        // Locks before the animation starts so focus, slide, touch and key handling stay blocked
        // while the view scrolls.
        inputLocked = true;
        currentPanel.hide();
        currentPanel = panel;

        if (panel == inputPanel) {
            scrollToLeftPanel();
        } else if (panel == suggestionPanel) {
            scrollToMiddlePanel();
        } else {
            scrollToRightPanel();
        }
        handler.postDelayed(snapRunnable, 500);
    }

    /**
     * 选择面板
     * @means 确定要展示的面板
     * @param panel 面板
     */
    private void selectPanel(SlidePanel panel) {
        // A null panel leaves the scroll where the user let go; re-selecting the current panel
        // only re-animates to its offset without locking or hiding, so a partial drag springs
        // back.
        if (panel != null) {
            if (currentPanel == panel) {
                if (currentPanel == inputPanel) {
                    scrollToLeftPanel();
                } else if (currentPanel == suggestionPanel) {
                    scrollToMiddlePanel();
                } else if (currentPanel == resultPanel) {
                    scrollToRightPanel();
                }
            } else {
                switchPanel(panel);
            }
        }
    }

    /**
     * @means 聚焦
     */
    @Override
    public void onFocusEnter() {
        if (!inputLocked) {
            showFocusView();
        }
    }

    /**
     * @means 焦点移动
     */
    @Override
    public void onFocusMoved() {
        if (!inputLocked) {
            showFocusView();
        }
    }

    /**
     * @means 焦点清除
     */
    @Override
    public void onFocusCleared() {
        // Clearing or losing focus hides the focus view even while input is locked.
        hideFocusView();
    }

    /**
     * @means 焦点丢失
     */
    @Override
    public void onFocusLost() {
        hideFocusView();
    }

    /**
     * @means 初始化视图
     */
    private void initViews() {
        setContentView(R.layout.activity_search_board);

        // 横向滑动的视图
        scrollView = (LesoHorizontalScrollView) findViewById(R.id.searchboard_scroll_view);
        scrollView.setBackgroundResource(R.drawable.search_board_bg);
        scrollView.setOnTouchEventListener(this);

        // 四个主要面板: 输入、推荐、搜索结果、语音输入
        inputPanel = (SearchInputPanel) findViewById(R.id.searchboard_left_container);
        inputPanel.setSlideController(this);
        inputPanel.setOnKeywordChangeListener(DeviceInfo.getInstance());

        suggestionPanel = (SearchSuggestionPanel) findViewById(R.id.searchboard_middle_container);
        suggestionPanel.setSlideController(this);
        suggestionPanel.addListener(DeviceInfo.getInstance());
        // The input panel also listens to the suggestion panel, so it receives suggestion events
        // alongside DeviceInfo.
        suggestionPanel.addListener(inputPanel);

        resultPanel = (SearchResultPanel) findViewById(R.id.searchboard_right_container);
        resultPanel.setSlideController(this);
        resultPanel.setOnResultModifyListener(DeviceInfo.getInstance());

        currentPanel = inputPanel;

        // Both observers are registered statically on DeviceInfo here and removed again in
        // onDestroy.
        DeviceInfo.registerObserver(suggestionPanel.getDataObserver());
        DeviceInfo.registerObserver(resultPanel.getDataObserver());

        // 语音输入
        if (DeviceUtils.isVoiceSupported()) {
            // Inflated without a parent and scaled, then its container is added straight to the
            // activity's content root so it overlays the scroll view; voicePanel stays null when
            // voice is unsupported, which the dispatch methods check.
            View voiceInputView = getLayoutInflater().inflate(R.layout.searchboard_voice_input_panel, null);
            ScaleManager.getInstance().scaleView(voiceInputView);
            voicePanel = (VoiceInputPanel) voiceInputView.findViewById(R.id.searchboard_voice_input_container);
            voicePanel.setFocusController(this);
            ((ViewGroup)findViewById(android.R.id.content)).addView(voicePanel);
            voicePanel.setVoiceInputResultListener(DeviceInfo.getInstance());
        }
    }

    /**
     * @means 计算面板边界
     * 滚动的距离使用面板宽度来得到
     */
    private void measurePanelEdges() {
        // getWidth returns 0 before layout, so each edge is measured only while still 0 and kept
        // once non-zero; a 600 px input panel and a 700 px suggestion panel give leftEdge 600 and
        // middleEdge 1300.
        if (leftEdge == 0) {
            leftEdge = inputPanel.getWidth();
        }
        if (middleEdge == 0) {
            middleEdge = leftEdge + suggestionPanel.getWidth();
        }
    }

    /**
     * @means 就近选择一个面板
     * 会和当前距离比较，选择最近的面板。
     */
    private void snapToNearestPanel() {
        int scrollX = scrollView.getScrollX();
        // Because originEdge is 0 this is just scrollX; with leftEdge 600, middleEdge 1300 and
        // scrollX 800 the distances are 800, 200 and 500, so the suggestion panel wins if it has
        // content, otherwise the input panel.
        int diffPositive = Math.abs(scrollX + originEdge);
        int diffZero = Math.abs(scrollX - leftEdge);
        int diffNegative = Math.abs(scrollX - middleEdge);
        int minDiff = Math.min(Math.min(diffPositive, diffZero), diffNegative);
        SlideableSearchPanel panel = null;
        // On a tie the checks run from right to left, so the rightmost tied panel with content
        // wins; a nearest panel without content falls back leftward to the next one that has
        // content.
        if (minDiff == diffNegative && resultPanel.hasContent()) {
            panel = resultPanel;
        } else if ((minDiff == diffNegative || minDiff == diffZero) && suggestionPanel.hasContent()) {
            panel = suggestionPanel;
        } else if (inputPanel.hasContent()) {
            panel = inputPanel;
        }
        selectPanel(panel);
    }

    @Override
    public void onScrollIdle(int direction) {
        // Direction 0 snaps to the nearest panel; any other value is handed to slideByDirection.
        if (direction == 0) {
            snapToNearestPanel();
        } else {
            slideByDirection(direction);
        }
    }

    @Override
    public void onScrollRelease(int direction) {
        // Routed exactly as in onScrollIdle.
        if (direction == 0) {
            snapToNearestPanel();
        } else {
            slideByDirection(direction);
        }
    }

    /**
     * 左滑动
     * @means 切换到当前面板左边的面板
     */
    @Override
    public boolean onLeftSlideRequest() {
        boolean panelSwitched = false;
        if (!inputLocked) {
            // From suggestion it moves left only when input has content; from result it moves to
            // suggestion, or else to input even if input is empty; from input nothing moves and
            // false tells the caller the request was not handled.
            if (currentPanel ==  suggestionPanel && inputPanel.hasContent()) {
                switchPanel(inputPanel);
                panelSwitched = true;
            } else if (currentPanel == resultPanel) {
                if (suggestionPanel.hasContent()) {
                    switchPanel(suggestionPanel);
                } else {
                    switchPanel(inputPanel);
                }
                panelSwitched = true;
            }
        }
        return panelSwitched;
    }

    @Override
    public boolean onRightSlideRequest() {
        boolean panelSwitched = false;
        if (!inputLocked) {
            // From input an empty suggestion panel is skipped and results are shown directly; from
            // the result panel there is nowhere further right, so false is returned.
            if (currentPanel == inputPanel) {
                if (suggestionPanel.hasContent()) {
                    switchPanel(suggestionPanel);
                    panelSwitched = true;
                } else if (resultPanel.hasContent()) {
                    switchPanel(resultPanel);
                    panelSwitched = true;
                }
            } else if (currentPanel == suggestionPanel) {
                if (resultPanel.hasContent()) {
                    switchPanel(resultPanel);
                    panelSwitched = true;
                }
            }
        }
        return panelSwitched;
    }

    @Override
    public boolean isCurrentPanel(SlidePanel panel) {
        return panel == currentPanel;
    }

    /**
     * 请求显示某个面板
     * 如果不是当前面板，则切换到该面板
     */
    @Override
    public void onPanelRequested(SlidePanel panel) {
        // Unlike selectPanel, a request for the current panel does nothing, not even a re-scroll,
        // and the request is not checked against inputLocked.
        if (panel != currentPanel) {
            switchPanel(panel);
        }
    }

    @Override
    public boolean isTouchLocked() {
        return inputLocked;
    }

    /**
     * 锁定或语音面板显示时拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches reach the views only when unlocked and the voice overlay is absent or hidden;
        // otherwise returning true consumes them.
        if (!isTouchLocked() && (voicePanel == null || voicePanel.getVisibility() != View.VISIBLE)) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!inputLocked && (voicePanel == null || voicePanel.getVisibility() != View.VISIBLE)) {
            // Only the ACTION_DOWN of Back or Escape triggers onBackPressed; the matching up event
            // falls through to the current panel.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackPressed();
                return true;
            }
            // Every other key goes straight to the current panel's own dispatch instead of the
            // activity's default handling.
            return ((View)currentPanel).dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events are forwarded even while locked or while the voice overlay is
        // visible.
        return ((View)currentPanel).onGenericMotionEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back from suggestion or result returns to the input panel; only on the input panel does
        // the activity take its default back action.
        if (currentPanel != inputPanel) {
            switchPanel(inputPanel);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.print(LogTag.LesoSearchBoard, "SearchBoardActivity onCreate");

        initViews();
        if (DeviceUtils.isVoiceSupported()) {
            voiceEnabled = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.print(LogTag.LesoSearchBoard, "SearchBoardActivity onResume");

        if (DeviceUtils.isVoiceSupported()) {
            // The voice manager is resumed and handed this activity's panel on each resume, and
            // paused in onPause, only when voice is supported.
            VoiceInputManager.resume();
            VoiceInputManager.setVoicePanel(voicePanel);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.print(LogTag.LesoSearchBoard, "SearchBoardActivity onPause");

        if (DeviceUtils.isVoiceSupported()) {
            VoiceInputManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before the DeviceInfo instance is released, reversing the
        // registration in initViews.
        DeviceInfo.unregisterObserver(suggestionPanel.getDataObserver());
        DeviceInfo.unregisterObserver(resultPanel.getDataObserver());

        DeviceInfo.getInstance().release();

        Log.print(LogTag.LesoSearchBoard, "SearchBoardActivity onDestroy");

        super.onDestroy();
    }

    /**
     * @means 滚动到右侧面板
     */
    public void scrollToRightPanel() {
        scrollView.animateScrollTo(middleEdge, 500);
        // Every scroll to the right panel notifies DeviceInfo, including when the result panel is
        // merely re-selected.
        DeviceInfo.getInstance().onResultPanelShown();
    }

    /**
     * Lets the immediate search run on the first window focus gain only.
     */
    private boolean keywordPending = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        String immediatelySearchKeyword = null;
        if (hasFocus) {
            // The extra is overwritten right after reading so a later focus gain does not see the
            // keyword again; when the extra was never set the search receives null.
            immediatelySearchKeyword = getIntent().getStringExtra("immediately_search_keyword");
            getIntent().putExtra("immediately_search_keyword", "");
        }

        if (hasFocus && keywordPending) {
            Log.print(LogTag.LesoSearchBoard, "immediatelySearchKeyword = " + immediatelySearchKeyword);
            DeviceInfo.getInstance().searchImmediately(immediatelySearchKeyword);
            keywordPending = false;
        }

        // Called on every focus change because widths are known by then; once both edges are
        // non-zero measurePanelEdges changes nothing.
        measurePanelEdges();
    }
}
