/*
 * Click handler for a coin grid cell in the member-center list. When no coin info is loaded, or
 * the info lists no temporary coins, the click goes straight to the adapter's item callback.
 * Otherwise the ids of all temporary coins are sent in one GET request to the coin-exchange
 * endpoint. CoinExchangeHandler handles the result, together with a CoinExchangeListener bound to
 * the adapter, the holder and the context.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.coin.entity.TempCoinInfo;
import com.ralredor.tvcore.entity.MemberCenterResponse;

import java.util.Iterator;
import java.util.List;

public final class GridItemClickListener2 implements View.OnClickListener {
    public final MemberCenterAdapter presenter;
    public final MemberCenterResponse.DataBean.GridListBean gridItem;
    public final MemberCenterAdapter.CoinViewHolder holder;
    public final Context context;

    @Override
    public final void onClick(View view) {
        MemberCenterAdapter presenter = this.presenter;
        MemberCenterResponse.DataBean.GridListBean gridItem = this.gridItem;
        MemberCenterAdapter.CoinViewHolder holder = this.holder;
        Context context = this.context;
        ViewHelper.onClickEvent(view);
        // The coin info is read once, so a change made during this click is not seen.
        CoinInfo coinInfo = CoinManager.INSTANCE.coinInfo;
        if (coinInfo == null) {
            GridItemCallback callback = presenter.itemCallback;
            if (callback != null) {
                ((MemberCenterItemHandler) callback).onGridItemClick(view, gridItem);
            }
        } else {
            List<TempCoinInfo> tempCoin = coinInfo.getTempCoin();
            if (tempCoin != null && !tempCoin.isEmpty()) {
                CoinManager coinManager = CoinManager.INSTANCE;
                CoinExchangeListener listener = new CoinExchangeListener(presenter, holder, context);
                if (tempCoin.size() <= 0) {
                    listener.onComplete();
                } else {
                    // Builds a comma-terminated id list; for example, ids 3 and 7 give "3,7,".
                    StringBuffer buffer = new StringBuffer();
                    Iterator iterator = tempCoin.iterator();
                    while (iterator.hasNext()) {
                        buffer.append(((TempCoinInfo) iterator.next()).getId() + ",");
                    }
                    String ids = buffer.toString();
                    if (TextUtils.isEmpty(ids)) {
                        listener.onComplete();
                    } else {
                        ApiManager apiManager = ApiManager.INSTANCE;
                        // The trailing comma is cut at its last index, so "3,7," is sent as
                        // id=3,7.
                        String query = "id=" + ids.substring(0, ids.lastIndexOf(","));
                        String url = apiManager.getApiUrl(ApiEndpoint.API_COIN_EXCHAGE);
                        // The query is joined with & when the endpoint URL already has parameters,
                        // and with ? otherwise.
                        HttpRequest.Builder builder = StringHelpers.newRequestBuilder(url.contains("?") ? url + "&" + query : url + "?" + query);
                        builder.tag("exchangeCoin");
                        builder.get();
                        // The request runs asynchronously, so onClick returns at once, and the
                        // item callback is not called on this path.
                        HttpExecutor.enqueue(builder.build(), new CoinExchangeHandler(coinManager, listener));
                    }
                }
            } else {
                GridItemCallback callback = presenter.itemCallback;
                if (callback != null) {
                    ((MemberCenterItemHandler) callback).onGridItemClick(view, gridItem);
                }
            }
        }
    }

    public GridItemClickListener2(MemberCenterAdapter presenter, MemberCenterResponse.DataBean.GridListBean gridItem,
                                  MemberCenterAdapter.CoinViewHolder holder, Context context) {
        this.presenter = presenter;
        this.gridItem = gridItem;
        this.holder = holder;
        this.context = context;
    }
}
