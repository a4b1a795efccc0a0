package com.lorriro.smart.application

import org.acra.ACRA

/**
 * The app as the tests start it (robolectric.properties): LorriRoApplication's own start, then crash reporting off, so
 * that an exception on a thread that a screen left running is printed with its cause and the test JVM goes on (ACRA's
 * report would end the whole run with exit 10 and no cause shown).
 */
class TestLorriRoApplication : LorriRoApplication() {
    override fun onCreate() {
        super.onCreate()
        ACRA.errorReporter.setEnabled(false)
    }
}
