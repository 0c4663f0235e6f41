package common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.tvcore.entity.PayChannelProductResp;

/**
 * A programme tile of a pay product (PayChannelProgram): its title.
 */
public class ProgramPresenter extends Presenter {

    @Override
    public PresenterViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PresenterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(PresenterViewHolder holder, Object item) {
        PayChannelProductResp.PayChannelProgram program = (PayChannelProductResp.PayChannelProgram) item;
        ((TextView) holder.view).setText(program.getShowTitle() != null ? program.getShowTitle() : program.getName());
    }
}
