/*
 * Reports the active network's type from the system ConnectivityManager through the older
 * NetworkInfo API, with -1 standing for no connection.
 */
package app.rewards

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * The type of the connected network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1
     * when there is no connection.
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // A network that exists but is still connecting also gives -1.
        return if (info != null && info.isConnected) info.type else -1
    }
}
