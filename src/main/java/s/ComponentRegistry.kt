/*
 * Values are set once at construction. The Application constructor keeps its three arguments and
 * builds a ComponentHelper and a q_2(12); the remote-service constructor stores a bare Any as
 * context, puts service, callback and component name in the next three slots, and leaves cache
 * null.
 */
package s

import android.app.Application
import android.content.ComponentName
import e.RemoteService
import si.Bridge
import ui.ComponentHelper
import x3.ComponentConfig
import z2.q_2

/**
 * Holds five values; each constructor fills the same slots with its own kind of data.
 */
class ComponentRegistry {
    val context: Any
    val bridge: Any?
    val config: Any?
    val helper: Any?
    val cache: Any?

    constructor(
        context: Application,
        bridge: Bridge?,
        config: ComponentConfig?,
    ) {
        this.context = context
        this.bridge = bridge
        this.config = config
        helper = ComponentHelper(context)
        cache = q_2(12)
    }

    constructor(
        service: RemoteService?,
        callback: RemoteCallback?,
        componentName: ComponentName?,
    ) {
        context = Any()
        bridge = service
        config = callback
        helper = componentName
        cache = null
    }
}
