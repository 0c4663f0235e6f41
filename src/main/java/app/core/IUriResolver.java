package app.core;

/**
 * A UriResolver as it crosses a binder.
 */
public interface IUriResolver extends RemoteUriService {
}
