/*
 * Extends the favorite record with a ctime value, held as a long with a plain getter and setter.
 */
package com.ralredor.tvcore.login.favorite.entity;

public class FavoriteAddInfo extends FavoriteInfo {

    public long ctime;

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
