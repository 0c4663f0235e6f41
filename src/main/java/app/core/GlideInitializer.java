package app.core;

import com.bumptech.glide.request.target.ViewTarget;
import com.ralredor.tvcore.R;

/**
 * Glide set-up run from the app's Glide module: view targets keep their request under the app's
 * own tag id, so the views' other tags stay free.
 */
public class GlideInitializer {
    public static void init() {
        ViewTarget.setTagId(R.id.glide_custom_view_target_tag);
    }
}
