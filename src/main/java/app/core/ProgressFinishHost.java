package app.core;

/**
 * The page that a ProgressFinishAdapter tells when its countdown ends.
 */
public interface ProgressFinishHost {
    void onProgressFinished();
}
