package core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.promt.PromtTipView;
import com.ralredor.tvcore.entity.PromtEntity;

/**
 * Shows a prompt of the operations config: a tip in a container, a dialog, or full screen.
 */
public class PromptManager {
    private static final PromptManager instance = new PromptManager();

    public static PromptManager getInstance() {
        return instance;
    }

    public void showTipView(PromtTipView view, FrameLayout container, PromtEntity.DataBean data, int streamState, Listener listener) {
        if (view == null || container == null || data == null) {
            return;
        }
        if (view.getParent() == null) {
            container.addView(view);
        }
        container.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            container.removeView(view);
            if (listener != null) {
                listener.onConfirmed();
            }
        });
    }

    public void showDialog(Activity activity, PromtEntity.DataBean data, int streamState) {
        if (!(activity instanceof FragmentActivity) || data == null) {
            return;
        }
        ConfirmDialog.newInstance(data.getTitle() == null ? "" : data.getTitle(), data.getContent(), null)
                .showDialog(((FragmentActivity) activity).getSupportFragmentManager(), "PromptDialog");
    }

    public void showFullScreen(Activity activity, PromtEntity.DataBean data, int streamState) {
        showDialog(activity, data, streamState);
    }

    public interface Listener {
        void onClosed();

        void onConfirmed();
    }
}
