package com.letv.leso.panel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.leso.manager.DeviceInfo;
import com.letv.leso.model.RecommendAlbum;
import com.letv.leso.model.SearchResultItemModel;
import com.letv.leso.model.SearchResultModel;

import java.util.List;

/**
 * Receives the search's news (DeviceInfo's messages) for the result panel.
 */
class DataHandler extends Handler {

    private final SearchResultPanel panel;

    DataHandler(SearchResultPanel panel) {
        super(Looper.getMainLooper());
        this.panel = panel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DeviceInfo.MSG_SEARCH_START:
                panel.clearPageGrids();
                panel.startLoading();
                // a search from outside (the host's keyword, speech) brings the results in front
                if (msg.arg1 == 1 && !panel.slideController.isCurrentPanel(panel)) {
                    panel.slideController.onPanelRequested(panel);
                }
                break;
            case DeviceInfo.MSG_SEARCH_RESULT: {
                SearchResultItemModel<SearchResultModel> result = (SearchResultItemModel<SearchResultModel>) msg.obj;
                panel.categoryAdapter.setData(result.getCategories());
                panel.applyFirstPage(result);
                break;
            }
            case DeviceInfo.MSG_PAGE_RESULT:
                panel.onPageResult((SearchResultItemModel<SearchResultModel>) msg.obj);
                break;
            case DeviceInfo.MSG_SEARCH_ERROR:
                panel.showErrorState();
                break;
            case DeviceInfo.MSG_SEARCH_CLEAR:
                panel.clearResults();
                break;
            case DeviceInfo.MSG_GUESS_RESULT:
                panel.guessAlbums = (List<RecommendAlbum>) msg.obj;
                post(new GuessLoadTask(panel));
                break;
            default:
                break;
        }
    }
}
