// A stand-in for a part of the Euthenia ad SDK (com.dalsaria.euthenia) that is not in the tree; the
// ad SDK is an ad service, not rebuilt. The package an ad's frequency limit counts in: scope 1
// is the app that shows the ad, any other scope counts across all apps ("*").
package com.dalsaria.euthenia.provider.dal.local.database;

import android.content.Context;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

public class ScopePackageHelper {
    public static String getScopePackageName(Integer freqScope) {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        if (freqScope != null && freqScope == 1 && context != null) {
            return context.getPackageName();
        }
        return "*";
    }
}
