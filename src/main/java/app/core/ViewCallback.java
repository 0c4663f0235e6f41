package app.core;

/**
 * What an ad view asks of the manager that placed it: the jump of the ad it shows and the confirm
 * of its click.
 */
public interface ViewCallback {
    String getJump();

    void onConfirm();
}
