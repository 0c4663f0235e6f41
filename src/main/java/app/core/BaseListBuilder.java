package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONObject;

/**
 * The exposure tracking of one list: when an item is shown, selected (focused) or clicked, its
 * event is sent with the item's params. An empty event name sends nothing.
 */
public abstract class BaseListBuilder {
    public final String showEvent;
    public final String clickEvent;
    public final String selectEvent;

    public BaseListBuilder(String showEvent, String clickEvent, String selectEvent) {
        this.showEvent = showEvent;
        this.clickEvent = clickEvent;
        this.selectEvent = selectEvent;
    }

    /**
     * The params of the item at the position; null sends the event without params.
     */
    public abstract JSONObject buildItemJson(int position);

    public void onItemShown(int position) {
        report(showEvent, position);
    }

    public void onItemFocused(int position) {
        report(selectEvent, position);
    }

    public void onItemClicked(int position) {
        report(clickEvent, position);
    }

    public final void report(String event, int position) {
        if (!TextUtils.isEmpty(event)) {
            TeaTracker.track(event, buildItemJson(position));
        }
    }
}
