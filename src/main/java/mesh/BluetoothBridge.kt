package mesh

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

/**
 * The GATT link to the one fan that bridges the phone into the mesh (service 0xFEF1): frames go
 * out on its first writable characteristic and come in on its first notifying one. One link at a
 * time; devices asked for meanwhile wait in [pendingDevices].
 */
@Suppress("DEPRECATION", "MissingPermission")
object BluetoothBridge {
    val MESH_SERVICE: UUID = UUID.fromString("0000fef1-0000-1000-8000-00805f9b34fb")
    private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    @JvmField var initialized = false
    @JvmField var contextRef = WeakReference<Context>(null)
    @JvmField var handlerRef = WeakReference<Handler>(null)
    @JvmField var handler: Handler? = null
    @JvmField var scanning = false
    @JvmField var bluetoothAdapter: BluetoothAdapter? = null
    @JvmField var scanCallback: BluetoothAdapter.LeScanCallback? = null
    @JvmField var activeConnection: BluetoothGatt? = null
    @JvmField val pendingDevices = ArrayList<BluetoothDevice>()

    /** Bytes notified by the bridge, for MeshWorkerThreads' reader. */
    @JvmField val received = LinkedBlockingQueue<ByteArray>()

    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    fun connect(device: BluetoothDevice) {
        val context = contextRef.get() ?: return
        activeConnection = device.connectGatt(context, false, gattCallback)
    }

    /** Asks the bridge to report (or stop reporting) fans not yet in the mesh (association layer opcode 0). */
    fun setDiscoveryEnabled(enabled: Boolean) {
        val frame = MeshFrame(3, 2)
        frame.data[0] = 0
        frame.data[1] = if (enabled) 1 else 0
        MeshManager.queue.put(frame)
    }

    fun write(bytes: ByteArray) {
        val gatt = activeConnection ?: return
        val characteristic = writeCharacteristic ?: return
        characteristic.value = bytes
        gatt.writeCharacteristic(characteristic)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close()
                activeConnection = null
                writeCharacteristic = null
                MeshStatusEvents.dispatch(2)
                if (pendingDevices.isNotEmpty()) connect(pendingDevices.removeAt(0))
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = gatt.getService(MESH_SERVICE)
            if (service == null) {
                gatt.disconnect()
                return
            }
            val writable = BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
            writeCharacteristic = service.characteristics.firstOrNull { it.properties and writable != 0 }
            service.characteristics.firstOrNull { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                ?.let { c ->
                    gatt.setCharacteristicNotification(c, true)
                    c.getDescriptor(CLIENT_CONFIG)?.let { d ->
                        d.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        // The link is reported up once the write is done (onDescriptorWrite): a
                        // frame written while it is pending is refused as busy.
                        if (gatt.writeDescriptor(d)) return
                    }
                }
            MeshStatusEvents.dispatch(1)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.uuid == CLIENT_CONFIG) MeshStatusEvents.dispatch(1)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            characteristic.value?.let { received.put(it) }
        }
    }
}
