/*
 * Keeps a countdown of the bytes still allowed since the last mark, reducing it by each read or
 * skip. Integer.MIN_VALUE means no mark is active and nothing is limited.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// After mark(), reads and skips are limited to the mark's read limit until reset().
public class LimitedInputStream extends FilterInputStream {
  private int limit = Integer.MIN_VALUE;

  public LimitedInputStream(InputStream in) {
    super(in);
  }

  /**
   * Returns -1 once the countdown reaches 0. Otherwise the request is capped at the countdown:
   * with limit 10, a request for 4096 becomes 10.
   */
  private long clampToLimit(long byteCount) {
    if (limit == 0) return -1;
    if (limit != Integer.MIN_VALUE && byteCount > limit) {
      return limit;
    }
    return byteCount;
  }

  private void consume(long count) {
    // Nothing is counted when there is no mark, or when the read reached end of stream and
    // returned -1.
    if (limit == Integer.MIN_VALUE || count == -1) return;
    limit -= count;
  }

  @Override public int available() throws IOException {
    // With a mark active, available never reports more than the bytes still allowed.
    return (limit == Integer.MIN_VALUE) ? super.available() : Math.min(limit, super.available());
  }

  @Override public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    this.limit = readLimit;
  }

  @Override public int read() throws IOException {
    if (clampToLimit(1) == -1) return -1;
    int result = super.read();
    consume(1);
    return result;
  }

  @Override public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    byteCount = (int) clampToLimit(byteCount);
    if (byteCount == -1) return -1;
    int count = super.read(buffer, byteOffset, byteCount);
    consume(count);
    return count;
  }

  @Override public synchronized void reset() throws IOException {
    super.reset();
    limit = Integer.MIN_VALUE;
  }

  @Override public long skip(long byteCount) throws IOException {
    byteCount = clampToLimit(byteCount); // -1 means the limit is used up
    if (byteCount == -1) return 0;
    long skip = super.skip(byteCount);
    consume(skip);
    return skip;
  }
}
