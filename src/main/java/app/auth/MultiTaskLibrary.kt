/*
 * Runs one of several unrelated jobs, chosen by kind, on a single target that each branch casts to
 * the type it expects. The jobs are: pushing the app's stored locales into the platform,
 * recreating an activity with a reflective relaunch on API 26 and 27, asking the server whether
 * app indexing is on, writing a string queue into preferences, and releasing a service request
 * that took too long. Each run() executes at most one branch. Kind 7 and any kind above 9 have no
 * branch and do nothing. A target of the wrong type for its kind throws ClassCastException.
 */
package app.auth

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.widget.k1_2
import app.click.CallbackRegistry
import app.click.DeviceIdentifiers
import app.db.QueryLoggingDatabase
import app.device.UserManager
import app.dispatch.PrefsQueue
import app.dispatch.ServiceConnector
import app.guard.CrashShield
import app.indexing.IndexingManager
import app.login.SettingsFragment2
import app.recreate.RecreateHelper
import app.recreate.SetTokenTask
import app.recreate.UnregisterTask
import org.json.JSONArray
import java.util.Locale

/**
 * The branches of [MultiTask] that no caller posts (kinds 0-9: locale sync, library and indexing
 * jobs), moved here verbatim; they use members of merged library classes that do not stand, so
 * this file stays out of the build.
 */
class MultiTaskLibrary(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val context = target as Context
                // On releases below API 33 nothing is synced, and the branch only marks the check
                // as done.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val componentName =
                        ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // The holder service's enabled state works as a one-time flag: once it is
                    // enabled, later runs skip the sync entirely.
                    if (context.packageManager.getComponentEnabledSetting(componentName) !=
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        // Stored locales are pushed only when the framework has none set, so a
                        // per-app locale already chosen at system level is kept.
                        val hasConfiguredLocales = !LocaleDelegate.applicationLocales().locales.isEmpty()
                        if (!hasConfiguredLocales) {
                            val appLocales = LocaleStorage.readLocales(context)
                            val lm = context.getSystemService(Context.LOCALE_SERVICE)
                            if (lm != null) LocaleDelegate.Api33.setLocales(lm, LocaleDelegate.Api24.forLanguageTags(appLocales))

                        }
                        // The service is enabled even when nothing was pushed. DONT_KILL_APP
                        // records the flag without restarting the process.
                        context.packageManager.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP)
                    }
                }
                // Set on every path through this branch, including below API 33 and when the flag
                // was already enabled.
                LocaleDelegate.frameworkSyncChecked = true
            }
            1 -> {
                (target as k1_2).a()
                throw NullPointerException()
            }
            2 -> {
                val activity = target as Activity
                // A finishing activity is left alone.
                if (activity.isFinishing) return
                if (android.os.Build.VERSION.SDK_INT >= 28) activity.recreate()
                else {
                    // On API 26 and 27 the activity is relaunched through the reflected method;
                    // if anything fails, recreate() is called directly.
                    var didRecreate = false
                    val oServer = RecreateHelper.mainThreadField
                    val oServerField = RecreateHelper.tokenField
                    val stopActivityMethod = RecreateHelper.relaunchMethod
                    val nAddCallback = RecreateHelper.performStopMethod
                    val nRemoveCallback = RecreateHelper.performStopMethodCompat
                    val currentApiBug =
                        android.os.Build.VERSION.SDK_INT == 26 || android.os.Build.VERSION.SDK_INT == 27
                    // The reflective path needs the relaunch method on API 26 and 27, and at least
                    // one of the two performStop methods on any release. Otherwise didRecreate
                    // stays false and the plain recreate() below runs.
                    if (!((currentApiBug && stopActivityMethod == null) ||
                                (nRemoveCallback == null && nAddCallback == null))
                    ) {
                        try {
                            // Token and main-thread object are read reflectively from the
                            // activity. If either is null, no relaunch is attempted and the
                            // fallback recreate() runs.
                            val token = oServerField[activity]
                            val server = oServer[activity]
                            if (token != null && server != null) {
                                val app = activity.application
                                val callback: RecreateHelper.LifecycleCallbacks =
                                    RecreateHelper.LifecycleCallbacks(activity)
                                // The lifecycle callback is registered before the relaunch and
                                // given the token on the main handler. The finally block posts its
                                // unregistering even when the invoke throws.
                                app.registerActivityLifecycleCallbacks(callback)
                                val afterInMain: Handler = RecreateHelper.mainHandler
                                afterInMain.post(SetTokenTask(callback, token))
                                try {
                                    if (currentApiBug) {
                                        // The relaunch method is called on the main-thread object
                                        // with the activity's token; the other arguments are
                                        // passed exactly as written.
                                        stopActivityMethod!!.invoke(server, token,
                                            null,
                                            null,
                                            0,
                                            false,
                                            null,
                                            null,
                                            false,
                                            false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                    // Reached only when the call above returns. Any throwable in
                                    // this block is swallowed, leaving the flag false so
                                    // recreate() runs below.
                                    didRecreate = true
                                } finally {
                                    afterInMain.post(UnregisterTask(app, callback))
                                }
                            }
                        } catch (ignored: Throwable) {
                        }
                    }
                    if (!didRecreate) activity.recreate()
                }
            }
            3 -> {
                target as QueryLoggingDatabase
                throw NullPointerException()
            }
            4 -> {
                val applicationId = target as String
                // Skipped while CrashShield marks IndexingManager as crashing. Any throwable
                // inside is handed to CrashShield rather than propagated.
                if (!CrashShield.isObjectCrashing(IndexingManager::class.java)) {
                    try {
                        val params = Bundle()
                        val context = com.facebook.e_2.a()
                        val androidId =
                            DeviceIdentifiers.fromContext(context)?.deviceId()
                        // extinfo is a JSON array in fixed order: device model, device id or "",
                        // "0", "1" or "0" from UserManager.isEnabled(), then the locale. A missing
                        // model or id becomes "".
                        val extraInfoArray = JSONArray()
                        extraInfoArray.put(android.os.Build.MODEL ?: "")
                        extraInfoArray.put(androidId ?: "")
                        extraInfoArray.put("0")
                        extraInfoArray.put(if (UserManager.isEnabled()) "1" else "0")
                        // The configuration locale is used when reading it succeeds and is
                        // non-null; otherwise the default locale is used.
                        var locale: Locale? = null
                        try {
                            locale =
                                com.facebook.e_2.a().resources.configuration.locale
                        } catch (e: java.lang.Exception) {
                        }
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        // Written as language_country, for example "en_US".
                        extraInfoArray.put(String.format("%s_%s",
                            locale!!.language,
                            locale.country))
                        val extraInfo = extraInfoArray.toString()
                        params.putString("device_session_id",
                            IndexingManager.deviceSessionId())
                        params.putString("extinfo", extraInfo)
                        // The path is the application id followed by /app_indexing_session, for
                        // example "123/app_indexing_session".
                        val r = com.facebook.f_2.c.i(
                            String.format(Locale.US, "%s/app_indexing_session", applicationId),
                            params, null)
                        val response = r.c().b_3

                        // Indexing counts as enabled only when a response arrived and its
                        // is_app_indexing_enabled is true; a missing key reads as false.
                        IndexingManager.indexingEnabled.set((response != null && response.optBoolean("is_app_indexing_enabled", false)))
                        // When disabled, the session id is cleared. When enabled, the view indexer
                        // is scheduled if one exists.
                        if (!IndexingManager.indexingEnabled.get()) {
                            IndexingManager.sessionId = null
                        } else {
                            IndexingManager.viewIndexer?.schedule()
                        }
                        // Cleared only on the success path; if anything above throws,
                        // checkingSession keeps its value.
                        IndexingManager.checkingSession = false
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(IndexingManager::class.java, e)
                    }
                }

            }
            5 -> (target as CallbackRegistry.Callback).onReady()
            6 -> (target as SettingsFragment2).cancel()
            8 -> {
                val i = target as PrefsQueue
                // Holding the items' lock keeps the list from changing while it is joined.
                synchronized(i.items) {
                    val sb = StringBuilder()
                    for (t in i.items) {
                        sb.append(t)
                        // Every item is followed by the separator, the last one included: items a
                        // and b with ";" give "a;b;".
                        sb.append(i.separator)
                    }
                    // commit() writes synchronously on whichever thread runs this task.
                    i.prefs.edit()
                        .putString(i.key, sb.toString())
                        .commit()
                }
            }
            9 -> {

                val finished = target as ServiceConnector.PendingRequest
                Log.w("FirebaseMessaging",
                    "Service took too long to process intent: " +
                            finished.intent.action +
                            " Releasing WakeLock.")
                // Completes the pending request's task with null. trySetResult does not throw if
                // the task was already completed.
                finished.taskSource.trySetResult(null)
            }
        }
    }
}
