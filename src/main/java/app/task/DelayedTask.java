/*
 * Runnable that posts itself to a Handler, either after its configured delay or after one the
 * caller gives; subclasses supply run() and can repost themselves with scheduleAfter.
 */
package app.task;

import android.os.Handler;

public abstract class DelayedTask implements Runnable {

    private Handler handler;

    private final long delayMs;

    private final long timeoutMs;

    DelayedTask(Handler handler, long delayMs, long timeoutMs) {
        this.handler = handler;
        this.delayMs = delayMs;
        this.timeoutMs = timeoutMs;
    }

    long getDelayMs() {
        return delayMs;
    }

    long getTimeoutMs() {
        return timeoutMs;
    }

    void schedule() {
        // A delay of zero or less posts at once instead of calling postDelayed.
        if (getDelayMs() > 0) {
            handler.postDelayed(this, getDelayMs());
            return;
        }
        handler.post(this);
    }

    void scheduleAfter(long delayMs) {
        if (delayMs > 0) {
            handler.postDelayed(this, delayMs);
            return;
        }
        handler.post(this);
    }
}
