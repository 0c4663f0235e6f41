package app.core;

/**
 * The ad data store that each FlowAdManager owns.
 */
public class AdDataRepository implements MarkerInterface2 {
}
