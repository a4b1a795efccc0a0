/*
 * Bundles small deferred jobs into one Runnable: kind picks a branch in run, and target and arg
 * are cast to what that branch expects, so a mismatched pairing fails with ClassCastException only
 * when run. Several branches share one guard: they do nothing once CrashShield flags the named
 * class as crashing, and any Throwable inside goes to CrashShield.handleThrowable instead of
 * escaping. Any kind outside 0 to 10 falls to the toast branch.
 */
package app.auth

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import app.click.Digests
import app.crash.CrashToaster
import app.db.QueryLoggingDatabase
import app.events.EventLogger
import app.events.EventQueue
import app.events.FlushCause
import app.events.LoggedEvent
import app.events.TokenAppId
import app.fonts.FontLoader
import app.guard.CrashShield
import app.indexing.IndexingEvents
import app.indexing.ViewTreeIndexer
import app.login.LoginLogger
import app.report.ReportLog
import app.search.SearchInputView
import app.setup.DetailsFragment
import app.worker.SafeExecutor
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.concurrent.TimeUnit

class ArgTask(val kind: Int, val target: Any?, val arg: Any?) : Runnable {

    /**
     * Shorthand for kind 8, putting the handler in target and the wrapped Runnable in arg, the
     * slots that branch reads.
     */
    constructor(arg: Runnable, target: SafeExecutor.ErrorHandler) : this(8, target, arg)

    override fun run() {
        when (kind) {
            0 -> {
                val r = arg as Runnable
                val c = target as LocaleStorage.SerialRunner
                try {
                    r.run()
                } finally {
                    // In finally so scheduleNext is reached whether r returns or throws; an
                    // exception from r still propagates afterwards.
                    c.scheduleNext()
                }
            }

            1 -> (target as FontLoader.Callback).deliverTypeface(arg as Typeface)
            2 -> {
                val t = target as QueryLoggingDatabase
                val s = arg as String
                throw NullPointerException()
            }

            3 -> {
                val t = target as TokenAppId
                val evt = arg as LoggedEvent
                if (!CrashShield.isObjectCrashing(EventQueue::class.java)) {
                    try {
                        val store = EventQueue.collection
                        synchronized(store) {
                            // Added under the store's lock; if stateFor returns null for this app
                            // id, the event is not stored.
                            store.stateFor(t)?.add(evt)
                        }
                        // Flushes at once when count exceeds the threshold, unless flushBehavior
                        // returns 2; with a threshold of 100, a count of 101 triggers the flush.
                        if (EventLogger.flushBehavior() != 2 && EventQueue.collection.count() > EventQueue.eventThreshold) {
                            EventQueue.flush(FlushCause.EVENT_THRESHOLD)
                        } else if (EventQueue.scheduledFlush == null) {
                            EventQueue.scheduledFlush =
                                EventQueue.scheduler.schedule(EventQueue.flushTask,
                                    15L,
                                    TimeUnit.SECONDS)
                        }
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(EventQueue::class.java, th)
                    }
                }
            }

            4 -> {
                val a = target as String
                val param = arg as Bundle
                if (!CrashShield.isObjectCrashing(IndexingEvents::class.java)) {
                    try {
                        val context: Context = com.facebook.e_2.a()
                        EventLogger(context, null).log(a, param)
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(IndexingEvents::class.java, th)
                    }
                }
            }

            5 -> {
                val activityName = target as String
                val cachedSettings = arg as ViewTreeIndexer
                if (!CrashShield.isObjectCrashing(ViewTreeIndexer::class.java)) {
                    try {
                        val appSettingsHash =
                            Digests.hash(activityName.toByteArray(Charsets.UTF_8), "MD5")
                        // The token source is null here, so the request is built without a token
                        val tokenSource: com.facebook.a_2.b? = null
                        val token: com.facebook.a_2? = tokenSource?.b()
                        // A request goes out when hashing gave null or the MD5 of the activity
                        // name differs from lastDigest, so a matching digest skips the request.
                        if (appSettingsHash == null || appSettingsHash != cachedSettings.lastDigest) {
                            cachedSettings.sendRequest(ViewTreeIndexer.buildRequest(activityName,
                                token,
                                com.facebook.e_2.b()),
                                appSettingsHash)
                        }
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(ViewTreeIndexer::class.java, th)
                    }
                }
            }

            6 -> {
                val logger = target as LoginLogger
                val params = arg as Bundle
                if (!CrashShield.isObjectCrashing(LoginLogger::class.java)) {
                    try {
                        logger.eventLogger.logEvent("fb_mobile_login_heartbeat", params)
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(LoginLogger::class.java, th)
                    }
                }
            }

            // Passing false as wantsReschedule tells the scheduler this job is done and should not
            // be retried.
            7 -> (target as JobInfoSchedulerService).jobFinished(arg as JobParameters, false)
            8 -> {
                val r: Runnable = arg as Runnable
                val handler = target as SafeExecutor.ErrorHandler
                // Only Exception is caught, so Errors still propagate; the handler must be a
                // LoggingErrorHandler, or the cast throws once r fails.
                try {
                    r.run()
                } catch (e: Exception) {
                    (handler as SafeExecutor.LoggingErrorHandler).onError(e)
                }
            }

            9 -> {
                val s = target as Editable?
                val s1 = arg as DetailsFragment
                if (s.toString().isNotEmpty()) {
                    // When the edited text is non-empty and isInputValid rejects the current
                    // primary input, the dependent field is emptied.
                    if (!DetailsFragment.isInputValid(s1, s1.binding.primaryInput.text.toString())) {
                        s1.binding.dependentInput.text?.clear()
                    }
                }
            }

            10 -> {
                val ss = target as SearchInputView
                val s1 = arg as Editable?
                ss.onTextChanged?.invoke(s1.toString().trim())
                val byteArray: AppCompatImageView = ss.binding.ivSearchClear
                // 8 and 0 are View.GONE and View.VISIBLE; the untrimmed text is tested, so input
                // of only spaces keeps the clear icon shown while the callback receives an empty
                // string.
                byteArray.visibility = if (s1.toString().isEmpty()) 8 else 0;

            }

            else -> {
                val a = target as CrashToaster
                val msg = arg as String?
                try {
                    // makeText can throw a RuntimeException, such as on a thread without a Looper;
                    // that case is logged rather than rethrown.
                    Toast.makeText(a.context, msg, Toast.LENGTH_LONG).show()
                } catch (toastException: RuntimeException) {
                    ReportLog.logger.log(ReportLog.tag, "Could not send crash Toast", toastException)
                }
            }
        }
    }
}
