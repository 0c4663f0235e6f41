package app.core;

/**
 * Told when the boot ad flow is over, so the splash screen can go on.
 */
public interface SplashListener {
    void finishSplash();
}
