package com.letv.leso.activity;

import com.letv.leso.model.WorldCupDetailBean;

import java.util.Comparator;

/**
 * Orders world cup matches by their time ("yyyy-MM-dd HH:mm:ss" sorts as text); a match without a
 * time goes last.
 */
class MatchTimeComparator implements Comparator<WorldCupDetailBean> {

    private final SportSimilarActivity activity;

    MatchTimeComparator(SportSimilarActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(WorldCupDetailBean a, WorldCupDetailBean b) {
        String ta = a.getMatchTime();
        String tb = b.getMatchTime();
        if (ta == null) {
            return tb == null ? 0 : 1;
        }
        return tb == null ? -1 : ta.compareTo(tb);
    }
}
