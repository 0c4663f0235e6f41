package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralredor.newlive.channel.PayChannelQrNewView;

import core.BaseDialogFragment;

/**
 * The channels a pay product holds, with its price; opened from the pay QR view.
 */
public class PayChannelsDialog extends BaseDialogFragment {
    public final String channelId;
    public final String skuId;
    public final String priceType;
    public boolean hasSingle;
    public int songType;
    public int productPrice;
    public PayChannelQrNewView.QrParams channelData;

    public PayChannelsDialog() {
        this(null, null, null);
    }

    public PayChannelsDialog(String channelId, String skuId, String priceType) {
        this.channelId = channelId;
        this.skuId = skuId;
        this.priceType = priceType;
    }

    public void setHasSingle(boolean hasSingle) {
        this.hasSingle = hasSingle;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setChannelData(PayChannelQrNewView.QrParams channelData) {
        this.channelData = channelData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("付费频道", "价格 " + productPrice / 100f + " 元");
        addButton(column, "返回", v -> dismissDialog());
        return column;
    }
}
