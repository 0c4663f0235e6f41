package common;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.newlive.channel.PayChannelQrNewView;
import com.ralredor.tvcore.entity.PayChannelProductResp;

/**
 * A pay product of the channel pay panel: name and price; focusing it tells the panel
 * (ProductSelectListener), which shows that product's price and QR code.
 */
public class ProductPresenter extends Presenter {
    public final PayChannelQrNewView.ProductSelectListener listener;

    public ProductPresenter(PayChannelQrNewView.ProductSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public PresenterViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PresenterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(PresenterViewHolder holder, Object item) {
        final PayChannelProductResp.PayChannelProduct product = (PayChannelProductResp.PayChannelProduct) item;
        TextView text = (TextView) holder.view;
        text.setText(product.getName() + "  ¥" + product.getPrice() / 100f);
        text.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && listener != null) {
                listener.onSelect(product);
            }
        });
    }
}
