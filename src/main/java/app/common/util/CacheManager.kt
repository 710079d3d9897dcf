/*
 * Measures and empties the app's internal and external cache directories. getCacheSize walks both
 * trees through sizeOf and formats the total, while clearCache deletes their contents off the main
 * thread.
 */
package app.common.util

import android.app.Activity
import common.base.AppContext
import java.io.File

/**
 * Size and clearing of the app's cache folders.
 */
class CacheManager {
    companion object {
        fun getCacheSize(): String {
            val app = AppContext.getContext()
            // A missing external cache directory counts as 0 bytes.
            val bytes = sizeOf(app.cacheDir) + (app.externalCacheDir?.let { sizeOf(it) } ?: 0L)
            return when {
                bytes < 1024 -> "${bytes}B"
                // The unit is 1024, e.g. 1536 bytes gives 1.50KB and 3145728 bytes gives 3.00MB.
                bytes < 1024 * 1024 -> String.format("%.2fKB", bytes / 1024.0)
                else -> String.format("%.2fMB", bytes / 1024.0 / 1024.0)
            }
        }

        /** Deletes the cache on a worker thread, then calls back on the main thread. */
        fun clearCache(activity: Activity, callback: () -> Unit) {
            Thread {
                val app = AppContext.getContext()
                // Only the children are deleted, so the cache directories themselves remain.
                app.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                app.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
                // The activity is captured, so the callback runs on its UI thread even once the
                // activity has finished.
                activity.runOnUiThread { callback() }
            }.start()
        }

        private fun sizeOf(file: File): Long =
            if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
    }
}
