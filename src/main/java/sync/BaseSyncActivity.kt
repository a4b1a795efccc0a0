package sync

import androidx.constraintlayout.widget.ConstraintLayout
import app.launch.sync.DetailActivityInjector
import com.lorriro.smart.view.launch.DataSyncActivity
import startup.InjectedActivity

/** Base of the data sync screen: injected through the activity component, laid out by [createLayout]. */
abstract class BaseSyncActivity : InjectedActivity() {

    abstract fun createLayout(): ConstraintLayout

    override fun createRootLayout(): ConstraintLayout = createLayout()

    override fun inject(component: Any) {
        (component as DetailActivityInjector).injectDataSyncActivity(this as DataSyncActivity)
    }
}
