package shared;

import android.content.Context;

/**
 * The application context of the newer screen.
 */
public class AppContext {
    public static Context context;
}
