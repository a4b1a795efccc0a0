/*
 * Executes one action on a target chosen by an integer type, casting the target to the class that
 * type expects. The longest branch loads an emoji font. It first checks under the loader's lock
 * that h is still set, then fetches the font and builds a typeface and a metadata repository
 * inside paired trace sections. It reports the result or the failure through h and then calls
 * loader.b(). Other branches pass on saved state, register a multi-instance invalidation callback,
 * record notification delegation for Firebase Messaging and turn remote-configuration waits into
 * timeouts; a type with no branch does nothing.
 */
package androidx.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.RemoteException
import android.os.Trace
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment
import app.dashboard2.DashboardViewModel
import app.network.UnauthorizedInterceptor
import app.stabilizer.RemoteConfigState
import app.ui.state.DeviceEvent

/**
 * The library branches of [SwitchRunnable], moved here verbatim: they use private members of the
 * shrunk library classes they serve, so this file stays out of the build. It also holds the app's
 * branches that no caller posts (13, 14, 15).
 */
class SwitchRunnableLibrary(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                (target as ComponentActivity).invalidateOptionsMenu()
                return
            }
            1 -> {
                j_2.a(target as j_2)
                return
            }
            2 -> {
                val loader = target as androidx.emoji2.text.l_2.b
                // If h is already null under the lock, the run ends before any fetch is tried.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.d()
                    val resultCode = fontInfo.e
                    // A result code of 2 only enters and leaves the lock. Any nonzero code, 2
                    // included, then throws, and the catch below reports it.
                    if (resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    o0.i.a
                    // repo takes the value of the inner try, the n_2 built from the typeface and
                    // the buffer; a null buffer or typeface throws before that point.
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = k0.e_2.a.b(loader.a, arrayOf<p0.m_2>(fontInfo), 0)
                        val buffer = k0.l_2.e(loader.a, fontInfo.a)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        // Each beginSection is matched by an endSection in a finally, so the trace
                        // sections stay balanced even when creation throws.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // Success and failure both report through h under the same lock and then call
                    // loader.b(), so b() runs once for every attempt that gets past the early
                    // return.
                    synchronized(loader.d) {
                        loader.h?.b(repo)
                    }
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.a(e)
                    }
                    loader.b()
                }
                return
            }
            3 -> {
                androidx.fragment.app.n0_2.b(4, target as ArrayList<View>)
                return
            }
            4 -> {
                val window = target as androidx.fragment.app.o_2
                val viewOwner = window.u1
                val savedState = window.d
                viewOwner.f.b(savedState)
                // Clearing d after passing it on means a later run passes null rather than the
                // same saved state.
                window.d = null
                return
            }
            5 -> {
                val client = target as d2.l_2
                try {
                    val service = client.f
                    // Nothing is registered while service is null. A RemoteException is logged
                    // under the ROOM tag and swallowed, and d keeps its earlier value.
                    if (service != null) {
                        client.d = service.m0(client.g, client.a)
                        client.b.a(client.e)
                    }
                } catch (e: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
                }
                return
            }
            6 -> {
                target as d2.n_2
                throw NullPointerException()
            }
            7 -> {
                target as d2.p_2
                throw NullPointerException()
            }
            9 -> {
                val delegate = target as i9.o_2
                // The popup's current visibility is passed to t before it is stored in m.
                val popupShowing = delegate.h.isPopupShowing
                delegate.t(popupShowing)
                delegate.m = popupShowing
                return
            }
            10 -> {
                val context: Context = (target as FirebaseMessaging).d
                val applicationContext = context.applicationContext
                // This runs only while the stored flag is absent or false. The application context
                // is used for preferences, and the given context is the fallback when it is null.
                if (!(applicationContext ?: context)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false) ) {
                    var notificationDelegationEnabled = true
                    try {
                        val appContext = context.applicationContext
                        val packageManager = appContext.packageManager
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA, so metaData is filled in. When
                            // the key is absent or the package is not found, the flag stays true.
                            val applicationInfo = packageManager
                                .getApplicationInfo(
                                    appContext.packageName, 128
                                )
                            if (applicationInfo != null) {
                                val bundle = applicationInfo.metaData
                                if (bundle != null && bundle.containsKey(
                                        "firebase_messaging_notification_delegation_enabled"
                                    )
                                ) {
                                    notificationDelegationEnabled = applicationInfo.metaData.getBoolean(
                                        "firebase_messaging_notification_delegation_enabled"
                                    )
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        notificationDelegationEnabled = true
                    }

                    // Below API 29 the result is an already completed task; from API 29 on, oa.u_2
                    // runs on the calling thread with a TaskCompletionSource.
                    if (Build.VERSION.SDK_INT < 29) {
                        Tasks.forResult<Void>(null)
                    } else {
                        val source = TaskCompletionSource<Void>()
                        oa.u_2(
                            context, notificationDelegationEnabled, source
                        )
                            .run()
                        source.task
                    }
                }
                return
            }
            13 -> {
                (target as SocialLoginProfileActivity).proceed()
                return
            }
            14 -> {
                val fragment = target as StabilizerAcRemoteConfigurationFragment
                val value = fragment.viewModel.state.value
                // Waiting and any Retrying state become Timeout, Confirming becomes
                // ConfirmTimeout, and every other state is left as it is.
                if (value == RemoteConfigState.Waiting || value is RemoteConfigState.Retrying) {
                    fragment.viewModel.setState(RemoteConfigState.Timeout)
                } else if (value == RemoteConfigState.Confirming) {
                    fragment.viewModel.setState(RemoteConfigState.ConfirmTimeout)
                }
                return
            }
            15 -> {
                (target as DashboardViewModel).sendEvent(DeviceEvent.Refresh)
                return
            }
        }
    }
}
