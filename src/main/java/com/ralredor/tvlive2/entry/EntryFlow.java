package com.ralredor.tvlive2.entry;

/**
 * The steps shown before the live screen (such as the new-feature page): the hosting activity
 * hands out the navigator that opens the next step.
 */
public interface EntryFlow {

    interface Host {
        Navigator getNavigator();
    }

    interface Navigator {
        void openNext(Object extra);
    }
}
