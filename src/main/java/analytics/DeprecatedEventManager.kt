/*
 * Keeps the set of event names that the fetched app settings flag as deprecated, and drops
 * matching events from a batch. loadDeprecatedEvents parses the restrictiveDataSetting JSON into
 * deprecatedEventNames and configs. filterEvents then reads only deprecatedEventNames, and only
 * while enabled is true.
 */
package analytics

import com.facebook.FacebookSdk

import com.facebook.appevents.AppEvent

import org.json.JSONObject

import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility

import com.facebook.internal.instrument.crashshield.CrashShieldHandler

object DeprecatedEventManager {
    /**
     * Gate for filterEvents: while false, batches pass through untouched.
     */
    @JvmField
    var enabled = false
    @JvmField
    val configs = ArrayList<DeprecatedEventConfig>()
    @JvmField
    val deprecatedEventNames = HashSet<String>()

    /**
     * Holds one non-deprecated event's name and its deprecated parameter names; filterEvents does
     * not read these.
     */
    class DeprecatedEventConfig(@JvmField val eventName: String, deprecatedParams: ArrayList<String>) {
        @JvmField
        var deprecatedParams: List<String> = deprecatedParams
    }

    @JvmStatic
    fun filterEvents(events: ArrayList<AppEvent>) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventManager::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // An explicit iterator allows removal during traversal; for example, [A, B, C] with B
            // deprecated becomes [A, C].
            val iter = events.iterator()
            while (iter.hasNext()) {
                val event = iter.next()
                if (deprecatedEventNames.contains(event.name)) {
                    iter.remove()
                }
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedEventManager::class.java)
        }
    }

    /**
     * Synchronized so concurrent loads cannot interleave the clear and the adds on configs.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val appID = FacebookSdk.getApplicationId()
            // With no settings, both collections are left exactly as before.
            val settings = FetchedAppSettingsManager.queryAppSettings(appID, false) ?: return
            val eventsJSONString = settings.restrictiveDataSetting
            if (eventsJSONString != null && eventsJSONString.length > 0) {
                val json = JSONObject(eventsJSONString)
                configs.clear()
                val keys: Iterator<*> = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    // A value that is not an object makes getJSONObject throw; the Exception catch
                    // swallows it, leaving configs holding only entries added before the failure.
                    val eventJson = json.getJSONObject(key) ?: continue
                    // Flagged events get only a name entry and no config.
                    if (eventJson.optBoolean("is_deprecated_event")) {
                        deprecatedEventNames.add(key)
                        continue
                    }
                    val jsonArray = eventJson.optJSONArray("deprecated_param")
                    val config = DeprecatedEventConfig(key, ArrayList())
                    if (jsonArray != null) {
                        // Without a deprecated_param array, the config keeps its empty list.
                        config.deprecatedParams = Utility.convertJSONArrayToList(jsonArray)
                    }
                    configs.add(config)
                }
            }
        } catch (e: Exception) {
            // Swallow
        } catch (e: Throwable) {
            // Only non-Exception throwables reach the crash shield.
            CrashShieldHandler.handleThrowable(e, this)
        }
    }
}
