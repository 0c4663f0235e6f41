package app.core;

/**
 * The channel panel of the menu on a touch screen (SystemInfo.isTouchSupported): the TV panel,
 * whose lists take a touch as a click.
 */
public class TouchChannelFragment extends TvChannelFragment {
}
