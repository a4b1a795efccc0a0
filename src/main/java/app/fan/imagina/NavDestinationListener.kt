/*
 * Updates the action bar of one of four activities whenever navigation changes destination.
 * caseIndex picks the activity: 0 is the fan dashboard, 1 is home, 2 is the calculator, and any
 * other value is user assistance. The activity is cast to that type, so a mismatch throws
 * ClassCastException. The dashboard always shows an up arrow, home sets its profile tools and up
 * arrow by destination, and the last two copy the destination label into the title.
 */
package app.fan.imagina

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.more.calculator.CalculatorActivity
import com.lorriro.smart.view.home.profile.UserAssistanceActivity
import com.lorriro.smartv2.R

/**
 * One instance serves one activity; it belongs on that activity's NavController, with the
 * caseIndex that matches its type.
 */
class NavDestinationListener(
    private val activity: androidx.appcompat.app.AppCompatActivity,
    private val caseIndex: Int
) : NavController.OnDestinationChangedListener {
    /**
     * Called by NavController after each destination change; controller and arguments are not used
     * here.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // The else branch takes every caseIndex other than 0, 1 and 2.
        when (caseIndex) {
            0 -> {
                (activity as ImaginaDashboardActivity).run {
                    // Case 0 passes true for every destination. The !! calls throw if there is no action
                    // bar, whereas cases 2 and 3 skip the update instead.
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    // show runs on every change, so a bar hidden elsewhere reappears on each
                    // navigation.
                    supportActionBar!!.show()
                }
            }

            1 -> {
                (activity as HomeActivity).run {
                    // For example, arriving at profile_main_fragment shows the profile tools and
                    // hides the up arrow, since that id is not in the list below. Arriving at
                    // calculator_fragment hides the tools and shows the arrow.
                    getBinding().cvProfileTools.visibility = if (destination.id ==
                        R.id.profile_main_fragment
                    ) View.VISIBLE else View.GONE
                    // The up arrow shows only when the destination id appears in this list. Any
                    // screen not listed gets false.
                    supportActionBar!!.setDisplayHomeAsUpEnabled(
                        listOf(
                            R.id.profile_settings_fragment,
                            R.id.edit_profile_fragment,
                            R.id.settings_switch_fragment,
                            R.id.create_request_step_1_fragment,
                            R.id.create_request_step_2_fragment,
                            R.id.create_request_step_3_fragment,
                            R.id.edit_address_fragment,
                            R.id.submit_request_fragment,
                            R.id.contact_us_fragment,
                            R.id.change_phone_email_fragment,
                            R.id.productDetailsFragment,
                            R.id.productEditFragment,
                            R.id.productSettingsFragment,
                            R.id.productShareFragment,
                            R.id.productInfoFragment,
                            R.id.calculator_fragment,
                            R.id.on_grid_solar_calculator_fragment,
                            R.id.on_grid_solar_calculator_enquiry_fragment,
                            R.id.on_grid_solar_calculator_enquiry_fragment,
                            R.id.my_address_fragment,
                            R.id.support_details_fragment,
                            R.id.stabilizerAcRemoteConfigurationFragment,
                            R.id.stabilizerAcFilterReminderFragment,
                            R.id.configurationInstructionFragment,
                            R.id.reconfigurationFragment,
                            R.id.appInfoFragment,
                            R.id.wifiConfiguration,
                            R.id.plugLoopTimerFragment,
                            R.id.user_assistance_fragment,
                            R.id.irisConfigurationFragment,
                            R.id.addProductVeranoConfigurationFragment,
                            R.id.internetSettingsWifiDirect,
                            R.id.user_assistance_model_fragment,
                            R.id.add_address_fragment,
                            R.id.voiceAssistanceFragment,
                            R.id.foreign_address_fragment
                        ).contains(destination.id)
                    )
                    // The bar is shown on every home destination, whatever the up-arrow result.
                    supportActionBar!!.show()
                }
            }

            2 -> {
                (activity as CalculatorActivity).run {
                    // ?. skips the call when there is no action bar instead of throwing.
                    supportActionBar?.title = destination.label
                }
            }

            else -> {
                (activity as UserAssistanceActivity).run {
                    // A destination without a label passes null as the title.
                    supportActionBar?.title = destination.label
                }
            }
        }
    }
}
