package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Asks a leaving viewer to stay: the last channel, and where the popup's button leads.
 */
public class SongRecommendDialogFragment extends BaseDialogFragment {
    public String channelId;
    public int retryCount;
    public int pageIndex;
    public String channelName;
    public int jumpType;
    public String jumpUrl;

    public static SongRecommendDialogFragment newInstance() {
        return new SongRecommendDialogFragment();
    }

    public void setData(String channelId, int retryCount, int pageIndex, String channelName, int jumpType, String jumpUrl) {
        this.channelId = channelId;
        this.retryCount = retryCount;
        this.pageIndex = pageIndex;
        this.channelName = channelName;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("再看一会儿吧", channelName == null ? null : "继续观看 " + channelName);
        addButton(column, "继续观看", v -> {
            dismissDialog();
            PlaybackController2.getInstance().playChannel(channelId);
        }).requestFocus();
        addButton(column, "退出", v -> {
            dismissDialog();
            getActivity().finish();
        });
        return column;
    }
}
