/*
 * Abstract base keeping the constructor's Context in a public field; loginParams is not stored.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public abstract class BaseContextHolder {

    public Context context;

    public BaseContextHolder(Context context, Map<String, String> loginParams) {
        this.context = context;
    }

}
