/*
 * Performs one deferred action on the target b, chosen by the type code a, casting b to the class
 * each code expects. The codes cover syncing a compat delegate with a context, unregistering a
 * table observer, attaching click listeners to an activity's clickable views, settling a side
 * sheet, applying a view state and failing an OTA update on timeout. When an observer is
 * unregistered and a table loses its last one, triggers are synced again. Nothing is kept between
 * runs, and a code with no branch does nothing.
 */
package androidx.activity

import android.app.Activity
import android.content.Context
import androidx.appcompat.widget.k1_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.lorriro.smartv2.R
import compat.CompatDelegate
import app.crash.CrashReporter
import data.DatabaseCloser
import data.TrackerClient
import events.ClickableViewWatcher
import events.ViewClickListener
import events.ViewScanner
import kotlin.jvm.internal.s_2
import privacy.SensitiveDataChecker
import app.state.OtaUpdateState
import tasks.TaskHandler
import update.AppUpdatableActivity
import views.RootViewFinder
import widgets.StateView

/**
 * The library branches of [PostedRunnable], moved here verbatim: they use private members of the shrunk library
 * classes they serve, so this file stays out of the build. It also holds the app's branches (9, 13)
 * that no caller posts and whose targets stand nowhere.
 */
class PostedRunnableLibrary(@JvmField val b: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        when (a) {
            1 -> CompatDelegate.syncWithContext(b as Context)
            2 -> {
                b as k1_2
                throw NullPointerException()
            }
            3 -> (b as androidx.emoji2.text.l_2.b).c()
            4 -> {
                val client = b as TrackerClient
                val tracker = client.tracker
                val observer = client.observer
                // The observer is removed under the map's own lock. A null entry means the
                // observer was not registered, and the rest of the branch is skipped.
                val entry = synchronized(tracker.observerMap) {
                    tracker.observerMap.remove(observer)
                }
                if (entry != null) {
                    val tableCounter = tracker.tableCounter
                    // The ids are copied so the decrement loop works on a fixed snapshot.
                    val tableIds = entry.tableIds.copyOf()
                    var needsSync = false
                    synchronized(tableCounter) {
                        for (tableId in tableIds) {
                            // The postfix decrement compares the old count with 1. A count of 1
                            // drops to 0 and flags a sync, while a count of 2 drops to 1 and flags
                            // nothing.
                            if (tableCounter.counts[tableId]-- == 1L) {
                                tableCounter.needsSync = true
                                needsSync = true
                            }
                        }
                    }
                    // Triggers are synced outside the counter lock, and only while the database is
                    // still open.
                    if (needsSync) {
                        val database = tracker.database
                        if (database.isOpen()) {
                            tracker.syncTriggers(database.getOpenHelper().getWritableDatabase())
                        }
                    }
                }
            }
            5 -> {
                b as DatabaseCloser
                throw NullPointerException()
            }
            6 -> {
                val watcher = b as ClickableViewWatcher
                // The whole scan is skipped when the crash reporter ignores ClickableViewWatcher,
                // and any Throwable that escapes the inner block is reported instead of thrown.
                if (!CrashReporter.isIgnored(ClickableViewWatcher::class.java)) {
                    try {
                        val activityRef = watcher.activityRef
                        try {
                            // Both lookups go through activityRef. If either one is null nothing
                            // is attached, and any Exception raised here is swallowed.
                            val rootView = RootViewFinder.getRootView(activityRef.get() as Activity?)
                            val activity = activityRef.get() as Activity?
                            if (rootView != null && activity != null) {
                                for (view in ViewScanner.getClickableViews(rootView)) {
                                    if (SensitiveDataChecker.isSensitive(view)) {
                                        continue
                                    }
                                    val pathId = ViewScanner.getText(view)
                                    // Views flagged as sensitive are skipped. Only a text of 1 to
                                    // 300 characters gets a listener, so an empty or longer text
                                    // leaves the view alone.
                                    if (pathId.length > 0 && pathId.length <= 300) {
                                        ViewClickListener.attach(view, rootView, activity.localClassName)
                                    }
                                }
                            }
                        } catch (unused: Exception) {
                        }
                    } catch (th: Throwable) {
                        CrashReporter.report(ClickableViewWatcher::class.java, th)
                    }
                }
            }
            7 -> TaskHandler.handle(b as TaskHandler)
            8 -> {
                val tracker = b as SideSheetBehavior<*>.c
                tracker.b = false
                val behavior = tracker.`this$0`
                val dragHelper = behavior.i_2
                // While the drag helper is still settling, a is called again with the same
                // tracker.a value; otherwise s is called, and only when behavior.h is 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.a(tracker.a)
                } else if (behavior.h == 2) {
                    behavior.s(tracker.a)
                }
            }
            9 -> (b as StateView).applyState(true)
            10 -> (b as com.google.android.material.timepicker.c).i()
            12 -> (b as s_2).a = true
            13 -> {
                val activity = b as AppUpdatableActivity
                // Communication is stopped before the state becomes Failed, which carries the
                // timeout message from resources.
                activity.dashboardViewModel.stopCommunication()
                val message = activity.getString(R.string.ota_update_failed_timeout)
                activity.dashboardViewModel.updateOtaState(OtaUpdateState.Failed(message))
            }
        }
    }
}
