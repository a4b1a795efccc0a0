package com.lorriro.smart.application

import org.acra.ACRA
import org.robolectric.Shadows.shadowOf

/**
 * The app as the tests start it (robolectric.properties): LorriRoApplication's own start, then crash reporting off, so
 * that an exception on a thread that a screen left running is printed with its cause and the test JVM goes on (ACRA's
 * report would end the whole run with exit 10 and no cause shown). And unbinding a service calls no
 * onServiceDisconnected, as on Android (Robolectric's default calls it: the heater's socket link, unbound once the
 * heater took its configuration, then reported a lost connection beside the success).
 */
class TestLorriRoApplication : LorriRoApplication() {
    override fun onCreate() {
        super.onCreate()
        ACRA.errorReporter.setEnabled(false)
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false)
    }
}
