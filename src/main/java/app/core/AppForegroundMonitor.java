/*
 * Tracks whether any of the application's activities is visible by counting activities started
 * minus activities stopped, and remembers the most recently resumed one. register installs the
 * lifecycle callbacks on the Application and stores a single listener. That listener is told
 * onForeground when the count rises from zero to one, and onBackground when the count drops back
 * to zero.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class AppForegroundMonitor {

    private static final AppForegroundMonitor instance = new AppForegroundMonitor();

    public static AppForegroundMonitor getInstance(){
        return instance;
    }

    private Listener listener;

    /**
     * Held weakly so that a finished activity can be garbage collected. getCurrentActivity returns
     * null once that happens, and also before any activity has resumed.
     */
    private WeakReference<Activity> currentActivity;

    public Activity getCurrentActivity(){
        return currentActivity == null ? null : currentActivity.get();
    }

    public interface Listener{
        void onForeground();

        void onBackground();
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int activityCount = 0;
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

            ++activityCount;

            // Only the step up from zero fires, so starting a second activity while one is already
            // visible does not report foreground again.
            if (activityCount == 1){
                if (listener != null){
                    listener.onForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

            // This mirrors the increment in onActivityStarted, so a stop that leaves another
            // started activity behind does not report background.
            --activityCount;

            if (activityCount == 0){
                if (listener != null){
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public AppForegroundMonitor() {

    }

    public void register(Application application,Listener listener){
        // A later call replaces the stored listener.
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
