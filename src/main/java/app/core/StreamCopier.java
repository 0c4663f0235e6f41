package app.core;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A {@link CloseableTask} which copies the contents of an {@link InputStream} to an
 * {@link OutputStream}.
 */
public class StreamCopier extends CloseableTask {
  public final CopyConfig source;
  public final InputStream input;
  public final OutputStream output;

  /**
   * @param source the {@link CopyConfig} which has the config details for the copier
   * @param input the {@link InputStream} to use as a source
   * @param output the {@link OutputStream} to use as a sink
   */
  public StreamCopier(CopyConfig source, Closeable closeable, boolean closeInput,
      InputStream input, OutputStream output) {
    // Which stream the base task closes depends on closeable and closeInput. This class never
    // closes input or output itself.
    super(closeable, closeInput);
    this.source = source;
    this.input = input;
    this.output = output;
  }

  @Override public Object execute() {
    try {
      // bufferSize must be positive. A zero-length read returns 0, never -1, so the loop would not
      // end.
      byte[] buffer = new byte[source.bufferSize];

      int count;

      while ((count = input.read(buffer)) != -1) {
        output.write(buffer, 0, count);
      }

      return source;
    } catch (Throwable throwable) {
      // Every failure, checked or not, is rethrown unchanged without being wrapped.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
