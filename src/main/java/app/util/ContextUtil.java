/*
 * Gives static access to the process-wide NetworkState instance by delegating to
 * NetworkState.getInstance(context).
 */
package app.util;

import android.content.Context;

import app.db.NetworkState;

public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * The app's SQLite helper (it holds the local word cache), opened once per process.
     */
    public static NetworkState getDbHelper(Context context) {
        return NetworkState.getInstance(context);
    }
}
