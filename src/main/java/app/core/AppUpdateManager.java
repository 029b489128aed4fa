/*
 * Downloads an update package through a DownloadTask, tracks its state, and hands a finished file
 * to the system installer or opens a store page instead. startDownload cancels any running task,
 * creates a new one, and subscribes this object plus an optional caller listener; the task's
 * callbacks then drive status and progress. status is 0 for idle, 1 for downloading and 2 for
 * finished, and progress holds the last reported value. isDownloaded and installApk both build the
 * same external-storage path from the version name.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.download.DownloadTask;

import com.galbevel.high.App;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateManager implements DownloadTask.DownloadListener {

    private static AppUpdateManager instance;
    public static final AppUpdateManager.Companion companion = new AppUpdateManager.Companion(null);

    /**
     * Creates the shared instance lazily through the companion, whose getInstance is synchronized.
     */
    public static final AppUpdateManager getInstance() {
        return companion.getInstance();
    }

    public static final void setInstance(AppUpdateManager manager) {
        instance = manager;
    }

    private DownloadTask downloadTask;
    private int status;

    public final int getStatus() {
        return this.status;
    }

    private int progress;

    private String pendingVersion = "";

    private AppUpdateManager() {
    }

    public AppUpdateManager(DefaultConstructorMarker marker) {
        this();
    }

    public final int getProgress() {
        return this.progress;
    }


    /**
     * Only attaches to a task that already exists, so a listener passed before startDownload is
     * dropped. The new task that startDownload creates does not carry it over.
     */
    public final void setDownloadListener(DownloadTask.DownloadListener onDownloadListener) {
        Intrinsics.checkNotNullParameter(onDownloadListener, "onDownloadListener");
        DownloadTask task = this.downloadTask;
        if (task != null) {
            task.addListener(onDownloadListener);
        }

    }

    public final void removeDownloadListener(DownloadTask.DownloadListener onDownloadListener) {
        Intrinsics.checkNotNullParameter(onDownloadListener, "onDownloadListener");
        DownloadTask task = this.downloadTask;
        if (task != null) {
            task.removeListener(onDownloadListener);
        }

    }

    @Override
    public void onDownloading() {
        this.status = 1;
        this.progress = 0;
    }

    @Override
    public void onProgressChanged(int progress) {
        this.progress = progress;
        // A progress of -1, or a status already reset to 0 by cancelDownload, ends the download:
        // this object unsubscribes and returns to idle. Otherwise a value of 100 or more marks the
        // download finished; for example, 57 keeps status 1 and 100 sets status 2.
        if (progress != -1 && this.status != 0) {
            this.status = progress < 100 ? 1 : 2;
        } else {
            DownloadTask task = this.downloadTask;
            if (task != null) {
                task.removeListener(this);
            }

            this.status = 0;
            this.progress = 0;
        }

    }

    /**
     * Unsubscribes before cancelling, so callbacks caused by the cancellation no longer reach this
     * object, then resets to idle. The task reference itself is kept.
     */
    public final void cancelDownload() {
        DownloadTask task = this.downloadTask;
        if (task != null) {
            task.removeListener(this);
        }

        DownloadTask task2 = this.downloadTask;
        if (task2 != null) {
            task2.cancel(true);
        }

        this.status = 0;
        this.progress = 0;
    }

    public final boolean isDownloaded(String versionNmae) {
        Intrinsics.checkNotNullParameter(versionNmae, "versionNmae");
        String path = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.galbevel.high/files/Download/high" + versionNmae + ".apk";
        File file = new File(path);
        return file.exists();
    }

    public final boolean installApk(String versionNmae) {
        Intrinsics.checkNotNullParameter(versionNmae, "versionNmae");
        String path = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.galbevel.high/files/Download/high" + versionNmae + ".apk";
        File file = new File(path);
        // A missing file also forgets the task and resets to idle, so the caller sees a state from
        // which a fresh download can start.
        if (!file.exists()) {
            this.downloadTask = null;
            this.progress = 0;
            this.status = 0;
            return false;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The file is shared as a FileProvider content URI with read permission granted,
            // because file URIs cannot be handed to other apps on newer Android versions.
            Uri apkUri = FileProvider.getUriForFile(App.Companion.getInstance().getApplicationContext(), "com.galbevel.high.fileprovider", file);
            Intrinsics.checkNotNullExpressionValue(apkUri, "getUriForFile(App.instan\u2026.high.fileprovider\",file)");
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            // The activity is started from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added above.
            App.Companion.getInstance().getApplicationContext().startActivity(intent);
            return true;
        }
    }

    public final void openMarket(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final Uri uri = Uri.parse("market://details?id=com.galbevel.high");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity can handle the store link, the exception is caught and a short toast is
        // shown instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "打开应用市场失败" , Toast.LENGTH_SHORT).show();
        }
    }

    public final void startDownload(String url, String versionName, DownloadTask.DownloadListener listener) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        DownloadTask task = this.downloadTask;
        if (task != null) {
            task.cancel(true);
        }

        // Status is set to downloading before execute, so getStatus reports 1 at once, even before
        // the task's first callback.
        this.status = 1;
        this.progress = 0;
        this.pendingVersion = versionName;
        this.downloadTask = new DownloadTask();
        this.downloadTask.addListener(this);
        if (listener != null) {
            this.downloadTask.addListener(listener);
        }

        DownloadTask newTask = this.downloadTask;
        if (newTask != null) {
            // The task receives the url and the version name as its two string arguments.
            newTask.execute(new String[]{url, versionName});
        }

    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final synchronized AppUpdateManager getInstance() {
            if (AppUpdateManager.instance == null) {
                AppUpdateManager.setInstance(new AppUpdateManager(null));
            }

            AppUpdateManager manager = AppUpdateManager.instance;
            Intrinsics.checkNotNull(manager);
            return manager;
        }


    }
}
