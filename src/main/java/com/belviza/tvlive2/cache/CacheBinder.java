package com.belviza.tvlive2.cache;

import android.os.Binder;

import com.belviza.tvlive2.entity.Category;

import java.util.List;

/**
 * Gives the clients of DataCacheService the channel categories it keeps, and lets them store new
 * ones.
 */
public class CacheBinder extends Binder {

    private final DataCacheService service;

    CacheBinder(DataCacheService service) {
        this.service = service;
    }
}
