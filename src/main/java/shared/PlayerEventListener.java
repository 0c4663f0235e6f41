package shared;

/**
 * Told of the recommendations and banners found for the channel playing.
 */
public interface PlayerEventListener extends PlayerController.HomeCallback {
}
