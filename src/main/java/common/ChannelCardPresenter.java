package common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.entity.SearchRecommendEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

/**
 * A channel card of the search panel's result grids: the number and name of a channel found, or
 * of the channel a no-result recommendation names.
 */
public class ChannelCardPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView card = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        card.setBackgroundResource(R.drawable.selector_dialog_btn_bg);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Channel channel = item instanceof SearchRecommendEntity.DataBean
                ? ((SearchRecommendEntity.DataBean) item).getChannel() : (Channel) item;
        ((TextView) viewHolder.view).setText(channel == null ? "" : channel.getNum() + "  " + channel.getName());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
