package app.core;

import android.net.Uri;

/**
 * Turns a resource id and its type into the Uri of the file that holds it.
 */
public interface AdFormat {
    Uri resolve(String resId, String type);
}
