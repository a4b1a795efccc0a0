package mesh

import java.util.concurrent.CopyOnWriteArrayList

/** What the scan callback collects: bridge devices while [scanning], and mesh advertisements for the listeners. */
object ScanRegistry {
    fun interface Listener {
        fun onMeshAdvertisement(data: ByteArray, rssi: Int)
    }

    @JvmField val listeners = CopyOnWriteArrayList<Listener>()
    @JvmField val scanResults = ArrayList<ScanResult2>()
    @JvmField @Volatile var scanning = false

    fun dispatch(data: ByteArray, rssi: Int) {
        for (listener in listeners) listener.onMeshAdvertisement(data, rssi)
    }
}
