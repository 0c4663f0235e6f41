package app.core;

import java.io.File;

/**
 * What a file log writer uses for the parts its builder leaves unset: the file "log", no cleaning,
 * a backup once the file reaches 1 MB, and the logcat line pattern.
 */
public class LogDefaults {

    public static NameHolder defaultNameHolder() {
        return new NameHolder("log");
    }

    public static FileAcceptor defaultFileFilter() {
        return new RejectAllFileFilter();
    }

    public static FileMatcher defaultLargeFileFilter() {
        return new LargeFileFilter();
    }

    public static PatternLayout defaultPattern() {
        return new LogcatPattern();
    }
}
