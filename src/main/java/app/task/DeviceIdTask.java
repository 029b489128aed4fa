/*
 * Polls CrashConfig for a device id and, once one is present, copies it into CrashConfig's
 * settings.
 */
package app.task;

import android.os.Handler;
import android.text.TextUtils;

import crash.CrashConfig;

import logging.ErrorLogger;

public class DeviceIdTask extends DelayedTask {

    DeviceIdTask(Handler handler, long delayMS, long timeoutMS) {
        super(handler, delayMS, timeoutMS);
    }

    @Override
    public void run() {
        String did = CrashConfig.getParams().getDeviceId();
        // An empty or "0" id counts as missing: the task reposts itself after its timeout, 15000
        // ms when built by TaskScheduler, and keeps polling until a real id appears.
        if (TextUtils.isEmpty(did) || "0".equals(did)) {
            scheduleAfter(getTimeoutMs());
            ErrorLogger.log("[DeviceIdTask] did is null, continue check.");
            return;
        }

        CrashConfig.getSettings().setDeviceId(did);
        ErrorLogger.log("[DeviceIdTask] did is " + did);
    }
}
