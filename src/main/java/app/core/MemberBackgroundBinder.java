/*
 * Sets the backgrounds of a MemberCenterView's three icons (money, walk-money and get-money). They
 * come either from built-in drawables alone or from the image sources in a MemberDocConfigEntity,
 * with the same drawable passed alongside each source.
 */
package app.core;

import com.ralredor.tvcore.entity.MemberDocConfigEntity;
import com.belviza.tvlive2.R;

public class MemberBackgroundBinder implements MemberDocLoader.MemberDocCallback {
    public final MemberCenterView view;

    public MemberBackgroundBinder(MemberCenterView view) {
        this.view = view;
    }

    /**
     * Passes a null source for each icon, so only the built-in drawables are given.
     */
    public void bindDefaultBackgrounds() {
        view.loadBackground(null, R.drawable.bg_member_money, view.moneyIcon, false);
        view.loadBackground(null, R.drawable.bg_member_walk_money_normal, view.walkMoneyIcon, false);
        view.loadBackground(null, R.drawable.bg_member_get_money_normal, view.getMoneyIcon, false);
    }

    /**
     * A null entity gives exactly the same calls as bindDefaultBackgrounds. Otherwise each icon
     * gets its configured background with the same drawable as in the default case, so the
     * icon-to-drawable pairs in both methods must stay aligned.
     */
    public void bindBackgrounds(MemberDocConfigEntity docConfigEntity) {
        if (docConfigEntity == null) {
            view.loadBackground(null, R.drawable.bg_member_money, view.moneyIcon, false);
            view.loadBackground(null, R.drawable.bg_member_walk_money_normal, view.walkMoneyIcon, false);
            view.loadBackground(null, R.drawable.bg_member_get_money_normal, view.getMoneyIcon, false);
        }
        else {
            view.loadBackground(docConfigEntity.getCash_bg(), R.drawable.bg_member_money, view.moneyIcon, false);
            view.loadBackground(docConfigEntity.getTask1_bg(), R.drawable.bg_member_walk_money_normal, view.walkMoneyIcon, false);
            view.loadBackground(docConfigEntity.getTask2_bg(), R.drawable.bg_member_get_money_normal, view.getMoneyIcon, false);
        }
    }
}
