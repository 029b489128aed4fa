/*
 * Wraps an input stream so that reads and skips never throw. An IOException is stored instead, and
 * the call reports -1 or zero bytes skipped, so callers check getException afterwards. Instances
 * are reused through a static pool: obtain takes one from the pool or creates a new one and sets
 * its stream. release clears the stream and the stored exception and returns the instance to the
 * pool. After release the wrapped stream is null, so any further call on that instance throws
 * NullPointerException. release does not close the wrapped stream.
 */
package app.util;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class ExceptionCatchingInputStream extends InputStream {
    /**
     * Every access synchronizes on this queue, because obtain and release can be called from
     * different threads.
     */
    private static final Queue<ExceptionCatchingInputStream> pool = Util.createQueue(0);

    private InputStream wrapped;
    private IOException exception;

    ExceptionCatchingInputStream() {
    }

    public static ExceptionCatchingInputStream obtain(InputStream toWrap) {
        ExceptionCatchingInputStream result;
        synchronized (pool) {
            result = pool.poll();
        }
        if (result == null) {
            result = new ExceptionCatchingInputStream();
        }
        result.setStream(toWrap);
        return result;
    }

    public IOException getException() {
        return exception;
    }

    public void release() {
        // Clearing the exception stops an error from one use from being reported to the next user
        // of the pooled instance.
        exception = null;
        wrapped = null;

        synchronized (pool) {
            pool.offer(this);
        }
    }

    void setStream(InputStream toWrap) {
        this.wrapped = toWrap;
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    /**
     * Unlike the read and skip methods, close, available and reset pass IOException on to the
     * caller.
     */
    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readLimit) {
        wrapped.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read() {
        int result = -1;
        try {
            result = wrapped.read();
        } catch (IOException e) {
            // The error is stored and -1 is returned, so the reader sees what looks like end of
            // stream. A later successful read does not clear the stored error.
            exception = e;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) {
        int count = -1;
        try {
            count = wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
        }
        return count;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int count = -1;
        try {
            count = wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
        }
        return count;
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) {
        long skipped = 0;
        try {
            skipped = wrapped.skip(byteCount);
        } catch (IOException e) {
            // After a failure, 0 skipped bytes is reported.
            exception = e;
        }
        return skipped;
    }
}
