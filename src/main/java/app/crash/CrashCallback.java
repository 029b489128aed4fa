/*
 * Lets a crash handler first ask whether to act, then receive the crash details.
 */
package app.crash;

public interface CrashCallback {
    boolean shouldHandle(Throwable ex);

    void onCrash(long timestamp, Thread crashThread, Throwable ex);
}
