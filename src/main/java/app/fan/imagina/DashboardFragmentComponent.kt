package app.fan.imagina

import com.lorriro.smart.view.fan.imagina.ImaginaDashboardFragment

/** Injects ImaginaDashboardFragment from its fragment component. */
interface DashboardFragmentComponent {
    fun injectDashboardFragment(fragment: ImaginaDashboardFragment)
}
