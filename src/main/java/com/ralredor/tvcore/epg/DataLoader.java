/*
 * Turns stored bytes into protobuf messages for the loaders built on this class. Asset data is
 * read whole, Base64-decoded and then parsed; HTTP-cache data is parsed as read. Each load returns
 * null rather than throwing for a missing source, empty bytes, an I/O error or a parse failure, so
 * callers only test for null.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;
import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.IoUtils;
import app.core.Logger2;
import app.core.NetLogUtils;

public class DataLoader {
    public static final String TAG = "DataLoader";

    public <T> T loadFromAsset(Context context, String assetName, Parser<T> parser) {
        byte[] data = readFromAsset(context, assetName);
        if (data == null) {
            return null;
        }
        // Asset files hold Base64 text, so their bytes are decoded before parsing; cache data
        // skips this step.
        data = Base64.decode(data, Base64.NO_WRAP);
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            return parser.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        return null;
    }

    public <T> T loadFromCache(Context context, String url, Parser<T> parser) {
        byte[] data = readFromCache(context, url);
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            return parser.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] readFromAsset(Context context, String fileName) {
        OutputStream os = null;
        InputStream is = null;
        try {
            os = new ByteArrayOutputStream();
            is = context.getAssets().open(fileName);
            // Copies the asset in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            return ((ByteArrayOutputStream) os).toByteArray();
        } catch (IOException e) {
            Logger2.error(TAG, "", e);
        } finally {
            // Both streams are closed whether the copy succeeds or throws.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
        }
        return null;
    }

    public byte[] readFromCache(Context context, String url) {
        try {
            // An IOException from the cache read is logged and turned into null.
            return NetLogUtils.readHttpCache(context, url);
        } catch (IOException e) {
            Logger2.error(TAG, "", e);
        }
        return null;
    }

}
