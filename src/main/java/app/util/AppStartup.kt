package app.util

import android.app.Application
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp

/**
 * Starts the SDKs the app uses before its first screen: Firebase (push token at splash) and the
 * Facebook SDK (social login), which the hand-written manifest registers no init providers for.
 */
object AppStartup {
    @JvmStatic
    fun start(application: Application) {
        FirebaseApp.initializeApp(application)
        FacebookSdk.sdkInitialize(application)
    }
}
