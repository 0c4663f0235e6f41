/*
 * Wraps another click listener so that each click first goes to ViewHelper, then may send a
 * tracking event, then reaches the wrapped listener. The event is sent through TeaTracker only
 * when a tracker is set, the view carries an Integer under R.id.tag_event, and the reporter has a
 * non-empty click event name.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

/**
 * 带埋点功能的点击事件，外层包一个View.OnClickListener
 */
public class TrackingClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final TrackingHandler tracker;

    public TrackingClickListener(View.OnClickListener delegate, TrackingHandler tracker) {
        this.delegate = delegate;
        this.tracker = tracker;
    }

    /**
     * Follows nested wrappers down to the innermost listener, which may be null. A wrapper around
     * a wrapper around L returns L.
     */
    public View.OnClickListener unwrap() {
        if (delegate instanceof TrackingClickListener) {
            return ((TrackingClickListener) delegate).unwrap();
        }
        return delegate;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.onViewClicked(v);
        if (tracker != null) {
            // Any TrackingHandler that is not an ItemClickCallback throws here.
            ItemClickCallback handler = (ItemClickCallback) tracker;
            // 视图上的事件标记决定上报的参数
            Object tag = v.getTag(R.id.tag_event);
            // The Integer tag is the item index passed to buildItemJson. A missing or non-Integer
            // tag skips reporting, but the click is still delegated.
            if (tag instanceof Integer) {
                BaseListBuilder reporter = handler.reporter;
                int eventIndex = (Integer) tag;
                if (!TextUtils.isEmpty(reporter.clickEvent)) {
                    JSONObject params = reporter.buildItemJson(eventIndex);
                    TeaTracker.track(reporter.clickEvent, params);
                }
            }
        }
        // The wrapped listener runs after tracking, and a null delegate makes the click
        // tracking-only.
        if (delegate != null) {
            delegate.onClick(v);
        }
    }

    /**
     * Declares no methods; onClick works only with handlers that are also ItemClickCallback.
     */
    public interface TrackingHandler {
    }
}
