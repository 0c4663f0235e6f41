/*
 * Rotates through ad screens received by adListener and shows a screen's picture in a container.
 * The screen it picks is the next one whose time window contains the server time and whose type
 * matches the login state. adListener fills screens; showNextScreen reads them, and uses
 * currentIndex to resume after the last screen shown. The picture is loaded into one lazily
 * created ImageHolder, whose view is then moved into container at the top right. The instance
 * comes from getInstance, which builds it once and keeps the first Context it is given.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.Transformation;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdScreen;

import java.util.List;

public class AdScreenManager {

    public Context context;
    /**
     * Set only by adListener; when null or empty, showNextScreen does nothing.
     */
    public List<AdScreen> screens;
    public ImageHolder screenView;
    public RelativeLayout container;
    /**
     * Index of the last screen shown, -1 before any. It stores the unwrapped loop counter, so it
     * can exceed screens.size(); showNextScreen reduces it modulo the size.
     */
    public int currentIndex;

    public static AdScreenManager instance;

    /**
     * Later calls return the same object and ignore their context argument.
     */
    public static AdScreenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdScreenManager.class) {
                if (instance == null) {
                    instance = new AdScreenManager(context);
                }
            }
        }
        return instance;
    }

    public AdScreenManager(Context context) {
        this.context = context;
        // Starting at -1 makes the first search begin at index 0.
        this.currentIndex = -1;
    }

    public void showNextScreen() {
        AdScreen nextScreen = null;
        if (screens != null && !screens.isEmpty()) {
            // With 3 screens and currentIndex 2, the search starts at (2 + 1) % 3 = 0; with
            // currentIndex -1 it also starts at 0.
            final int nextIndex = (currentIndex + 1) % screens.size();
            // Checks each entry at most once, wrapping from nextIndex around the list; j stays
            // unwrapped and is reduced by the modulo when indexing.
            for (int i = nextIndex, j = i; j < i + screens.size(); j++) {
                AdScreen current = screens.get(j % screens.size());
                if (current != null) {
                    boolean isValid = false;
                    long serverTimeMillis = AppConfigManager.instance.getServerTimeMillis();
                    // The start time is inclusive and the end time exclusive.
                    if (serverTimeMillis >= current.getStartTime() && serverTimeMillis < current.getEndTime()) {
                        boolean isLogin = LoginManager.instance.isLoggedIn();
                        // Type 2 qualifies only when logged in and type 1 only when logged out;
                        // other types never qualify.
                        if ((isLogin && current.getType() == 2) || (!isLogin && current.getType() == 1))
                            isValid = true;
                    }
                    if (isValid) {
                        nextScreen = current;
                        currentIndex = j;
                        break;
                    }
                    if ((j + 1) % screens.size() == nextIndex)
                        break;
                }
            }
        }
        // When no entry qualifies, whatever is already shown stays unchanged.
        if (nextScreen == null) {
            return;
        }
        if (screenView == null)
            screenView = new ImageHolder(context);
        try {
            nextScreen.getPicUrl();
            Context imageContext = screenView.context;
            String picUrl = nextScreen.getPicUrl();
            ImageView imageView = screenView.imageView;
            ImageLoadOptions options = new ImageLoadOptions();
            // Passes a CornerTransform with CornerType.RIGHT and a size scaled from the p_50
            // dimension.
            options.transformations = new Transformation[]{new CornerTransform(ScreenScaler.getInstance().scaleWidth((int) screenView.context.getResources().getDimension(R.dimen.p_50)), 0, CornerTransform.CornerType.RIGHT)};
            Utils.loadImage(imageContext, picUrl, imageView, options);
        } catch (Exception e) {
        }
        RelativeLayout parent = container;
        if (parent != null) {
            parent.removeView(parent);
            try {
                // A View can have only one parent, so the image view is detached before it is
                // added here.
                if (screenView.imageView.getParent() != null) {
                    ((ViewGroup) screenView.imageView.getParent()).removeView(screenView.imageView);
                }
            } catch (Exception e) {
            }
            // The image fills the container, pinned to its top right with no margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = 0;
            params.rightMargin = 0;
            parent.addView(screenView.imageView, params);
            screenView.imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only mode 1 updates screens: a null ad clears them, otherwise the ad's list replaces them.
     * currentIndex is kept, so rotation resumes at its old position modulo the new size.
     */
    public AdManager.AdListener adListener = new AdManager.AdListener() {
        @Override
        public void onAd(int mode, Ad ad) {
            if (ad == null) {
                if (mode == 1) {
                    screens = null;
                }
                return;
            }
            if (mode == 1) {
                screens = ad.getScreen();
            }
        }
    };
}
