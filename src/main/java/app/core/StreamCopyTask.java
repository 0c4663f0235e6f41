package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the input to the output through a buffer of the request's size, adding the bytes to the
 * request's bytesRead; the closeable is flushed and closed afterwards.
 */
public class StreamCopyTask extends HttpRequest.CloseableCallable<HttpRequest> {
    public final HttpRequest request;
    public final InputStream input;
    public final OutputStream output;

    public StreamCopyTask(HttpRequest request, Closeable closeable, boolean closeAfterUse, InputStream input, OutputStream output) {
        super(closeable, closeAfterUse);
        this.request = request;
        this.input = input;
        this.output = output;
    }

    @Override
    public HttpRequest compute() {
        byte[] buffer = new byte[request.bufferSize];
        try {
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                request.bytesRead += read;
            }
        } catch (IOException e) {
            throw new HttpRequest.RequestException(e);
        }
        return request;
    }
}
