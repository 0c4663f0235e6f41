package app.core;

/**
 * A download task's resolver of resource ids to file Uris (an AdFormat).
 */
public interface UriResolver extends AdFormat {
}
