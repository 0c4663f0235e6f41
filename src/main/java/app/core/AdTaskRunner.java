package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread that loads ads from their caches, one task after the other.
 */
public class AdTaskRunner {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
