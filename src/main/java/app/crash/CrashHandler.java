/*
 * Installs one process-wide uncaught-exception handler that records crashes, asks an optional
 * CrashCallback to act on them, and then passes each crash on to the handler it replaced.
 * getInstance creates the instance lazily, and the constructor registers it as the default
 * handler, so the first call is what installs it. uncaughtException runs, in order, a 20-second
 * debounce, the configured CrashFilter, the listener-driven recording and the callback. Its
 * finally block then forwards the crash to the earlier handlers, whatever happened in between.
 */
package app.crash;

import android.os.SystemClock;

import com.bytedance.sdk.component.utils.l_2;

import logging.CrashRecorder;
import logging.ErrorLogger;

import java.util.HashSet;
import java.util.List;

import config.CrashConfig;
import config.CrashFilter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private HashSet<Thread.UncaughtExceptionHandler> handlers = new HashSet<Thread.UncaughtExceptionHandler>();
    private CrashCallback callback;
    private  long lastCrashTime = -1;

    private CrashHandler() {
        installHandler();
    }

    // The first replaced handler becomes the default one; any later ones are still notified.
    private void installHandler() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when this object is already installed keeps defaultHandler from pointing at
        // this object, which would make dispatchToHandlers call back into itself.
        if (currentHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
            if (this.defaultHandler == null) {
                this.defaultHandler = currentHandler;
            } else {
                handlers.add(currentHandler);
            }
        }
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }



    private boolean passesFilter(Thread crashThread, Throwable ex) {
        boolean accepted = true;
        CrashFilter exceptionFilter = CrashConfig.getInstance().getFilter();
        if (exceptionFilter != null) {
            try {
                accepted = exceptionFilter.accept(ex, crashThread);
            } catch (Throwable e) {

            }
        }
        return accepted;
    }

    public void setCallback(CrashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void uncaughtException(Thread crashThread, Throwable ex) {

        // Crashes within 20 seconds of the previous one are ignored.
        if(SystemClock.uptimeMillis() - lastCrashTime < 20 * 1000) return;
        // With lastCrashTime at -1, the window check lets the first crash through once uptime
        // reaches about 20 seconds. A crash inside the window returns before the try, so it is not
        // forwarded to any other handler.
        long timestamp = System.currentTimeMillis();
        try {
            lastCrashTime = SystemClock.uptimeMillis();
            boolean accepted = passesFilter(crashThread, ex);
            // A rejection returns inside the try, so the finally block still forwards the crash.
            // An exception thrown by the filter itself leaves accepted as true.
            if (!accepted) {
                return;
            }


            reportCrash(crashThread, ex);

            if (accepted) {
                if (callback != null && callback.shouldHandle(ex)) {
                    callback.onCrash(timestamp, crashThread, ex);
                    l_2.h("crash_dispatcher", "end dispose " + ex);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        } finally {
            dispatchToHandlers(crashThread, ex);
        }
    }

    private void reportCrash(Thread crashThread, Throwable ex) {
        List crashListener = CrashConfig.getInstance().getListeners();
        for (Object listener : crashListener) {
            try {
                CrashRecorder.record(ex);
            } catch (Throwable exp) {
                ErrorLogger.log(exp);
            }
        }
    }

    private void dispatchToHandlers(Thread crashThread, Throwable ex) {
        try {
            for (Thread.UncaughtExceptionHandler otherHandler : handlers) {
                try {
                    otherHandler.uncaughtException(crashThread, ex);
                } catch (Throwable ignored) {

                }
            }
            defaultHandler.uncaughtException(crashThread, ex);
        } catch (Throwable e) {

        }
    }
}
