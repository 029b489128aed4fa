/*
 * Small view helpers: they convert dp to pixels, format a millisecond duration as minutes and
 * seconds, read the screen size and status bar height, and test whether an activity is unusable.
 */
package app.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galbevel.high.App;

public class ViewUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 pixels, using the system display metrics.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String formatDuration(long rawTime) {
        // Milliseconds are truncated to whole seconds, and minutes are never wrapped into hours:
        // 754000 gives "12:34", 65000 gives "01:05", 9000 gives "00:09" and 3600000 gives "60:00".
        int seconds = (int) (rawTime / 1000);
        SpannableStringBuilder time = new SpannableStringBuilder();
        int minutes = seconds / 60;
        if (minutes >= 10) {
            time.append(minutes + "");
            seconds = seconds % 60;
            time.append(":");
            if (seconds < 10) time.append("0");
            time.append(seconds + "");
        } else if (minutes > 0) {
            time.append("0" + minutes);
            seconds = seconds % 60;
            time.append(":");
            if (seconds < 10) time.append("0");
            time.append(seconds + "");
        } else {
            // Under a minute, seconds is already below 60, so no modulo is needed.
            time.append("00:");
            if (seconds < 10) time.append("0");
            time.append(seconds + "");
        }
        return time.toString();
    }

    public static int[] getScreenSize() {
        WindowManager wm = (WindowManager) App.Companion.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Element 0 is the width and element 1 the height, in pixels of the default display.
        return new int[]{dm.widthPixels,dm.heightPixels};

    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the system dimension is not found, the identifier is 0, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean isActivityDead(Activity activity) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }


}
