/*
 * Shows and refreshes an ongoing media-control notification for the audio player. showCourse and
 * showCustom compare the requested title, description, first/last flags, book id and play state
 * with what was last shown. Only on a change do they copy the new values into the single
 * UpdateTask and post it to the handler, replacing any pending post. UpdateTask.run fills the
 * RemoteViews; updateNotification wires the buttons to broadcasts, builds or reuses the
 * Notification, loads the cover with Glide and posts everything under notification id 100.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import app.rewards.ViewUtils;
import com.bumptech.glide.request.target.NotificationTarget;

import com.galbevel.high.App;
import com.galbevel.high.R;
import com.galbevel.high.bean.CourseBean;

import java.lang.reflect.Method;

//显示播放器. 1. 更新和构造可触发通知Notification. 2. 检测变化. 只有有变化才更新播放器
public class PlayerNotification {
    private static PlayerNotification instance;

    private Context context;

    private NotificationManager notificationManager;
    private Notification notification;

    private RemoteViews remoteViews;

    /**
     * Bound to the thread that first calls getInstance, so that thread must have a Looper, and
     * every posted update runs there.
     */
    private Handler handler = new Handler();

    /**
     * One reusable Runnable that also records the last state shown, which isStateChanged compares
     * against.
     */
    private UpdateTask updateTask = new UpdateTask();

    /**
     * Counts runs; on the 101st run both the RemoteViews and the Notification are rebuilt from
     * scratch and the count restarts at 0.
     */
    private int updateCount = 0;

    private PlayerNotification() {
        context = App.Companion.getInstance().getApplicationContext();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**通知栏收起*/
    public static void collapseStatusBar() {
        // Collapses the notification shade by calling the hidden collapsePanels method through
        // reflection. Any failure is only printed.
        Object statusBarManager = App.Companion.getInstance().getSystemService("statusbar");
        if (statusBarManager == null) {
            return;
        }

        try {
            Class.forName("android.app.StatusBarManager");

            Method method = statusBarManager.getClass().getMethod("collapsePanels");
            method.setAccessible(true);
            method.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call, which also fixes which thread the Handler uses.
     */
    public static PlayerNotification getInstance() {
        if (instance == null) {
            instance = new PlayerNotification();
        }

        return instance;
    }

    private boolean isStateChanged(String title, String description, boolean isFirstCourse, boolean isLastCourse,
                                   int bookId) {
        // Nothing shown yet counts as a change. Text comparisons ignore case, so a title that
        // differs only in letter case does not trigger a refresh.
        if (updateTask == null || updateTask.title == null || updateTask.description == null) {
            return true;
        }

        if (!updateTask.title.equalsIgnoreCase(title)) {
            return true;
        }

        if (!updateTask.description.equalsIgnoreCase(description)) {
            return true;
        }

        if (updateTask.isFirstCourse != isFirstCourse) {
            return true;
        }

        if (updateTask.isLastCourse != isLastCourse) {
            return true;
        }

        if (updateTask.bookId != bookId) {
            return true;
        }

        // Counts as a change when the player's current state differs from the play state recorded
        // at the last run. For example, if playing=false was recorded and audio is now playing,
        // the test is true == true, which means a change.
        if (AudioPlayer.Companion.getInstance().isPlayingAudio() == (!updateTask.playing)) {
            return true;
        }

        return false;
    }

    private void updateNotification(RemoteViews remoteViews, boolean isFirstCourse, boolean isLastCourse, String cover) {
        // The previous button gets a click action only when there is an earlier course. On the
        // first course no handler is attached here, and run has already drawn the button grey.
        if (!isFirstCourse) {
            Intent lastIntent = new Intent();
            lastIntent.setAction(App.Companion.lastCourseAction());
            lastIntent.setPackage(context.getPackageName());

            // Each action uses its own request code (1, 2, 6, 3 and 7), and setPackage limits each
            // broadcast to this app.
            PendingIntent lastPending = PendingIntent.getBroadcast(context, 1, lastIntent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.nap_iv_last, lastPending);
        }

        PendingIntent playPending = null;
        // The middle button sends pause while audio plays and play otherwise, matching the icon
        // that UpdateTask just set.
        if (AudioPlayer.Companion.getInstance().isPlayingAudio()) {
            Intent pauseIntent = new Intent();
            pauseIntent.setAction(App.Companion.pauseAction());
            pauseIntent.setPackage(context.getPackageName());
            playPending = PendingIntent.getBroadcast(context, 2, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            Intent continueIntent = new Intent();
            continueIntent.setAction(App.Companion.playAction());
            continueIntent.setPackage(context.getPackageName());
            playPending = PendingIntent.getBroadcast(context, 6, continueIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.nap_iv_play, playPending);

        if (!isLastCourse) {
            Intent nextIntent = new Intent();
            nextIntent.setAction(App.Companion.nextCourseAction());
            nextIntent.setPackage(context.getPackageName());
            PendingIntent nextPending = PendingIntent.getBroadcast(context, 3, nextIntent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.nap_iv_next, nextPending);
        }

        Intent intent = new Intent();
        intent.setAction(App.Companion.notificationClickAction());
        intent.setPackage(context.getPackageName());
        PendingIntent intentPending = PendingIntent.getBroadcast(context, 7, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.nap_root, intentPending);

        // Pairs with the check in run: on the same 101st run the cached Notification is dropped
        // and the count restarts.
        if (updateCount > 100) {
            notification = null;
            updateCount = 0;
        }

        if (notification == null) {
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context);
            // Notification channels exist only from Android O onward. The channel id is the
            // package name, and lights, badge, vibration and sound are all turned off, so frequent
            // updates stay silent even at high importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(context.getPackageName(), "my_channel", NotificationManager.IMPORTANCE_HIGH);

                channel.enableLights(false);
                channel.setLightColor(4);
                channel.setShowBadge(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[0]);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);

                builder.setChannelId(context.getPackageName());
            }

            builder.setVibrate(new long[0]);
            builder.setSound(null);
            builder.setSmallIcon(R.drawable.ic_launcher_notify);
            builder.setOngoing(true);
            notification = builder.build();
        }

        // The normal and expanded layouts share the same RemoteViews, and the legacy icon field is
        // overwritten after build.
        notification.contentView = remoteViews;
        notification.bigContentView = remoteViews;
        notification.icon = R.mipmap.ic_launcher;

        // Glide loads the cover asynchronously, and the target posts notification 100 again when
        // the bitmap arrives. The notify below therefore first shows whatever cover the views
        // already hold.
        NotificationTarget target = new NotificationTarget(context, R.id.nap_iv_cover, remoteViews, notification, 100);
        Glide.with(context)
                .asBitmap()
                .load(cover)
                .override(ViewUtils.dpToPx(20.0F), ViewUtils.dpToPx(30.0F))
                .into(target);

        // Posting with the same id 100 replaces the existing notification rather than adding
        // another; cancelNotification removes it by that id.
        notificationManager.notify(100, notification);
    }

    public void cancelNotification() {
        notificationManager.cancel(100);
    }

    public void showCourse(CourseBean courseBean) {
        String title = courseBean.getPage();
        String description = courseBean.getBook_name();
        // Index 0 is the first course, and any index at or past count minus one is the last. For
        // example, index 4 of 5 courses is last, and with a count of 0 every index is last.
        boolean isFirstCourse = courseBean.getCurrent_index() == 0;
        boolean isLastCourse = courseBean.getCurrent_index() >= courseBean.getCourse_count() - 1;
        boolean stateChanged = isStateChanged(title, description, isFirstCourse, isLastCourse, courseBean.getBook_id());
        if (!stateChanged) {
            return;
        }

        updateTask.title = courseBean.getPage();
        updateTask.isFirstCourse = courseBean.getCurrent_index() == 0;
        updateTask.isLastCourse = courseBean.getCurrent_index() >= courseBean.getCourse_count() - 1;
        updateTask.description = courseBean.getBook_name();
        updateTask.bookId = courseBean.getBook_id();
        updateTask.cover = courseBean.getBook_cover();

        // Removing before posting merges rapid calls into one pending run, which reads the fields
        // as they stand when it executes.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    public void showCustom(String description, boolean isFirstCourse, boolean isLastCourse, int bookId, String cover) {
        // The title is always the same string resource, so only the other fields can tell custom
        // states apart.
        String title = context.getResources().getString(R.string.notify_all_word);
        boolean stateChanged = isStateChanged(title, description, isFirstCourse, isLastCourse, bookId);
        if (!stateChanged) {
            return;
        }

        updateTask.title = title;
        updateTask.description = description;
        updateTask.isFirstCourse = isFirstCourse;
        updateTask.isLastCourse = isLastCourse;
        updateTask.bookId = bookId;
        updateTask.cover = cover;

        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    /**
     * Holds the last requested display state. run records playing from the live player, so the
     * next isStateChanged compares against what was actually drawn.
     */
    private class UpdateTask implements Runnable {
        private String title;
        private String description;

        private boolean isFirstCourse;
        private boolean isLastCourse;
        private boolean playing = false;
        private int bookId;
        private String cover;

        @Override
        public void run() {
            ++updateCount;

            if (remoteViews == null || updateCount > 100) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_audio_player);
            }

            if (AudioPlayer.Companion.getInstance().isPlayingAudio()) {
                playing = true;
                remoteViews.setImageViewResource(R.id.nap_iv_play, R.drawable.ic_icon_notify_pause);
            } else {
                playing = false;
                remoteViews.setImageViewResource(R.id.nap_iv_play, R.drawable.ic_icon_notify_play);
            }

            remoteViews.setImageViewResource(R.id.nap_iv_last, isFirstCourse ? R.drawable.ic_icon_last_course_gray : R.drawable.ic_icon_last_course);
            remoteViews.setImageViewResource(R.id.nap_iv_next, isLastCourse ? R.drawable.ic_icon_next_course_gray : R.drawable.ic_icon_next_course);

            remoteViews.setTextViewText(R.id.nap_tv_title, title);
            remoteViews.setTextViewText(R.id.nap_tv_description, description);

            updateNotification(remoteViews, isFirstCourse, isLastCourse, cover);
        }
    }
}
