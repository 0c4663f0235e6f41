/*
 * Exposes one stored setting through a ContentProvider. An update on the custom_server path with a
 * non-empty custom_server value stores that server through AppSettings, and a delete on the same
 * path clears it. Query, insert and getType return null, so the value cannot be read back through
 * this provider.
 */
package com.belviza.tvlive2.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.belviza.tvlive2.settings.AppSettings;

/**
 * 通过 ContentProvider 更新或清除自定义服务器地址。
 */
public class CustomServerProvider extends ContentProvider {

    private final static String AUTHORITY = "com.belviza.tvlive2.custom_server_provider";
    private final static String COLUMN_SERVER = "custom_server";
    private final static int MATCH_SERVER = 1;

    private AppSettings serverStore;
    private UriMatcher uriMatcher;

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        serverStore = AppSettings.getInstance(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the custom_server path under this authority matches, and any other Uri makes update
        // and delete return -1.
        uriMatcher.addURI(AUTHORITY, COLUMN_SERVER, MATCH_SERVER);
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        if (MATCH_SERVER == uriMatcher.match(uri) && values != null) {
            String customServer = values.getAsString(COLUMN_SERVER);
            // Null or empty strings are rejected, so update cannot clear the value; clearing goes
            // through delete. Success reports 1 row and failure reports -1 rather than 0.
            if (!TextUtils.isEmpty(customServer)) {
                serverStore.setCustomServer(customServer);
                return 1;
            }
        }
        return -1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCH_SERVER == uriMatcher.match(uri)) {
            // Selection arguments are ignored, and the setting is reset by storing an empty
            // string.
            serverStore.setCustomServer("");
            return 1;
        }
        return -1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

}
