package app.launch.sync

import com.lorriro.smart.view.launch.DataSyncActivity

/** Injects the data sync screen; the activity component implements it. */
interface DetailActivityInjector {
    fun injectDataSyncActivity(dataSyncActivity: DataSyncActivity)
}
