/*
 * Wraps one HttpURLConnection for a single URL and method, and opens it lazily on first use
 * through getConnection. writeBody writes text into an EncodingOutputStream that uses the charset
 * named in the request's Content-Type header, or UTF-8 when none is named. openStream,
 * getContentLength and readString each call closeOutput first, so the body is finished before the
 * response is touched. Failures surface as the unchecked RequestException wrapping the
 * IOException. ThrowingTask and CloseableCallable give tasks a compute-then-cleanup shape whose
 * cleanup flushes and closes a stream.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

public class HttpRequest {
   /**
    * Shared by all instances and set to DEFAULT_SETTINGS when the class loads.
    */
   public static RequestSettings settings;
   /**
    * Null until the first getConnection call, then reused for every later call on this request.
    */
   public HttpURLConnection connection = null;
   /**
    * Null until writeBody first runs, and null again after closeOutput closes it.
    */
   public EncodingOutputStream requestBody;
   /**
    * When true, closeOutput ignores IOExceptions from closing the body; when false they propagate.
    * readString also hands it to the copy task.
    */
   public boolean acceptFlag = true;
   /**
    * When true, openStream wraps the response in a GZIPInputStream, but only if the server's
    * Content-Encoding is exactly gzip.
    */
   public boolean acceptGzip = false;
   /**
    * Buffer size in bytes for both the body output stream and the buffered response stream.
    */
   public int bufferSize = 8192;
   public long contentLength = -1;
   public long bytesRead = 0;
   /**
    * Reset to DEFAULT_STATE every time closeOutput runs.
    */
   public RequestState state = RequestState.DEFAULT_STATE;
   public final URL url;
   public final String method;

   static {
      settings = RequestSettings.DEFAULT_SETTINGS;
   }

   /**
    * The URL is parsed here, so a malformed address fails at once as RequestException, while no
    * connection is opened until getConnection.
    */
   public HttpRequest(CharSequence sequence, String method) {
      try {
         this.url = new URL(sequence.toString());
      } catch (MalformedURLException ex) {
         throw new RequestException(ex);
      }
      this.method = method;
   }

   // Extracts a parameter value (such as charset) from a header value like "text/html; charset=UTF-8".
   public String parseParam(String header, String param) {
      if (header != null && header.length() != 0) {
         int length = header.length();
         // Parameters start after the first semicolon, so a header with no semicolon, or with one
         // only at the very end, yields null.
         int i = header.indexOf(';') + 1;
         if (i != 0 && i != length) {
            int indexOf = header.indexOf(';', i);
            if (indexOf == -1) {
               indexOf = length;
            }
            // Walks each semicolon-separated segment. For text/html; charset="UTF-8" the name
            // charset matches, the value is "UTF-8" with seven characters, and the outer quotes
            // are stripped to give UTF-8.
            while (i < indexOf) {
               int equalsIndex = header.indexOf('=', i);
               if (equalsIndex != -1 && equalsIndex < indexOf && param.equals(header.substring(i, equalsIndex).trim())) {
                  String value = header.substring(equalsIndex + 1, indexOf).trim();
                  int valueLength = value.length();
                  // An empty value, as in charset=, is skipped and the search moves on to the next
                  // segment.
                  if (valueLength != 0) {
                     // Values of two characters or fewer, such as a bare pair of quotes, are
                     // returned with their quotes.
                     if (valueLength > 2 && '"' == value.charAt(0)) {
                        int lastIndex = valueLength - 1;
                        if ('"' == value.charAt(lastIndex)) {
                           return value.substring(1, lastIndex);
                        }
                     }
                     return value;
                  }
               }
               i = indexOf + 1;
               indexOf = header.indexOf(';', i);
               if (indexOf == -1) {
                  indexOf = length;
               }
            }
         }
      }
      return null;
   }

   public BufferedInputStream openStream() {
      int responseCode;
      try {
         // The body is finished before getResponseCode, which is what makes HttpURLConnection
         // complete the request.
         closeOutput();
         responseCode = getConnection().getResponseCode();
      } catch (IOException ex) {
         throw new RequestException(ex);
      }
      InputStream inputStream;
      // Codes below 400 read the normal stream. Codes of 400 and above prefer the error stream,
      // then the input stream. If that throws and there is no positive Content-Length, an empty
      // stream is returned instead of failing.
      if (responseCode < 400) {
         try {
            inputStream = getConnection().getInputStream();
         } catch (IOException ex) {
            throw new RequestException(ex);
         }
      } else {
         inputStream = getConnection().getErrorStream();
         if (inputStream == null) {
            try {
               inputStream = getConnection().getInputStream();
            } catch (IOException ex) {
               if (getContentLength() > 0) {
                  throw new RequestException(ex);
               }
               byte[] bs = new byte[0];
               inputStream = new ByteArrayInputStream(bs);
            }
         }
      }
      // Other encodings, or gzip with acceptGzip left false, pass through undecompressed.
      if (acceptGzip) {
         try {
            closeOutput();
         } catch (IOException ex) {
            throw new RequestException(ex);
         }
         if ("gzip".equals(getConnection().getHeaderField("Content-Encoding"))) {
            try {
               inputStream = new GZIPInputStream(inputStream);
            } catch (IOException ex) {
               throw new RequestException(ex);
            }
         }
      }
      int size = this.bufferSize;
      return new BufferedInputStream(inputStream, size);
   }

   /**
    * Repeat calls are harmless: once requestBody is null, a call only resets state.
    */
   public HttpRequest closeOutput() throws IOException {
      state = RequestState.DEFAULT_STATE;
      BufferedOutputStream out = requestBody;
      if (out == null) {
         return this;
      }
      if (acceptFlag) {
         try {
            out.close();
         } catch (IOException ex) {}
      } else {
         out.close();
      }
      requestBody = null;
      return this;
   }

   /**
    * Returns the Content-Length header as an int, or -1 when it is absent or not a number.
    */
   public int getContentLength() {
      try {
         closeOutput();
      } catch (IOException ex) {
         throw new RequestException(ex);
      }
      return getConnection().getHeaderFieldInt("Content-Length", -1);
   }

   /**
    * An invalid method name throws ProtocolException, an IOException, so it surfaces here as
    * RequestException.
    */
   public HttpURLConnection getConnection() {
      if (connection == null) {
         HttpURLConnection conn;
         try {
            RequestSettings requestSettings = settings;
            URL url = this.url;
            if (requestSettings == null) {
               throw null;
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
         } catch (IOException ex) {
            throw new RequestException(ex);
         }
         connection = conn;
      }
      return connection;
   }

   /**
    * Gives the method and URL separated by a space, and opens the connection if none exists yet.
    */
   @Override
   public String toString() {
      return getConnection().getRequestMethod() + " " + getConnection().getURL();
   }

   public String readString() {
      try {
         closeOutput();
      } catch (IOException ex) {
         throw new RequestException(ex);
      }
      String charset = parseParam(getConnection().getHeaderField("Content-Type"), "charset");
      // A positive Content-Length presizes the buffer; -1 or 0 uses the default size.
      int length = getContentLength();
      ByteArrayOutputStream stream;
      if (length > 0) {
         stream = new ByteArrayOutputStream(length);
      } else {
         stream = new ByteArrayOutputStream();
      }
      try {
         BufferedInputStream input = openStream();
         // The copy task gets input as its closeable and as its source, with stream as the
         // destination and acceptFlag as its flag.
         HttpRequest copy = new StreamCopyTask(this, input, acceptFlag, input, stream).call();
         // Decodes with the response charset, such as ISO-8859-1 from text/plain;
         // charset=ISO-8859-1, or with UTF-8 when none is given. An unknown name throws
         // UnsupportedEncodingException, which becomes RequestException.
         return stream.toString(charset == null || charset.length() <= 0 ? "UTF-8" : charset);
      } catch (IOException ex) {
         throw new RequestException(ex);
      }
   }

   /**
    * Set the charset in the request Content-Type before the first call: the encoder is chosen
    * once, when the body stream is created, and later calls append to that same stream.
    */
   public HttpRequest writeBody(CharSequence sequence) {
      try {
         if (requestBody == null) {
            // setDoOutput must come before getOutputStream, or HttpURLConnection refuses to hand
            // out an output stream.
            getConnection().setDoOutput(true);
            String charset = parseParam(getConnection().getRequestProperty("Content-Type"), "charset");
            requestBody = new EncodingOutputStream(getConnection().getOutputStream(), charset, bufferSize);
         }
         requestBody.writeString(sequence.toString());
         return this;
      } catch (IOException ex) {
         throw new RequestException(ex);
      }
   }

   /**
    * Marker type with no methods; DEFAULT_SETTINGS is its only instance in this code.
    */
   public interface RequestSettings {
      RequestSettings DEFAULT_SETTINGS = new RequestSettings() {
      };
   }

   /**
    * Marker type with no methods; closeOutput assigns DEFAULT_STATE each time it runs.
    */
   public interface RequestState {
      RequestState DEFAULT_STATE = new RequestState() {
      };
   }

   public static class EncodingOutputStream extends BufferedOutputStream {
      public final CharsetEncoder encoder;

      public EncodingOutputStream(OutputStream stream, String charset, int size) {
         super(stream, size);
         // Charset.forName throws unchecked exceptions for unknown or illegal names, so a bad
         // Content-Type charset fails here without being wrapped in RequestException.
         encoder = Charset.forName(charset == null || charset.length() <= 0 ? "UTF-8" : charset).newEncoder();
      }

      public EncodingOutputStream writeString(String text) throws IOException {
         // encode throws CharacterCodingException for characters the charset cannot represent. Its
         // backing array can be longer than the output, so only bytes up to limit() are written.
         ByteBuffer buffer = encoder.encode(CharBuffer.wrap(text));
         super.write(buffer.array(), 0, buffer.limit());
         return this;
      }
   }

   /**
    * Only IOException causes are accepted, so getCause can always cast its result back to
    * IOException.
    */
   public static class RequestException extends RuntimeException {
      public RequestException(IOException cause) {
         super(cause);
      }

      @Override
      public Throwable getCause() {
         return (IOException) super.getCause();
      }
   }

   /**
    * cleanup flushes the closeable when it is Flushable, then closes it. With closeAfterUse true,
    * close errors are ignored; otherwise they propagate.
    */
   public static abstract class CloseableCallable<V> extends ThrowingTask<V> {
      public final Closeable closeable;
      public final boolean closeAfterUse;

      public CloseableCallable(Closeable closeable, boolean closeAfterUse) {
         this.closeable = closeable;
         this.closeAfterUse = closeAfterUse;
      }

      @Override
      public void cleanup() {
         try {
            Closeable toClose = closeable;
            if (toClose instanceof Flushable) {
               ((Flushable) toClose).flush();
            }
            if (closeAfterUse) {
               try {
                  closeable.close();
               } catch (IOException ex) {}
            } else {
               closeable.close();
            }
         } catch (Throwable escaped) {
            throw rethrowUnchecked(escaped);
         }
      }

      /**
       * The unchecked generic cast lets any throwable, checked or not, leave a method that
       * declares none, without being wrapped.
       */
      private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }

   public static abstract class ThrowingTask<V> implements Callable<V> {
      // Runs compute() and always calls cleanup() afterwards, wrapping IOExceptions in RequestException.
      @Override
      public V call() {
         try {
            int i = 0;
            Object result;
            computed: {
               Throwable failure;
               try {
                  if (false) {
                     throw (IOException) null;
                  }
                  result = compute();
                  break computed;
               } catch (RequestException requestFailure) {
                  try {
                     throw requestFailure;
                  } catch (Throwable caught) {
                     failure = caught;
                  }
                  i = 1;
               } catch (IOException ioFailure) {
                  try {
                     throw new RequestException(ioFailure);
                  } catch (Throwable wrapped) {
                     failure = wrapped;
                  }
                  i = 1;
               } catch (Throwable other) {
                  failure = other;
               }
               try {
                  if (false) {
                     throw (IOException) null;
                  }
                  cleanup();
               } catch (IOException cleanupFailure) {
                  // After a RequestException or IOException (i is 1), a cleanup IOException is
                  // dropped so the first failure is rethrown. After any other failure, the cleanup
                  // error replaces it as a RequestException.
                  if (i == 0) {
                     throw new RequestException(cleanupFailure);
                  }
               }
               throw failure;
            }
            try {
               if (false) {
                  throw (IOException) null;
               }
               cleanup();
               // On success the result is returned only after cleanup completes, and a cleanup
               // IOException becomes a RequestException.
               return (V) result;
            } catch (IOException ex) {
               throw new RequestException(ex);
            }
         } catch (Throwable escaped) {
            throw rethrowUnchecked(escaped);
         }
      }

      public abstract V compute();
      public abstract void cleanup();

      private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
