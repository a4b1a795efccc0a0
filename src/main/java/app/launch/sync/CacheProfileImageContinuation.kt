/*
 * Forwards the profile image load to the given DataSyncActivity, adding nothing.
 */
package app.launch.sync

import com.lorriro.smart.view.launch.DataSyncActivity

class CacheProfileImageContinuation(private val activity: DataSyncActivity) {

    suspend fun cacheProfileImage() {
        activity.loadProfileImage()
    }
}
