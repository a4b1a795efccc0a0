package com.lorriro.smart.view.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.dashboard2.CloudDevice
import app.dashboard2.signInOwner
import app.dashboard2.signOutOwner
import app.myproducts.MyProductsListFragment
import com.lorriro.smart.application.LorriRoApplication
import com.lorriro.smartv2.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Every dashboard My Products opens, as it opens it: a signed-in owner taps their product (of each product type the
 * backend stand-in sells), My Products' own routing picks the dashboard activity and its intent, and the dashboard
 * reaches its first screen: the connectivity choice (Wi-Fi or Bluetooth; Wi-Fi alone for the heaters), or the
 * Imagina fan's network password.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "night")
class MyProductsDashboardsTest(private val productId: Int, private val firstScreen: Int) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "product {0}")
        fun products() = listOf(11, 12, 21, 31, 41, 51, 61, 71).map { arrayOf<Any>(it, R.id.cv_wifi) } + listOf(arrayOf<Any>(32, R.id.et_password))
    }

    private val device = CloudDevice(productId, "DEV0000$productId", ownerEmail = "pat@example.com")
    private val application = ApplicationProvider.getApplicationContext<LorriRoApplication>()

    init {
        signInOwner(device)
    }

    @After
    fun stop() = signOutOwner(device)

    @Test
    fun theDashboardMyProductsOpensReachesItsFirstScreen() {
        // My Products' routing (onProductClicked -> launchProductActivity); the intent it starts is caught here
        var started: Intent? = null
        object : MyProductsListFragment() {
            override fun getContext(): Context = application
            override fun startActivity(intent: Intent) { started = intent }
        }.onProductClicked(device.product)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup().get()
        device.waitUntil {
            (ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(firstScreen) != null }?.findViewById(firstScreen)
                ?: activity.findViewById<View>(firstScreen))?.isShown == true
        }
        println("start: My Products -> ${activity.javaClass.simpleName} (${device.product.productName}) -> ${activity.resources.getResourceEntryName(firstScreen)}")
    }
}
