package app.demo.menu

import com.lorriro.smart.demo.home.DemoHomeActivity

/** Injects the demo home activity; the activity component implements it. */
interface ActivityInjector {
    fun inject(demoHomeActivity: DemoHomeActivity)
}
