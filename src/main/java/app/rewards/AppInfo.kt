/*
 * Reads the installed version name and compares dotted version strings part by part as numbers, so
 * a newest version from the server can be checked against the running one. Both helpers are static
 * on the companion.
 */
package app.rewards

import com.galbevel.high.App

/**
 * The installed app's version.
 */
class AppInfo {
    companion object {
        /**
         * The versionName of the manifest; empty when it names none.
         */
        fun getVersionName(): String {
            val app = App.getInstance()
            // Flags 0 asks for no extra package sections, and the elvis turns a null versionName
            // into "".
            return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        }

        /**
         * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"; a missing
         * part counts as 0, so "1.2" equals "1.2.0"). Negative when version1 is older, 0 when
         * equal, positive when newer.
         */
        fun compareVersion(version1: String, version2: String): Int {
            val parts1 = version1.trim().split(".")
            val parts2 = version2.trim().split(".")
            for (i in 0 until maxOf(parts1.size, parts2.size)) {
                // A part that is not a whole number, such as "2b" or the empty piece in "1..2",
                // counts as 0 like a missing one, so "1.x" equals "1.0".
                val part1 = parts1.getOrNull(i)?.toIntOrNull() ?: 0
                val part2 = parts2.getOrNull(i)?.toIntOrNull() ?: 0
                if (part1 != part2) {
                    return part1.compareTo(part2)
                }
            }
            return 0
        }
    }
}
