package common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;

/**
 * A card of the search panel's history: the number and name of a channel searched and played.
 */
public class HistoryCardPresenter extends Presenter {

    @Override
    public PresenterViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView card = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        card.setBackgroundResource(R.drawable.selector_dialog_btn_bg);
        return new PresenterViewHolder(card);
    }

    @Override
    public void onBindViewHolder(PresenterViewHolder holder, Object item) {
        Channel channel = (Channel) item;
        ((TextView) holder.view).setText(channel.getNum() + "  " + channel.getName());
    }
}
