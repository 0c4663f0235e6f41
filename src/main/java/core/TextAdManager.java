package core;

import android.app.Activity;

import com.ralredor.tvcore.ad.model.FlowInfo;

/**
 * The text ad over the screen: the one shown, its opening by the Right key, and hiding it.
 */
public class TextAdManager {
    private static final TextAdManager instance = new TextAdManager();
    public FlowInfo current;
    public boolean showing;

    public static TextAdManager getInstance() {
        return instance;
    }

    public FlowInfo getCurrent() {
        return current;
    }

    public boolean isShowing() {
        return showing && current != null;
    }

    public void hide() {
        showing = false;
    }

    /**
     * Opens the text ad's jump; false when it has none and the key goes on.
     */
    public boolean open(Activity activity) {
        if (current == null || current.adJump() == null) {
            return false;
        }
        LoginManager.jump(activity, current.adJump(), "文字广告", current.getName(), "");
        hide();
        return true;
    }
}
