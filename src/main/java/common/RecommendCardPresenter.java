package common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.entity.SearchRecommendEntity;

/**
 * A card of the search panel's recommend grid: the entry's place in the list and its title.
 */
public class RecommendCardPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView card = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        card.setBackgroundResource(R.drawable.selector_dialog_btn_bg);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        SearchRecommendEntity.DataBean data = (SearchRecommendEntity.DataBean) item;
        String title = data.getTitle() == null ? "" : data.getTitle();
        ((TextView) viewHolder.view).setText(data.getIndex() > 0 ? data.getIndex() + "  " + title : title);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
