package app.core;

import android.net.Uri;

/**
 * Hands a local UriResolver on as an IUriResolver.
 */
public class UriResolverAdapter implements IUriResolver {
    public final UriResolver local;

    public UriResolverAdapter(UriResolver local) {
        this.local = local;
    }

    @Override
    public Uri resolve(String resId, String type) {
        return local.resolve(resId, type);
    }
}
