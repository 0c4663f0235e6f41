package com.belviza.tvlive2.task;

import android.content.Context;

import com.belviza.base.log.Logger;
import com.belviza.base.task.BackgroundTask;
import com.belviza.base.util.FileUtils;
import com.belviza.tvlive2.util.ChannelLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the channel list at the address the remote control named as data source: it is kept as
 * the channel file "webservice.txt" of the channel folder and the channel lists are loaded again.
 */
public class LoadWebServiceDataTask extends BackgroundTask {

    /** Told how the load ended. */
    public interface Listener {
        void onLoaded(String target);

        void onFailed(String target);
    }

    private static final String TAG = "LoadWebServiceDataTask";
    private final Context mContext;
    private final String mTarget;
    private final Listener mListener;
    private final boolean mRetry;

    /**
     * @param retry whether a failed download is tried once more
     */
    public LoadWebServiceDataTask(Context context, String target, Listener listener, boolean retry) {
        mContext = context;
        mTarget = target;
        mListener = listener;
        mRetry = retry;
    }

    @Override
    public void runInBackground() {
        boolean ok = download() || (mRetry && download());
        if (ok) {
            ChannelLoader.load(mContext);
        }
        if (mListener != null) {
            if (ok) {
                mListener.onLoaded(mTarget);
            } else {
                mListener.onFailed(mTarget);
            }
        }
    }

    private boolean download() {
        File dir = FileUtils.getExternalDir(mContext, "channel");
        if (dir == null) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mTarget).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            File part = new File(dir, "webservice.txt.part");
            boolean done = false;
            try {
                InputStream in = connection.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                done = part.renameTo(new File(dir, "webservice.txt"));
            } finally {
                connection.disconnect();
                if (!done) {
                    part.delete();
                }
            }
            return done;
        } catch (Exception e) {
            Logger.error(TAG, "load " + mTarget, e);
            return false;
        }
    }
}
