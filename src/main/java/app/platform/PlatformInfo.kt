package app.platform

import android.os.Build

/**
 * The Android version the app runs on.
 */
object PlatformInfo {
    val version: Int = Build.VERSION.SDK_INT
}
