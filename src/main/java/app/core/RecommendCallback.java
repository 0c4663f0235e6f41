/*
 * Stores a GwRecommend result on the holder's recommend field; null, other data types and errors
 * leave the holder unchanged.
 */
package app.core;

import com.ralredor.tvcore.gw.entity.GwRecommend;

public class RecommendCallback implements ResultCallback2{



    public final RegionRecommendHolder holder;

    public RecommendCallback(RegionRecommendHolder holder){
        this.holder = holder;

    }


    @Override
    public void onSuccess(Object data) {
        if(data != null && data instanceof GwRecommend){
            GwRecommend result = (GwRecommend)data;
            holder.recommend = result;
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
