package com.ralredor.tvcore.frequent;

import android.content.Context;

/**
 * The often-watched channels. The main version's channel list has no such category (see
 * CategoryUtils.isFaOrFre), so there is nothing to load; init keeps the context.
 */
public class FrequentManager {
    private static final FrequentManager instance = new FrequentManager();
    private Context context;

    public static FrequentManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
