package support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.newlive.entity.VoteEntity;

import core.BaseDialogFragment;

/**
 * The vote offered to members, as a dialog.
 */
public class VoteDialogManager {
    private static final VoteDialogManager instance = new VoteDialogManager();

    public static VoteDialogManager getInstance() {
        return instance;
    }

    public void show(FragmentActivity activity, VoteEntity.DataBean vote) {
        VoteDialog dialog = new VoteDialog();
        dialog.vote = vote;
        dialog.showDialog(activity.getSupportFragmentManager(), "VoteDialog");
    }

    public static class VoteDialog extends BaseDialogFragment {
        public VoteEntity.DataBean vote;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout column = buildColumn("投票", vote == null ? null : vote.getTitle());
            addButton(column, "关闭", v -> dismissDialog()).requestFocus();
            return column;
        }
    }
}
