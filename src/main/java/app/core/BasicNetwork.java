/*
 * Runs requests on an HTTP stack and turns each status into a response, a retry or an exception.
 * performRequest loops, one pass per attempt: cacheHeaders adds conditional headers from the cache
 * entry, the stack runs the request, and readResponseBody reads the body. A 304 answer is rebuilt
 * from the cache through mergeHeaders. Other statuses outside 2xx go to attemptRetry, which either
 * returns so the loop runs again or throws. Resumable requests stream into their target file and
 * always give a null body; all other requests are read into memory through the shared buffer pool.
 */
package app.core;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

/**
 * A network performing Volley requests over an HTTP stack.
 */
public class BasicNetwork implements Network {
    /**
     * When true, logResponse logs every response, not only slow ones.
     */
    public static final boolean DEBUG = ErrorReporter.DEBUG;
    /**
     * performRequest casts this to DefaultHttpStack, so at runtime it must be one or each request
     * fails with ClassCastException.
     */
    public final Marker4 mHttpStack;

    /**
     * Supplies the read buffer for in-memory bodies; each buffer goes back to the pool in
     * readResponseBody's finally block.
     */
    public final ByteArrayPool mPool;

    /**
     * @param httpStack HTTP stack to be used
     */
    public BasicNetwork(Marker4 httpStack) {
        mHttpStack = httpStack;
        mPool = new ByteArrayPool(4096);
    }

    @Override
    public HttpResponse performRequest(Request<?> request) throws BaseException {
        // Taken once before the loop, so the time in every HttpResponse covers all attempts and
        // retries, not just the last one; elapsedRealtime is not moved by wall-clock changes.
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            // Reset on each pass so the catch block only sees this attempt's response, body and
            // headers.
            NetworkResponse httpResponse = null;
            byte[] responseContents = null;
            List<HttpHeader> responseHeaders = Collections.emptyList();
            try {
                // Gather headers.
                CacheEntry entry = request.getCacheEntry();
                Map<String, String> headers = cacheHeaders(entry);
                // The body is only read after this call, so a failure here leaves responseContents
                // null.
                httpResponse = ((DefaultHttpStack) mHttpStack).executeRequest(request, headers);
                int statusCode = httpResponse.statusCode;
                responseHeaders = httpResponse.getHeaders();
                // Handle cache validation.
                if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // A 304 with no cache entry still returns not-modified, but with null data and
                    // only the 304's headers.
                    entry = request.getCacheEntry();
                    if (entry == null) {
                        return new HttpResponse(HttpURLConnection.HTTP_NOT_MODIFIED, null, /* not modified = */true,
                                SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                    }
                    // A HTTP 304 response does not have all header fields. We
                    // have to use the header fields from the cache entry plus
                    // the new ones from the response.
                    responseHeaders = mergeHeaders(responseHeaders, entry);
                    return new HttpResponse(HttpURLConnection.HTTP_NOT_MODIFIED, entry.data, /* not modified = */true,
                            SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                }
                // Some responses such as 204s do not have content.  We must check.
                responseContents = readResponseBody(request, httpResponse);
                // if the request is slow, log it.
                logResponse(SystemClock.elapsedRealtime() - requestStart, request, responseContents, statusCode);
                // Non-2xx statuses become an IOException after the body has been read, so the
                // catch block can build a response holding that body; a resumable request's body
                // is always null, so its error statuses go to the "network" retry instead.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                return new HttpResponse(statusCode, responseContents, /* not modified = */false,
                        SystemClock.elapsedRealtime() - requestStart, responseHeaders);
            } catch (SocketTimeoutException e) {
                // Timeouts retry until the policy runs out, and then the TimeoutError is thrown to
                // the caller.
                attemptRetry("socket", request, new TimeoutError());
            } catch (MalformedURLException e) {
                // Never retried: a bad URL fails the same way on every attempt.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // No response object means the connection itself failed; this throws NetworkError
                // at once, with no retry.
                if (httpResponse != null) {
                    int statusCode = httpResponse.statusCode;
                    ErrorReporter.warn("Unexpected response code %d for %s", statusCode, request.getUrl());
                    // Null contents means the body could not be read or was streamed to a file, so
                    // there is no response to attach.
                    if (responseContents != null) {
                        HttpResponse networkResponse = new HttpResponse(statusCode, responseContents, /* not modified = */false,
                                SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                        // 401 and 403 are retried under the "auth" tag, which gives the caller a
                        // chance to refresh credentials between attempts.
                        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            attemptRetry("auth", request, new AuthFailureError(networkResponse));
                        } else if (statusCode >= 400 && statusCode <= 499) {
                            // Client errors such as 4xx which do not just result from a
                            // redirect should be handled by the caller directly.
                            throw new ClientError(networkResponse);
                        } else if (statusCode >= 500 && statusCode <= 599) {
                            // 5xx answers are retried only when the request opts in; otherwise the
                            // ServerError goes straight to the caller.
                            if (request.shouldRetryServerErrors()) {
                                attemptRetry("server", request, new ServerError(networkResponse));
                            } else {
                                throw new ServerError(networkResponse);
                            }
                        } else {
                            // 3xx?
                            throw new ServerError(networkResponse);
                        }
                    } else {
                        attemptRetry("network", request, new BaseException());
                    }
                } else {
                    throw new NetworkError(e);
                }
            }
        }
    }

    /**
     * Attempts to prepare the request for a retry. If there are no more attempts remaining in the
     * request's retry policy, the given exception is thrown.
     *
     * @param request The request to use.
     */
    public static void attemptRetry(String tag, Request<?> request, BaseException exception) throws BaseException {
        // The policy must be a RetryPolicy2, since RetryPolicy declares no members; a
        // ClassCastException is not caught here.
        RetryPolicy policy = request.getRetryPolicy();
        // Read before the backoff below, so both markers report the timeout of the attempt that
        // just failed.
        int oldTimeout = request.getTimeoutMs();
        try {
            RetryPolicy2 retryPolicy = (RetryPolicy2) policy;
            // The count rises before the check, so a limit of 1 allows one retry: the first
            // failure gives 1, which is not above 1, and the second gives 2, which gives up. Total
            // attempts are the limit plus one.
            int retryCount = ++retryPolicy.currentRetryCount;
            int timeout = retryPolicy.timeoutMs;
            // The timeout grows even on the call that gives up; for example 2500 ms with a
            // multiplier of 1.0 becomes 5000 ms, and the int cast drops any fraction.
            retryPolicy.timeoutMs = timeout + (int) (timeout * retryPolicy.backoffMultiplier);
            if (retryCount > retryPolicy.retryCount) {
                // Thrown inside the try, so the catch below adds the giveup marker before
                // rethrowing the same exception.
                throw exception;
            }
        } catch (BaseException e) {
            request.addMarker(
                    String.format("%s-timeout-giveup [timeout=%s]", tag,
                            oldTimeout));
            throw e;
        }
        request.addMarker(String.format("%s-retry [timeout=%s]", tag, oldTimeout));
    }

    public final Map<String, String> cacheHeaders(CacheEntry entry) {
        // If there's no cache entry, we're done.
        if (entry == null) {
            // With no entry the request is sent unconditional, with no If-None-Match or
            // If-Modified-Since.
            return java.util.Collections.emptyMap();
        }

        Map<String, String> headers = new HashMap<String, String>();

        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        // A value of 0 or less is treated as unknown and sends no date header.
        if (entry.lastModified > 0) {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
            // keeps day and month names in English, in the HTTP date style, always in GMT.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            headers.put("If-Modified-Since", format.format(new java.util.Date(entry.lastModified)));
        }

        return headers;
    }

    public final void logResponse(long time, Request<?> request, byte[] result, int statusCode) {
        // Responses slower than 3000 ms are logged even when DEBUG is off.
        if (DEBUG || time > 3000L) {
            RetryPolicy policy = request.getRetryPolicy();
            // The size prints as "null" for resumable downloads, whose body is never returned.
            ErrorReporter.debug("HTTP response for request=<%s> [lifetime=%d], [size=%s], " + "[rc=%d], [retryCount=%s]", request, time, result != null ? result.length : "null", statusCode, ((RetryPolicy2) policy).currentRetryCount);
        }
    }

    /**
     * Read the response body and close the stream.
     */
    public byte[] readResponseBody(Request<?> request, NetworkResponse response) throws IOException {
        // Resumable requests write to files and always return null. Every other request is read
        // whole into memory, and a missing body gives an empty array.
        if (request instanceof ResumableRequest) {
            ResumableRequest dr = (ResumableRequest) request;

            long contentLength = response.contentLength;
            if (contentLength <= 0) ErrorReporter.debug("Response doesn't present Content-Length!");

            // The bytes already in the target file give the resume offset.
            long downloadedLength = dr.targetFile.length();
            boolean enableRange = TextUtils.equals(dr.getHeaderValue(response, "Accept-Ranges"), "bytes");
            // Range mode applies when the server answers Accept-Ranges: bytes, or sends a
            // Content-Range that starts with "bytes".
            boolean isRange = enableRange || (dr.getHeaderValue(response, "Content-Range") != null && dr.getHeaderValue(response, "Content-Range").startsWith("bytes"));
            if (isRange) {
                // In range mode the reported length covers only the remaining bytes, so the total
                // adds back what is already on disk. Example: with 1000 bytes on disk and a
                // 500-byte response, the total is 1500, and the header must contain "bytes
                // 1000-1499".
                contentLength += downloadedLength;

                // This must be set to match the ones requested.
                String lengthString = dr.getHeaderValue(response, "Content-Range");
                if (!TextUtils.isEmpty(lengthString)) {
                    String toBeContains = StringUtils2.concat("bytes ").append(downloadedLength).append('-').append(contentLength - 1).toString();
                    if (TextUtils.indexOf(lengthString, toBeContains) == -1) {
                        // IllegalStateException is not an IOException, so performRequest does not
                        // catch or retry it; it goes straight to the caller.
                        throw new IllegalStateException(StringUtils2.concat("The Content-Range Header is invalid ").append("Assume[").append(toBeContains).append("] vs ").append("Real[").append(lengthString).append("]").append(", please remove the temporary file [").append(dr.targetFile).append("].").toString());
                    }
                }
            }
            // A temp file that already has the full length is renamed into place and reported at
            // 100 percent, and the body is closed without being read.
            if (contentLength > 0 && dr.tempFile.length() == contentLength) {
                // rename the tmp to target file.
                dr.tempFile.renameTo(dr.targetFile);
                // refresh at last.
                MainThreadDelivery delivery = (MainThreadDelivery) dr.getRequestQueue().delivery;
                delivery.postProgress(dr, contentLength, contentLength);

                if (response.body != null) {
                    try {
                        response.body.close();
                    } catch (Throwable ignore) {
                        ErrorReporter.logError("Error occured when calling InputStream.close");
                    }
                }

                return null;
            }

            // Any leftover temp file is removed, because the writes below go straight into
            // targetFile.
            if (dr.tempFile != null && dr.tempFile.exists()) {
                dr.tempFile.delete();
            }

            // This file is used for download a file, and also, it's a tmp local file.
            RandomAccessFile tmpFile = new RandomAccessFile(dr.targetFile, "rw");

            // Set length
            if (isRange) {
                // Range mode appends after the existing bytes. Otherwise the file is truncated and
                // the counter zeroed, so progress starts from 0.
                tmpFile.seek(downloadedLength);
            } else {
                tmpFile.setLength(0);
                downloadedLength = 0;
            }

            InputStream in = null;
            try {
                in = response.body;

                // The check skips the wrap when the stack has already decoded gzip.
                if (TextUtils.equals(dr.getHeaderValue(response, "Content-Encoding"), "gzip") && !(in instanceof GZIPInputStream)) {
                    in = new GZIPInputStream(in);
                }

                byte[] buf = new byte[1024];
                int read;
                MainThreadDelivery delivery = (MainThreadDelivery) dr.getRequestQueue().delivery;
                // Posted before the first read, so listeners see the resume offset at once.
                delivery.postProgress(dr, downloadedLength, contentLength);
                while ((read = in.read(buf)) != -1) {
                    tmpFile.write(buf, 0, read);
                    downloadedLength += read;

                    delivery.postProgress(dr, downloadedLength, contentLength);

                    // Cancellation is checked after each chunk of up to 1024 bytes. The partial
                    // file stays on disk, and a later call reads its length as the resume offset.
                    if (dr.isCanceled()) break;
                }

                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable ignore) {
                        ErrorReporter.logError("Error occured when calling InputStream.close");
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable ignore) {
                        ErrorReporter.logError("Error occured when calling consumingContent");
                    }
                }

                // Closed in the finally block, so the file handle is released even when reading or
                // writing throws.
                try {
                    tmpFile.close();
                } catch (Throwable ignore) {
                    ErrorReporter.logError("Error occured when calling tmpFile.close");
                }
            }
        }

        // Read the whole body through a pooled buffer.
        byte[] bytes = null;
        InputStream in = response.body;
        if (in != null) {
            // The Content-Length serves only as the initial capacity of the output stream, which
            // can still grow past it.
            int bufferSize = response.contentLength;
            // Read the contents.
            PooledByteArrayOutputStream bytesOut = new PooledByteArrayOutputStream(mPool, bufferSize);
            try {
                bytes = mPool.getBuffer(1024);
                int count;
                while ((count = in.read(bytes)) != -1) {
                    bytesOut.write(bytes, 0, count);
                }
                return bytesOut.toByteArray();
            } finally {
                try {
                    // Close the InputStream.
                    in.close();
                } catch (IOException e) {
                    // This can happen if there was an exception above that left the stream in an invalid state.
                    ErrorReporter.logError("Error occurred when closing InputStream");
                }
                // The buffer goes back to the pool after the stream is closed, whether the read
                // succeeded or threw.
                mPool.offer(bytes);
                bytesOut.close();
            }
        }
        // An empty array, not null, marks a response that had no body stream.
        return new byte[0];
    }

    /**
     * Merges headers from a 304 response with those in a cache entry.
     */
    public static List<HttpHeader> mergeHeaders(List<HttpHeader> responseHeaders, CacheEntry entry) {
        List<HttpHeader> result = new ArrayList<HttpHeader>();
        // Names are compared case-insensitively, so a "content-type" header in the 304 replaces a
        // cached "Content-Type".
        TreeSet<String> responseNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        // All headers from the 304 are kept first, duplicates included, because they are the newer
        // values.
        if (responseHeaders != null && !responseHeaders.isEmpty()) {
            for (HttpHeader header : responseHeaders) {
                responseNames.add(header.name);
                result.add(header);
            }
        }

        // The cached list, which can hold several values for one name, is preferred. Its headers
        // are added only for names the 304 did not send.
        if (entry.allResponseHeaders != null) {
            if (!entry.allResponseHeaders.isEmpty()) {
                for (HttpHeader header : entry.allResponseHeaders) {
                    if (!responseNames.contains(header.name)) {
                        result.add(header);
                    }
                }
            }
        } else {
            // Fallback to the single-valued map; this branch expects responseHeaders to be
            // non-null whenever allResponseHeaders is null.
            if (!entry.responseHeaders.isEmpty()) {
                for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                    if (!responseNames.contains(header.getKey())) {
                        result.add(new HttpHeader(header.getKey(), header.getValue()));
                    }
                }
            }
        }
        return result;
    }
}
