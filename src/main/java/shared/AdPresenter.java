package shared;

/**
 * Shows the screen's ads; kept by the screen while one is shown.
 */
public class AdPresenter {
}
