package analytics

import com.facebook.e_2

import d4.d_2

import org.json.JSONObject

import app.click.e0
import app.click.q_2

import app.crash.a_2

object DeprecatedEventManager {
    @JvmField
    var enabled = false
    @JvmField
    val configs = ArrayList<DeprecatedEventConfig>()
    @JvmField
    val deprecatedEventNames = HashSet<String>()

    class DeprecatedEventConfig(@JvmField val eventName: String, deprecatedParams: ArrayList<String>) {
        @JvmField
        var deprecatedParams: List<String> = deprecatedParams
    }

    @JvmStatic
    fun filterEvents(events: ArrayList<d_2>) {
        if (a_2.b(DeprecatedEventManager::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            val iter = events.iterator()
            while (iter.hasNext()) {
                val event = iter.next()
                // Removing through the iterator avoids ConcurrentModificationException while
                // scanning the same list.
                if (deprecatedEventNames.contains(event.e)) {
                    iter.remove()
                }
            }
        } catch (e: Throwable) {
            a_2.a(DeprecatedEventManager::class.java, e)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (a_2.b(this)) {
            return
        }
        try {
            val appID = e_2.b()
            val settings = q_2.k(appID, false) ?: return
            val eventsJSONString = settings.m
            // A null or empty settings string leaves configs and deprecatedEventNames unchanged.
            if (eventsJSONString != null && eventsJSONString.length > 0) {
                val json = JSONObject(eventsJSONString)
                // Only configs is cleared; names added to deprecatedEventNames on earlier loads
                // remain.
                configs.clear()
                val keys: Iterator<*> = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    // getJSONObject throws when a value isn't an object, ending the load with
                    // configs only partly rebuilt.
                    val eventJson = json.getJSONObject(key) ?: continue
                    // Fully deprecated events get no config entry; only their name is recorded.
                    if (eventJson.optBoolean("is_deprecated_event")) {
                        deprecatedEventNames.add(key)
                        continue
                    }
                    val jsonArray = eventJson.optJSONArray("deprecated_param")
                    val config = DeprecatedEventConfig(key, ArrayList())
                    if (jsonArray != null) {
                        config.deprecatedParams = e0.g(jsonArray)
                    }
                    configs.add(config)
                }
            }
        } catch (e: Exception) {
            // Swallow
        } catch (e: Throwable) {
            a_2.a(this, e)
        }
    }
}
