/*
 * Image view that shows a badge for the current stream's definition label. The boolean overload
 * reads a remote-config switch and, only if it equals "true", picks the current or stable line's
 * entry from the stream info "rate" list. It passes that entry to the string overload, which hides
 * the view when not playing or when the label is empty. Otherwise the string overload maps the
 * label to a drawable and shows the view, resizing and reloading only when the label differs from
 * the one stored under tag_second.
 */
package com.ralredor.newlive.timeshift;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ralredor.tvcore.ui.widget.RecycleImageView;
import com.belviza.tvlive2.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shared.ImageLoader;
import core.ScaleUtils;
import core.RemoteConfigManager;
import shared.InfoLogger;

public class StreamDefinitionView extends RecycleImageView {

    /**
     * Filled lazily on first lookup; empty or unknown labels resolve to the default badge.
     */
    public Map<String, Integer> definitionMap = null;

    public StreamDefinitionView(Context context) {
        super(context);
    }

    public StreamDefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getDefinitionResId(String definition) {
        if (definitionMap == null) {
            definitionMap = new HashMap<>();
            definitionMap.put("标清", R.drawable.ic_stream_default);
            definitionMap.put("高清", R.drawable.ic_stream_high);
            definitionMap.put("超清", R.drawable.ic_stream_supper);
            definitionMap.put("1080P", R.drawable.ic_stream_1080);
            definitionMap.put("4K", R.drawable.ic_stream_4k);
            definitionMap.put("8K", R.drawable.ic_stream_8k);
        }
        if (TextUtils.isEmpty(definition)) {
            return R.drawable.ic_stream_default;
        }
        if (definitionMap.containsKey(definition)) {
            return definitionMap.get(definition);
        }
        return R.drawable.ic_stream_default;
    }

    /**
     * All-digit labels leave the layout as it is; otherwise the width is 177 for 4K/8K, 168 for
     * 1080P and 100 for others, with height 48, all in design units scaled by ScaleUtils.
     */
    public final void updateLayoutSize(String stringRate) {
        if (TextUtils.isDigitsOnly(stringRate)) {
            return;
        }
        int width;
        if (TextUtils.equals(stringRate, "4K") || TextUtils.equals(stringRate, "8K")) {
            width = 177;
        } else if (TextUtils.equals(stringRate, "1080P")) {
            width = 168;
        } else {
            width = 100;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ScaleUtils.getInstance().scaleWidth(width);
        layoutParams.height = ScaleUtils.getInstance().scaleHeight(48);
    }


    public void setDefinition(String definition, boolean isPlaying) {
        if (!isPlaying || TextUtils.isEmpty(definition)) {
            setVisibility(GONE);
            return;
        }

        try {
            int resId = getDefinitionResId(definition);
            Object tag = getTag(R.id.tag_second);
            // The tag caches the last label, so repeated calls with the same label skip the resize
            // and image load but still make the view visible.
            if (tag == null || !TextUtils.equals(definition, tag.toString())) {
                setTag(R.id.tag_second, definition);
                updateLayoutSize(definition);
                ImageLoader.loadResource(getContext(), resId, this);
            }
            setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setDefinition(boolean stableLine, boolean isPlaying) {
        String switch_stream_definition = RemoteConfigManager.getInstance().getValue("common_document", "switch_stream_definition");
        // With the switch off, this returns without touching visibility or the image.
        if (!TextUtils.equals(String.valueOf(Boolean.TRUE), switch_stream_definition)) {
            return;
        }
        int lineId;
        Map<String, List<String>> streamObj;
        if (stableLine) {
            lineId = InfoLogger.getStableLineIndex();
            streamObj = InfoLogger.getStableStreamInfo();
        } else {
            lineId = InfoLogger.getLineIndex();
            streamObj = InfoLogger.getStreamInfo();
        }

        // A negative index, missing stream info, or an index beyond the rate list hides the badge.
        // Example: rate ["标清", "高清"] with lineId 1 shows "高清".
        if (lineId < 0 || false == (streamObj != null && streamObj.size() > 0)) {
            setDefinition(null, false);
            return;
        }
        List<String> rateList = streamObj.get("rate");
        if (rateList == null || rateList.isEmpty()) {
            setDefinition(null, false);
            return;
        }

        if (lineId >= rateList.size()) {
            setDefinition(null, false);
            return;
        }
        String definition = rateList.get(lineId);
        setDefinition(definition, isPlaying);
    }
}
