/*
 * Names the file in the app's private files directory where this FileCacheStore keeps its
 * ExitResponse data, and hands out one shared instance through getInstance. CustomServiceBody is a
 * separate plain holder for a document string and a version string.
 */
package com.ralredor.tvcore.exit;

import android.content.Context;

import java.io.File;

import app.core.FileCacheStore;

public class ExitDataProvider extends FileCacheStore<ExitResponse> {
    public static ExitDataProvider instance;

    public ExitDataProvider(Context context) {
        super(context);
    }

    /**
     * Double-checked locking builds the instance only on the first call, so the first caller's
     * context is the one kept and later contexts are ignored.
     */
    public static ExitDataProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ExitDataProvider.class) {
                if (instance == null) {
                    instance = new ExitDataProvider(context);
                }
            }
        }
        return instance;
    }


    @Override
    public String getCacheFilePath() {
        // Joins the files directory and exit_document.data with the platform separator, so the
        // cache lives in internal storage.
        return appContext.getFilesDir().toString() + File.separator + "exit_document.data";
    }

    public static class CustomServiceBody {
        public String document;
        public String version;

        public String getDocument() {
            return document;
        }

        public String getVersion() {
            return version;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
