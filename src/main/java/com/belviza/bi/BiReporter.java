package com.belviza.bi;

import com.belviza.base.log.Logger;

/**
 * Page reports of the screens: how long a page was shown, from resume to pause.
 */
public class BiReporter {

    private static final BiReporter INSTANCE = new BiReporter();

    private long pageStart;

    public static BiReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void onPageResume() {
        pageStart = System.currentTimeMillis();
    }

    public synchronized void onPagePause() {
        if (pageStart == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        Logger.debug("BiReporter", new JsonBuilder().setTs(now).setOp("page").setParam1(now - pageStart).build());
        pageStart = 0;
    }

    /** A hit-list item was opened: the list, the item's id and title. */
    public void reportDemandClick(String tabName, String id, String title) {
        Logger.debug("BiReporter", new JsonBuilder().setTs(System.currentTimeMillis()).setOp("demand_click")
                .setParam1(tabName).setParam2(id).setParam3(title).build());
    }
}
