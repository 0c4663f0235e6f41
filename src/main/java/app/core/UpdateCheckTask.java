/*
 * Performs an update check in the background. It validates the first UpdateRequest, opens an HTTP
 * connection that follows at most one redirect, and reads the body, gunzipping it when the server
 * declares gzip. The text is then handed to the request's parser. applyRequestOptions runs on each
 * connection opened, so the method, timeouts and headers carry over to a redirect target. The
 * failure paths build an UpdateException and pass it to the listener when one is set.
 */
package app.core;

import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Runs one update check. Every failure is reported through listener.onError (when there is a
 * listener) and returns null. Success returns the parsed UpdateInfo.
 */
public class UpdateCheckTask extends CallbackAsyncTask {

    public final UpdateCheckListener listener;

    /**
     * Must stay above zero: reading into an empty array returns 0 rather than -1, and the copy
     * loop would then never end.
     */
    public int bufferSize = 4096;

    public UpdateCheckTask(UpdateCheckListener listener) {
        this.listener = listener;
    }

    private static final String TAG = "CheckUpdateTask";

    @Override
    public Object runInBackground(Object[] params) {
        UpdateRequest[] updateRequests = (UpdateRequest[]) params;
        if (updateRequests.length <= 0) {
            Log.e(TAG, "There is no update.");
            UpdateException updateException = new UpdateException(2);
            if (null != listener) {
                listener.onError(updateException);
            }
            return null;
        }
        // Only the first request is used; any further elements in params are ignored.
        UpdateRequest request = updateRequests[0];
        // isNetworkUrl accepts only http and https URLs, so other schemes and a null url stop
        // here.
        if (!URLUtil.isNetworkUrl(request.url)) {
            Log.e(TAG, "Check update url is not valid");
            UpdateException updateException = new UpdateException(2);
            if (null != listener) {
                listener.onError(updateException);
            }
            return null;
        }
        UpdateInfoParser infoParser = request.parser;
        if (null == infoParser) {
            UpdateException updateException = new UpdateException(3);
            if (null != listener) {
                listener.onError(updateException);
            }
            return null;
        }


        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            HttpURLConnection connection = openConnection(request);
            // After a redirect was followed, this is the first call on the new connection, so it
            // is what sends the second request. A second redirect in a row therefore arrives here
            // as a non-200 error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                UpdateException updateException = new UpdateException("response code error, code :" + connection.getResponseCode());
                connection.disconnect();
                if (null != listener) {
                    listener.onError(updateException);
                }
                return null;
            }
            baos = new ByteArrayOutputStream();
            String encoding = connection.getHeaderField("Content-Encoding");
            // The header is matched without regard to case and by substring, so values such as
            // GZIP or x-gzip are decompressed.
            if (null != encoding && encoding.toLowerCase().contains("gzip")) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }
            int length;
            byte[] buffer = new byte[bufferSize];
            while ((length = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            // ByteArrayOutputStream.toString decodes the bytes with the platform default charset,
            // and a null result from the parser counts as an error.
            UpdateInfo resultData = infoParser.parse(baos.toString());
            if (null == resultData) {
                UpdateException updateException = new UpdateException(4);
                if (null != listener) {
                    listener.onError(updateException);
                }
                return null;
            }
            return resultData;
        } catch (MalformedURLException e) {
            UpdateException updateException = new UpdateException(1, e);
            if (null != listener) {
                listener.onError(updateException);
            }
        } catch (IOException e) {
            UpdateException updateException = new UpdateException(1, e);
            if (null != listener) {
                listener.onError(updateException);
            }
        } catch (UpdateException error) {
            if (null != listener) {
                listener.onError(error);
            }
        } finally {
            IoUtils.closeQuietly(baos);
            IoUtils.closeQuietly(inputStream);
        }
        return null;
    }


    public final void applyRequestOptions(HttpURLConnection conn, UpdateRequest request) throws ProtocolException {
        // addRequestProperty appends, so a header already set on the connection gains an extra
        // value instead of being replaced.
        conn.setRequestMethod(request.method);
        conn.setConnectTimeout(request.connectTimeout);
        conn.setReadTimeout(request.readTimeout);
        Map<String, String> header = request.headers;
        if (null != header) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public final HttpURLConnection openConnection(UpdateRequest request) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(request.url).openConnection();
        applyRequestOptions(urlConnection, request);
        // getResponseCode sends the request, so the first hop happens here. The code is then
        // cached on the connection, which is why runInBackground can ask for it again without
        // resending.
        int code = urlConnection.getResponseCode();
        Log.i(TAG, "HTTP status code: " + code);
        // 跟随一次重定向
        if (code == HttpURLConnection.HTTP_MOVED_TEMP ||
                code == HttpURLConnection.HTTP_MOVED_PERM ||
                code == HttpURLConnection.HTTP_SEE_OTHER) {

            String location = urlConnection.getHeaderField("Location");
            // A Location that is not an absolute http or https URL, such as a relative path, is
            // not followed; the 3xx connection is returned and fails the 200 check. The Set-Cookie
            // value read from the first response is forwarded as Cookie on the second request.
            if (URLUtil.isNetworkUrl(location)) {
                String cookie = urlConnection.getHeaderField("Set-Cookie");
                urlConnection.disconnect();
                urlConnection = (HttpURLConnection) new URL(location).openConnection();
                applyRequestOptions(urlConnection, request);
                if (cookie != null && !cookie.isEmpty())
                    urlConnection.setRequestProperty("Cookie", cookie);
            }
        }
        return urlConnection;
    }

}
