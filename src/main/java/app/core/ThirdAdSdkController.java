package app.core;

/**
 * The controller of a third-party ad SDK that ThirdAdSdk has started (the Dalsaria one is
 * DbController).
 */
public interface ThirdAdSdkController {
}
