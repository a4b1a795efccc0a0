package mesh

import android.os.Bundle

/** Link events of the bridge connection: 1 connected, 2 disconnected, 201 a request went unanswered. */
object MeshStatusEvents {
    @JvmField val listeners = MeshDataEvents.Listeners()

    fun dispatch(what: Int, data: Bundle = Bundle()) = listeners.post(what, data)
}
