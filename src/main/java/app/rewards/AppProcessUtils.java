/*
 * Reports whether the app's main process is in the foreground and, if not, moves one of the app's
 * tasks to the front, using isAppInForeground as the guard.
 */
package app.rewards;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppProcessUtils {
    // 判断应用是否处于前台
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // A foreground process of another app, or an app process whose name differs from the
            // application's process name, does not count.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    // 将应用程序切换到前台
    public static void bringAppToFront(Context context) {
        if (!isAppInForeground(context)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Up to 100 tasks are scanned, and only the first one topped by this package is moved,
            // with no flags.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }

}
