package app.core;

/**
 * The splash step that waits for the SCE service: SceManager counts the splash presenter down
 * through it once the service is bound and ready.
 */
public class SplashLatch implements Placeholder {
    public final SceStartTask owner;

    public SplashLatch(SceStartTask owner) {
        this.owner = owner;
    }
}
