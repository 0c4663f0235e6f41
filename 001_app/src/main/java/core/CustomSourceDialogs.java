package core;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

/**
 * The dialogs of the custom channel source: the source asked for (from a page of the app) and the
 * result of loading it, with a retry.
 */
public class CustomSourceDialogs {
    private static final CustomSourceDialogs instance = new CustomSourceDialogs();
    private static final String TAG_SOURCE = "CustomSourceDialog";
    private static final String TAG_RESULT = "CustomSourceResultDialog";

    public static CustomSourceDialogs getInstance() {
        return instance;
    }

    public static void dismiss(FragmentManager manager) {
        for (String tag : new String[]{TAG_SOURCE, TAG_RESULT}) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment instanceof SourceDialog) {
                ((SourceDialog) fragment).dismissDialog();
            }
        }
    }

    public void showDialog(String from, int type, FragmentManager manager) {
        dismiss(manager);
        SourceDialog dialog = new SourceDialog();
        dialog.title = "自定义频道";
        dialog.message = type == 2 ? "已确认使用自定义频道源" : "正在加载自定义频道源" + (from == null ? "" : "（" + from + "）");
        dialog.showDialog(manager, TAG_SOURCE);
    }

    /**
     * Result 1 is loaded, 2 is loaded empty; other results failed and offer a retry.
     */
    public static void showResultDialog(int type, int result, FragmentManager manager, CustomSourceManager.Callback retry) {
        dismiss(manager);
        SourceDialog dialog = new SourceDialog();
        dialog.title = "自定义频道";
        dialog.message = result == 1 ? "加载成功" : result == 2 ? "没有可用的频道" : "加载失败";
        dialog.retry = result == 1 || result == 2 ? null : retry;
        dialog.showDialog(manager, TAG_RESULT);
    }

    public static class SourceDialog extends BaseDialogFragment {
        public String title;
        public String message;
        public CustomSourceManager.Callback retry;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout column = buildColumn(title, message);
            if (retry != null) {
                addButton(column, "重试", v -> {
                    dismissDialog();
                    retry.refresh();
                }).requestFocus();
            }
            addButton(column, "关闭", v -> dismissDialog());
            return column;
        }
    }
}
