package app.core;

import android.content.Context;

import core.FlowManager;

/**
 * A part that works with the context it was made with: the flow channel manager of the newer
 * channel sources (LiveChannelSource makes its ContextBaseHolder as its FlowManager).
 */
public class ContextComponent extends FlowManager {

    public ContextComponent(Context context) {
        super(context);
    }
}
