/*
 * Turns a buffered byte source into a source of decompressed bytes using java.util.zip.Inflater.
 * read lends the source's head segment array to the inflater without copying and inflates into the
 * destination buffer's writable tail segment. releaseInflatedBytes then skips from the source only
 * the bytes the inflater actually consumed. bytesInBuffer links these steps by holding how many
 * head-segment bytes are currently lent. close ends the inflater and closes the source.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import okio.Timeout;

public final class InflaterSource implements BufferSource {
    public int bytesInBuffer;
    public boolean closed;
    public final Inflater inflater;
    public final BufferedSource source;

    public InflaterSource(BufferedSource bufferedSource, Inflater inflater) {
        this.source = bufferedSource;
        this.inflater = inflater;
    }

    public final void releaseInflatedBytes() {
        int i = this.bytesInBuffer;
        if (i == 0) {
            return;
        }
        // The consumed count is the number lent minus what the inflater still holds. For example,
        // 8192 lent with 1000 remaining skips 7192 bytes and leaves bytesInBuffer at 1000.
        int remaining = i - this.inflater.getRemaining();
        this.bytesInBuffer -= remaining;
        this.source.skip(remaining);
    }

    @Override // app.core.BufferSource
    public long read(Buffer buffer, long j) {
        try {
            if (j < 0) {
                throw new IllegalArgumentException(StringUtils2.concatLong("byteCount < 0: ", j));
            }
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            // A zero-byte request returns 0 without touching the inflater.
            if (j == 0) {
                return 0L;
            }
            while (true) {
                boolean zExhausted = false;
                if (this.inflater.needsInput()) {
                    releaseInflatedBytes();
                    // After the release, the inflater must hold no unconsumed input; any remainder
                    // means its input and bytesInBuffer disagree.
                    if (this.inflater.getRemaining() != 0) {
                        throw new IllegalStateException("?");
                    } else if (this.source.exhausted()) {
                        zExhausted = true;
                    } else {
                        BufferSegment head = this.source.buffer().head;
                        int headLimit = head.limit;
                        int headPos = head.pos;
                        int inputCount = headLimit - headPos;
                        this.bytesInBuffer = inputCount;
                        this.inflater.setInput(head.data, headPos, inputCount);
                    }
                }
                try {
                    BufferSegment tail = buffer.writableSegment(1);
                    // Inflates into the free space after tail.limit, up to the 8192-byte segment
                    // capacity.
                    int iInflate = this.inflater.inflate(tail.data, tail.limit, 8192 - tail.limit);
                    if (iInflate > 0) {
                        tail.limit += iInflate;
                        long sizeBefore = buffer.size;
                        long inflatedBytes = iInflate;
                        buffer.size = sizeBefore + inflatedBytes;
                        return inflatedBytes;
                    }
                    // Zero output while the inflater is neither finished nor waiting for a
                    // dictionary means it needs more input, so the loop runs again. If the source
                    // has already run dry, the compressed stream is truncated.
                    if (!this.inflater.finished() && !this.inflater.needsDictionary()) {
                        if (zExhausted) {
                            throw new EOFException("source exhausted prematurely");
                        }
                        continue;
                    }
                    // A finished stream, or one needing a preset dictionary, ends with -1.
                    // Consumed input is released first, so the source sits just past the
                    // compressed data.
                    releaseInflatedBytes();
                    // Give back the unused tail segment
                    if (tail.pos == tail.limit) {
                        buffer.head = tail.pop();
                        SegmentPool.recycle(tail);
                    }
                    return -1L;
                } catch (DataFormatException e) {
                    // Corrupt compressed data surfaces as an IOException that wraps the
                    // DataFormatException.
                    throw new IOException(e);
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // app.core.BufferSource
    public Timeout timeout() {
        return this.source.timeout();
    }

    @Override // app.core.BufferSource
    public void close() {
        // Repeated close calls do nothing.
        if (this.closed) {
            return;
        }
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
