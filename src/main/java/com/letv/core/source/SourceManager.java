package com.letv.core.source;

import android.os.SystemProperties;

/**
 * Reads the TV's current input source from the system property the platform keeps it in; null
 * when the device has none.
 */
public final class SourceManager {

    private SourceManager() {
    }

    public static Source getCurrentSource() {
        String name = SystemProperties.get("persist.sys.current.source", "");
        return name == null || name.length() == 0 ? null : new Source(name);
    }
}
