/*
 * Fetches one file over HttpURLConnection on AsyncTask's background thread and reports to a set of
 * listeners on the main thread. doInBackground streams into a .part file, publishes whole-percent
 * progress, checks the byte count, then renames the file into place. onPostExecute turns the
 * result into the final 100 or -1.
 */
package app.download;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the update APK. execute(url, versionName) writes it to
 * <external storage>/Android/data/com.galbevel.high/files/Download/high<versionName>.apk, the file
 * AppUpdateManager looks for. The listeners hear onDownloading() when the download starts and
 * onProgressChanged(percent) as it goes: 100 once the file is complete, -1 when it failed.
 */
public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    public interface DownloadListener {

        void onDownloading();

        /** 0..100 while downloading and when done; -1 when the download failed. */
        void onProgressChanged(int progress);
    }

    /** Listeners may be removed from inside their own callback. */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(DownloadListener listener) {
        // Adding the same listener twice is ignored, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background work starts.
        for (DownloadListener listener : listeners) {
            listener.onDownloading();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = params[0];
        String versionName = params[1];
        File apk = new File(Environment.getExternalStorageDirectory().toString()
                + "/Android/data/com.galbevel.high/files/Download/high" + versionName + ".apk");
        // The APK is written under another name and renamed when complete, so a broken or
        // cancelled download never counts as downloaded.
        File part = new File(apk.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = apk.getParentFile();
            // A missing folder that cannot be created ends the task with false, so listeners get
            // -1.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 10 s and each read may stall up to 20 s before a timeout
            // exception ends the download.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any final status other than 200 counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length; then no progress is published and the
            // size check below is skipped.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // 100 is left for the finished file.
                        int percent = (int) Math.min(99, done * 100 / total);
                        // Publishing only on change keeps updates to at most one per percent.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            }
            // A cancelled or short download leaves no partial file behind.
            if (isCancelled() || (total > 0 && done != total)) {
                part.delete();
                return false;
            }
            // A failed rename returns false, which listeners see as -1.
            return part.renameTo(apk);
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        for (DownloadListener listener : listeners) {
            listener.onProgressChanged(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        // A null result counts as a failure too.
        int progress = Boolean.TRUE.equals(downloaded) ? 100 : -1;
        for (DownloadListener listener : listeners) {
            listener.onProgressChanged(progress);
        }
    }
}
