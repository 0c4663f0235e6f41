// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. Where an ad is shown.
package com.dalsaria.euthenia.provider.bll.entry;

public enum AdPosition {
    SPLASH(1);

    private final int id;

    AdPosition(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
