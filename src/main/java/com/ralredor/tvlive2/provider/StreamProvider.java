/*
 * Content provider that lets another process read and set the shared AppConfig flag for providing
 * a stream. onCreate registers one "stream" path, with code 1, under an authority chosen by the
 * running package name. insert and update write the "provide_stream" boolean. delete reports
 * whether streaming is currently possible, and call with "queryStreamConfig" returns the current
 * flag in a Bundle. URIs that do not match leave each method with its default result.
 */
package com.ralredor.tvlive2.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.core.Logger2;
import com.ralredor.tvcore.config.AppConfig;

public class StreamProvider extends ContentProvider
{
    /**
     * Set up in onCreate; every other method relies on it and on config being initialised first.
     */
    private UriMatcher uriMatcher;
    private AppConfig config;

    public StreamProvider()
    {
    }

    @Override
    public int delete(Uri uri, String s, String[] strings)
    {
        // No data is removed: a matched URI returns 1 when config.canProvideStream() is true and
        // -1 otherwise, and -1 is also returned for a null or unmatched URI.
        int result = -1;
        if (uri == null) return result;
        switch (uriMatcher.match(uri))
        {
            case 1:
                result = config.canProvideStream() ? 1 : -1;
                break;
        }
        return result;
    }

    @Override
    public String getType(Uri uri)
    {
        String result = null;
        if (uri == null) return result;
        switch (uriMatcher.match(uri))
        {
            case 1:
                result = "stream";
                break;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        Uri result = null;
        if (uri == null) return result;
        switch (uriMatcher.match(uri))
        {
            case 1:
                // getAsBoolean returns a Boolean, so a missing "provide_stream" key unboxes null
                // and throws NullPointerException.
                boolean proteect = contentValues.getAsBoolean("provide_stream");
                config.setProvideStream(proteect);
                result = uri;
                break;
        }
        return result;
    }

    @Override
    public boolean onCreate()
    {
        config = AppConfig.getInstance();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the exact package "com.belviza.tvlive2" gets the release authority; any other
        // package name registers the beta authority.
        if ("com.belviza.tvlive2".equals(getContext().getPackageName()))
        {
            uriMatcher.addURI("com.belviza.tvlive2.provider.config", "stream", 1);
        } else
        {
            uriMatcher.addURI("com.belviza.tvlive2.beta.provider.config", "stream", 1);
        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        // Even a matched URI returns a null cursor; stream state is read through call instead.
        Cursor result = null;
        if (uri == null) return result;
        switch (uriMatcher.match(uri))
        {
            case 1:
                break;
        }
        return result;
    }

    @Nullable
    @Override
    public Bundle call(String method, String arg, Bundle extras)
    {
        if (TextUtils.isEmpty(method) || TextUtils.isEmpty(arg)) return null;
        Logger2.info("StreamProvider","packageName:"+getContext().getPackageName());
        Uri uri = Uri.parse(arg);
        Bundle result = null;
        if ("queryStreamConfig".equals(method))
        {
            result = buildConfigBundle(uri);
        }

        return result;
    }

    private Bundle buildConfigBundle(Uri uri)
    {
        if (uri == null) return null;
        Bundle result = null;
        switch (uriMatcher.match(uri))
        {
            case 1:
                boolean provide = config.isProvidingStream();
                // The Bundle is created only for code 1, so an unmatched URI yields null rather
                // than an empty Bundle.
                result = new Bundle();
                result.putBoolean("provide_stream", provide);
                break;
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings)
    {
        int result = -1;
        if (uri == null) return result;
        switch (uriMatcher.match(uri))
        {
            case 1:
                // Same write as insert; this returns a count of 1 on a match and -1 for a null or
                // unmatched URI.
                boolean proteect = contentValues.getAsBoolean("provide_stream");
                config.setProvideStream(proteect);
                result = 1;
                break;
        }
        return result;
    }


}
