package app.dashboard2

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.data.TalviZo
import app.di.AppComponent
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smart.view.talvizo.TalviZoDashboardActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.local.TalviZoDbRepository

/** J52-J55: the TalviZo dashboard from its tabs, over the device cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class TalviZoScreenTest : DashboardScreen(71, "RETRO0000071") {

    /** Its four nodes as My Products keeps them after the data sync; the device reporting [fields]. */
    private fun open(vararg fields: Pair<String, String>) {
        val database = (ApplicationProvider.getApplicationContext<LorriRoApplication>().generatedComponent() as AppComponent).databaseProvider.get()
        runBlocking { TalviZoDbRepository(database.talviZoDao()).saveRetroSwitches((1..4).map { TalviZo(device.product.userAssetsId, it, it, "Node $it", 1) }) }
        open(TalviZoDashboardActivity::class.java, mapOf("VG094" to "1000") + fields) {
            viewModel<TalviZoDashboardViewModel>().dashboardStateFlow.value.numberOfNodes == 4
        }
        // the first open's coach mark, skipped
        device.waitUntil { activity.findViewById<View>(R.id.skip)?.isShown == true }
        view(R.id.skip).performClick()
    }

    private fun power(position: Int): View = row(R.id.rv_switch_card, position).findViewById(R.id.iv_switch_power)

    @Test
    fun nodesOnOffAndAllOnOff() {
        open()
        device.waitUntil { power(0).isSelected && !power(1).isSelected }
        // node 2 on, confirmed
        power(1).performClick()
        shown(R.id.btn_positive)!!.performClick()
        device.waitUntil { device.fields["VG094"] == "1100" && power(1).isSelected }
        // all off
        view(R.id.cv_power).performClick()
        shown(R.id.btn_positive)!!.performClick()
        device.waitUntil { device.fields["VG094"] == "0000" && !power(0).isSelected && !power(1).isSelected }
    }
}
