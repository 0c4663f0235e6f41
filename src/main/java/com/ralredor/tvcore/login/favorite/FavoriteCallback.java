/*
 * Callback contract reporting either a favorites operation's result object or its failure.
 */
package com.ralredor.tvcore.login.favorite;

public interface FavoriteCallback {
    void onSuccess(Object result);

    void onFailure();
}
