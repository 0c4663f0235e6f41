/*
 * Checks a server for an app update: runInBackground takes the first HttpRequest3, checks its URL
 * and parser, opens a connection through openConnection and reads the whole body, gunzipping it
 * when Content-Encoding names gzip. The text goes to the request's UpdateInfoParser. Every failure
 * is sent to callback.onError inside runInBackground and returns null, while a parsed UpdateInfo
 * is returned and reaches callback.onSuccess through onResult. applyRequest gives the first and
 * any redirected connection the same method, timeouts and headers.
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
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class CheckUpdateTask
  extends SafeAsyncTask
{
  public final UpdateCheckListener callback;
  /**
   * Must be above zero: reading into an empty buffer returns 0 rather than -1, so the copy loop
   * would not end.
   */
  public int bufferSize = 4096;
  
  public CheckUpdateTask(UpdateCheckListener callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onResult(Object result)
  {
    // A null result means a check or the request failed and onError was already called, so
    // onSuccess is skipped.
    UpdateInfo info = (UpdateInfo)result;
    if ((callback != null) && (info != null)) {
      callback.onSuccess(info);
    }
  }
  
  @Override
  public Object runInBackground(Object[] params)
  {
    // params must be created as an HttpRequest3 array, not a plain Object array, or this cast
    // throws; only the first element is used.
    HttpRequest3[] requests = (HttpRequest3[])params;
    if (requests.length <= 0)
    {
      Log.e("CheckUpdateTask", "There is no update.");
      if (callback != null) {
        callback.onError(new UpdateException(2));
      }
      return null;
    }
    HttpRequest3 request = requests[0];
    if (!URLUtil.isNetworkUrl(request.url))
    {
      Log.e("CheckUpdateTask", "Check update url is not valid");
      if (callback != null) {
        callback.onError(new UpdateException(2));
      }
      return null;
    }
    UpdateInfoParser parser = request.body;
    if (parser == null)
    {
      if (callback != null) {
        callback.onError(new UpdateException(3));
      }
      return null;
    }
    ByteArrayOutputStream outputStream = null;
    InputStream inputStream = null;
    HttpURLConnection connection = null;
    try
    {
      connection = openConnection(request);
      // This is the status of the final connection, so a redirect that openConnection could not
      // follow, such as a 302 whose Location is not an http or https URL, ends here as an error.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
      {
        UpdateException error = new UpdateException("response code error, code :" + connection.getResponseCode());
        if (callback != null) {
          callback.onError(error);
        }
        return null;
      }
      outputStream = new ByteArrayOutputStream();
      String encoding = connection.getHeaderField("Content-Encoding");
      // Case-insensitive substring test, so a value such as x-gzip also selects the GZIP stream.
      if ((encoding != null) && (encoding.toLowerCase().contains("gzip"))) {
        inputStream = new GZIPInputStream(connection.getInputStream());
      } else {
        inputStream = connection.getInputStream();
      }
      byte[] buffer = new byte[bufferSize];
      for (;;)
      {
        int read = inputStream.read(buffer);
        if (read == -1) {
          break;
        }
        outputStream.write(buffer, 0, read);
      }
      // The whole body is buffered in memory and converted with the platform default charset.
      UpdateInfo info = parser.parse(outputStream.toString());
      if (info == null)
      {
        UpdateException error = new UpdateException(4);
        if (callback != null) {
          callback.onError(error);
        }
        return null;
      }
      return info;
    }
    catch (MalformedURLException e)
    {
      // Malformed URLs and I/O failures both map to code 1, keeping the cause.
      UpdateException error = new UpdateException(1, e);
      if (callback != null) {
        callback.onError(error);
      }
    }
    catch (IOException e)
    {
      UpdateException error = new UpdateException(1, e);
      if (callback != null) {
        callback.onError(error);
      }
    }
    catch (UpdateException e)
    {
      // An UpdateException raised inside the try goes to the callback unchanged.
      if (callback != null) {
        callback.onError(e);
      }
    }
    finally
    {
      // Also runs after the returns inside the try, including the success return.
      IoUtils.close(outputStream);
      IoUtils.close(inputStream);
      if (connection != null) {
        connection.disconnect();
      }
    }
    return null;
  }
  
  public final HttpURLConnection openConnection(HttpRequest3 request)
    throws IOException
  {
    // applyRequest must come before getResponseCode, which sends the request; method and headers
    // cannot be changed once the connection is made.
    HttpURLConnection connection = (HttpURLConnection)new URL(request.url).openConnection();
    applyRequest(connection, request);
    int i = connection.getResponseCode();
    Log.i("CheckUpdateTask", "HTTP status code: " + i);
    HttpURLConnection redirected = connection;
    // Only one hop is followed, and only for 301, 302 and 303; a further redirect from the new
    // connection is returned as is.
    if (i == 302 || i == 301 || i == 303)
    {
      String str = connection.getHeaderField("Location");
      redirected = connection;
      if (URLUtil.isNetworkUrl(str))
      {
        redirected = (HttpURLConnection)new URL(str).openConnection();
        applyRequest(redirected, request);
        // forward the cookie of the redirect response to the new request
        str = connection.getHeaderField("Set-Cookie");
        if ((str != null) && (str != "")) {
          redirected.setRequestProperty("Cookie", str);
        }
        // The first connection is closed only when replaced; the returned one is the caller's to
        // disconnect.
        connection.disconnect();
      }
    }
    return redirected;
  }
  
  public final void applyRequest(HttpURLConnection connection, HttpRequest3 request)
    throws ProtocolException
  {
    connection.setRequestMethod(request.method);
    connection.setConnectTimeout(request.connectTimeout);
    connection.setReadTimeout(request.readTimeout);
    Map<String, String> headers = request.headers;
    if (headers != null)
    {
      // addRequestProperty adds to any existing values for a key instead of replacing them.
      Iterator iterator = headers.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        connection.addRequestProperty((String)entry.getKey(), (String)entry.getValue());
      }
    }
  }
}
