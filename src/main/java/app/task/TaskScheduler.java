/*
 * Holds the startup tasks, a DeviceIdTask that starts at once and rechecks every 15000 ms, and
 * posts them all from executeAll().
 */
package app.task;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

public final class TaskScheduler {

    private List<DelayedTask> tasks = new ArrayList<>(3);

    private TaskScheduler(Handler handler, Context context) {
        tasks.add(new DeviceIdTask(handler, 0, 15000));
    }

    public static TaskScheduler create(Handler handler, Context context) {
        return new TaskScheduler(handler, context);
    }

    public void executeAll() {
        ErrorLogger.log("[ScheduleTaskManager] execute, task size=" + tasks.size());

        for (DelayedTask task : tasks) {
            // A task that throws is skipped, so the remaining tasks still get scheduled.
            try {
                task.schedule();
            } catch (Throwable ignore) {
            }
        }
    }
}
