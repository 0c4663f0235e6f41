/*
 * Shows search suggestions in a SuggestionListView backed by a SuggestionAdapter, plus a
 * clear-history entry, and forwards the user's choices to registered SuggestionListeners. The base
 * class tracks focus in focusedView; when a suggestion row gains focus, focusTask is posted on
 * suggestionHandler to run one second later, and that pending run is cancelled on focus loss,
 * click or hide. OK either empties the list and calls onDismiss on each listener, or hands the
 * focused row's Suggestion tag to each listener and asks slideController to slide right. Left and
 * right keys always go to slideController, so only up and down move focus inside the panel.
 */
package com.letv.leso.panel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.app.R;
import com.letv.leso.adapter.SuggestionAdapter;
import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.report.PvReportBuilder;
import com.letv.leso.report.ReportSender;
import com.letv.leso.model.PvReportModel;
import com.letv.leso.model.Suggestion;
import com.letv.leso.view.SuggestionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想词面板SearchSuggestionPanel，负责显示联想词并通知监听者
 *  
 */
@TargetApi(12)
public class SearchSuggestionPanel extends SlideableSearchPanel {

    SuggestionListView suggestionList;
    SuggestionAdapter suggestionAdapter;
    /**
     * Read only in show(), where KEYWORD_SUGGESTIONS selects row 1 instead of row 0 as the default
     * focus.
     */
    SuggestionMode suggestionMode;
    View clearHistoryView;
    /**
     * Notified in registration order; duplicates are not filtered, so a listener added twice is
     * called twice.
     */
    final List<SuggestionListener> suggestionListeners = new ArrayList<SuggestionListener>();
    /**
     * Carries the Suggestion of the row that last gained focus and is posted 1000 ms later; it is
     * cancelled on focus loss, on click and on hide.
     */
    private final FocusSuggestionTask focusTask = new FocusSuggestionTask(this);
    /**
     * Runs focusTask and is also returned by getDataObserver.
     */
    private final Handler suggestionHandler = new SuggestionHandler(this);

    public SearchSuggestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the focused view's declared down neighbour; NO_ID, a missing view or a hidden view
     * leaves focus unchanged.
     */
    private void focusDown() {
        if(focusedView != null) {
            int targetId = focusedView.getNextFocusDownId();
            if (targetId != View.NO_ID) {
                View nextFocusView = this.findViewById(targetId);
                if (nextFocusView != null && nextFocusView.getVisibility() == View.VISIBLE) {
                    nextFocusView.requestFocus();
                }
            }
        }
    }

    private void focusUp() {
        // From the clear-history entry, up wraps to the last list row if the list has rows; a view
        // whose id equals the adapter's first item id also wraps to the last row when
        // clear-history is hidden.
        if (focusedView == clearHistoryView && suggestionList.getChildCount() != 0) {
            suggestionList.getChildAt(suggestionList.getChildCount()-1).requestFocus();
        } else if (focusedView != null && focusedView.getId() == suggestionAdapter.getItemId(0) && clearHistoryView.getVisibility() != View.VISIBLE) {
            //当前焦点已经处于列表第一项，而且“清除历史记录”项不可见
            suggestionList.getChildAt(suggestionList.getChildCount() - 1).requestFocus();
        } else if (focusedView != null) {
            // Otherwise the declared up neighbour is used under the same rules as focusDown.
            int targetId = focusedView.getNextFocusUpId();
            if (targetId != View.NO_ID) {
                View nextFocusView = this.findViewById(targetId);
                if (nextFocusView != null && nextFocusView.getVisibility() == View.VISIBLE) {
                    nextFocusView.requestFocus();
                }
            }
        }
    }

    @Override
    public void show() {
        // super.show() runs first so children can take focus again before any requestFocus below.
        super.show();
        this.setBackgroundResource(R.drawable.searchboard_suggestion_pannel_bg);
        slideController.onFocusEnter();        
        // Focus returns to the last focused suggestion; if there is none, or it was clear-history,
        // the default is row 1 in KEYWORD_SUGGESTIONS mode with at least two rows, else row 0,
        // else the clear-history entry.
        if (focusedView != null && focusedView != clearHistoryView) {
            focusedView.requestFocus();
        } else {            
            if (suggestionList.getChildCount() > 1 && suggestionMode == SuggestionMode.KEYWORD_SUGGESTIONS) {
                suggestionList.getChildAt(1).requestFocus();
            } else if (suggestionList.getChildCount() > 0){
                //如果suggestion列表有项目，则把焦点放在第一项
                suggestionList.getChildAt(0).requestFocus();
            } else {//如果列表中没东西，则默认焦点设在"清除历史记录"项上
                clearHistoryView.requestFocus();
            }
        }        
    }

    public void addListener(SuggestionListener listener) {
        suggestionListeners.add(listener);
    }

    @Override
    public void hide() {
        super.hide();
        // The pending focus task is cancelled so it cannot fire after hiding; resource 0 removes
        // the panel background set in show().
        suggestionHandler.removeCallbacks(focusTask);
        this.setBackgroundResource(0);
        slideController.onFocusLost();
    }

    @Override
    protected void onItemClick() {
        if (focusedView.getId() == R.id.search_clear_history) {// 清除历史记录
            suggestionAdapter.setSuggestions(null);
            suggestionAdapter.notifyDataSetChanged();
            for (SuggestionListener l : suggestionListeners) {
                l.onDismiss();
            }
        } else {// replace
            // The one-second focus task is cancelled first so it cannot run after the choice; each
            // listener gets the row's tag as a Suggestion (SearchInputPanel copies its name into
            // the query), and the panel then asks to slide right.
            suggestionHandler.removeCallbacks(focusTask);
            for (SuggestionListener l : suggestionListeners) {
                l.setSuggestion((Suggestion) focusedView.getTag());
            }
            slideController.onRightSlideRequest();
        }
    }

    @Override
    public boolean hasContent() {
        // Content means at least one row view currently exists in the list.
        return suggestionList.getChildCount() != 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Only ACTION_DOWN is acted on, but every event is consumed; left and right never move
        // focus inside the panel.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            switch (e.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    this.slideController.onRightSlideRequest();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    this.slideController.onLeftSlideRequest();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    focusUp();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    focusDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    onItemClick();
                    break;
            }
        }
        return true;
    }

    @Override
    public void reportPv() {
        // Page-view report for the suggestion page, built the same way as the keyboard's but with
        // its own page code.
        PvReportModel model = PvReportBuilder.getInstance().build(false,
                "6640003", DeviceInfo.getPvSource());
        ReportSender.getInstance().send(model);
    }

    public Handler getDataObserver() {
        return this.suggestionHandler;
    }

    @Override
    public void onClick(View v) {
        // Same two-step click as the keyboard: a click on a non-current panel only brings it in,
        // and on the current panel onItemClick runs only if focus landed on v.
        if (slideController.isCurrentPanel(this)) {
            v.requestFocus();
            if(focusedView == v) {
                onItemClick();
            }
        } else {//现在是滑到页面了
            this.slideController.onPanelRequested(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // clearHistoryView and suggestionList are looked up once, and every other method assumes
        // they are non-null.
        clearHistoryView = this.findViewById(R.id.search_clear_history);
        clearHistoryView.setClickable(true);
        clearHistoryView.setOnClickListener(this);
        suggestionList = (SuggestionListView) this
                .findViewById(R.id.search_suggestion_listview);
        clearHistoryView.setOnFocusChangeListener(this);
        suggestionAdapter = new SuggestionAdapter(getContext());
        // The adapter gets this panel as each row's focus and click listener, so row events reach
        // onFocusChange and onClick.
        suggestionAdapter.setOnItemFocusChangeListener((android.view.View.OnFocusChangeListener) this);
        suggestionAdapter.setOnItemClickListener((android.view.View.OnClickListener) this);
        suggestionAdapter.setClearHistoryId(R.id.search_clear_history);
        suggestionList.setAdapter(suggestionAdapter);
        // Children are blocked from focus until show() lifts the block.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Every focus change on a view other than clear-history sets the selected state of its
        // suggestion_name_text child to match its focus.
        if(view != clearHistoryView && hasFocus) {
            view.findViewById(R.id.suggestion_name_text).setSelected(true);
        } else if(view != clearHistoryView && !hasFocus) {
            view.findViewById(R.id.suggestion_name_text).setSelected(false);
        }
        // super must run before the check below, because it sets focusedView to this view on a
        // gain.
        super.onFocusChange(view, hasFocus);
        if (hasFocus && focusedView != clearHistoryView) {
            // The task is posted only for views whose id is below the adapter count, and only
            // while this is the current panel; e.g. with 5 suggestions, ids 0 to 4 qualify.
            if ( view.getId() < suggestionAdapter.getCount()
                    && slideController.isCurrentPanel(this)) {
                focusTask.setSuggestion((Suggestion) focusedView.getTag());
                suggestionHandler.postDelayed(focusTask, 1000);
            }
        } else if (!hasFocus) {
            // Any focus loss cancels the pending task.
            suggestionHandler.removeCallbacks(focusTask);
        }
    }
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!slideController.isCurrentPanel(this)) {
            //不是当前面板，暂不处理
            return false;
        }
        
        // Scroll handling matches SearchInputPanel: a negative vertical scroll moves down, zero or
        // positive moves up, and the event is consumed.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch(event.getAction()) {
            case MotionEvent.ACTION_SCROLL:
                float vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                if (vScroll < 0.0f) {
                    focusDown();
                } else {
                    focusUp();
                }
                return true;
            }           
        }
        return super.onGenericMotionEvent(event);
    }
}
