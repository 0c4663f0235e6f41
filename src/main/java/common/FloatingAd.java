package common;

/**
 * A floating ad shown above the channel: its id and picture.
 */
public class FloatingAd {
}
