/*
 * Runs a bound Android service that keeps one GATT connection to a device offering either of two
 * known service layouts. It turns connection changes, write results and incoming notification or
 * read bytes into BleState values and publishes them on dataChannel. Callers bind through
 * LocalBinder, wait for CONNECTED (sent only after service discovery succeeds), call
 * enableNotifications, then send commands with writeRxCharacteristic. Every state goes through
 * emitData, whose queue of lazy jobs is drained by one loop, so states reach collectors in the
 * order they were produced. pendingCommand is set when a write starts and cleared by any incoming
 * answer.
 */
package com.lorriro.smart.communication.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import base.BaseService
import app.ble.BleCommand
import app.ble.BleState
import ble.BleStatus
import ble.BleWriteStatus
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class BluetoothLeService : BaseService() {

    /**
     * Command whose answer is awaited: set just before its write job starts and cleared by every
     * notification or read callback, whatever its bytes; write callbacks, lookup failures and
     * onUnbind leave it as it is.
     */
    var pendingCommand: BleCommand<*>? = null
    private val binder = LocalBinder()
    /**
     * Both lookup methods need this to be non-null, though they never call it; while it is null
     * they only emit FAIL.
     */
    var bluetoothAdapter: BluetoothAdapter? = null
    var bluetoothDeviceAddress: String? = null
    /**
     * The connection that every write, discovery and notification setup goes to; once onUnbind
     * nulls it, the safe calls make later writes do nothing.
     */
    var bluetoothGatt: BluetoothGatt? = null
    /**
     * Only the latest write job is kept, so onUnbind can cancel only that one.
     */
    private var writeJob: Job? = null

    companion object {
        private const val TAG = "BluetoothLeService"
        /**
         * Lookups compare against lowercase UUID strings, so entries here must stay lowercase;
         * each list holds two alternatives, and either one matches.
         */
        private val SERVICE_UUIDS = listOf("0003cdd0-0000-1000-8000-00805f9b0131", "0000fee9-0000-1000-8000-00805f9b34fb")
        private val READ_CHARACTERISTIC_UUIDS = listOf("0003cdd1-0000-1000-8000-00805f9b0131", "d44bc439-abfd-45a2-b575-925416129601")
        private val WRITE_CHARACTERISTIC_UUIDS = listOf("0003cdd2-0000-1000-8000-00805f9b0131", "d44bc439-abfd-45a2-b575-925416129600")
        /**
         * The standard Client Characteristic Configuration descriptor; writing the enable value to
         * it asks the device to start sending notifications.
         */
        private val CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /**
     * With no replay, no buffer and SUSPEND, emit waits until every current collector has taken
     * the value, and a value emitted while nobody collects is lost.
     */
    val dataChannel = MutableSharedFlow<BleState>(0, 0, BufferOverflow.SUSPEND)
    /**
     * Unlimited capacity, so trySend in emitData never fails for lack of room.
     */
    private val jobChannel = Channel<Job>(Channel.UNLIMITED)

    init {
        // Single drain loop: joining each lazy job starts it and waits for it to end before the
        // next one starts, so one slow collector holds back every later state.
        CoroutineScope(Dispatchers.IO).launch {
            jobChannel.consumeEach { job ->
                job.join()
            }
        }
    }

    private fun emitData(data: BleState) {
        // LAZY start defers the emit until the drain loop joins it, so emits run in queue order.
        val job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            dataChannel.emit(data)
        }

        // trySend returns at once, so the non-suspending GATT callbacks can call emitData
        // directly.
        jobChannel.trySend(job)
    }

    /**
     * Finds the known service, then its read characteristic, turns notifications on locally and
     * writes the enable value to the configuration descriptor; if any piece is missing, it emits
     * one FAIL state and writes nothing.
     */
    fun enableNotifications() {
        if (bluetoothAdapter != null && bluetoothGatt?.services != null) {
            var customGattService: BluetoothGattService? = null
            // The loop does not stop at a match, so if a device offers both known services the
            // last one listed wins; the characteristic loops below work the same way.
            for (service in bluetoothGatt?.services!!) {
                val uuid = service.uuid.toString().lowercase(Locale.getDefault())
                if (SERVICE_UUIDS.contains(uuid)) {
                    customGattService = service
                }
            }
            if (customGattService == null) {
                emitData(BleState(BleStatus.FAIL))
                Log.w(TAG, "Setting ReadCharacteristic failed, BluetoothGattService not found")
                return
            }
            var readCharacteristic: BluetoothGattCharacteristic? = null
            for (chara in customGattService.characteristics) {
                val uuid = chara.uuid.toString().lowercase(Locale.getDefault())
                if (READ_CHARACTERISTIC_UUIDS.contains(uuid)) {
                    readCharacteristic = chara
                }
            }
            if (readCharacteristic == null) {
                emitData(BleState(BleStatus.FAIL))
                Log.w(TAG, "Setting ReadCharacteristic failed, ReadCharacteristic not found")
                return
            }
            // The local switch only routes notifications to onCharacteristicChanged; the device
            // starts sending them after the descriptor write.
            bluetoothGatt?.setCharacteristicNotification(readCharacteristic, true)
            val descriptor = readCharacteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID)
            // API 33 and later pass the value along with the write; older levels need it stored on
            // the descriptor first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bluetoothGatt?.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                return
            }
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            bluetoothGatt?.writeDescriptor(descriptor)
            return
        }
        emitData(BleState(BleStatus.FAIL))
        Log.w(TAG, "setting ReadCharacteristic failed")
    }

    /**
     * Uses the set-value-then-write form on every API level; the result arrives later through
     * onCharacteristicWrite.
     */
    fun writeCharacteristic(command: ByteArray, writeCharacteristic: BluetoothGattCharacteristic) {
        writeCharacteristic.value = command
        bluetoothGatt?.writeCharacteristic(writeCharacteristic)
    }

    /**
     * Finds the write characteristic the same way enableNotifications finds the read one, then
     * writes on a background job, so the caller returns at once.
     */
    fun writeRxCharacteristic(command: BleCommand<*>) {
        if (bluetoothAdapter != null && bluetoothGatt?.services != null) {
            var customGattService: BluetoothGattService? = null
            for (service in bluetoothGatt?.services!!) {
                val uuid = service.uuid.toString().lowercase(Locale.getDefault())
                if (SERVICE_UUIDS.contains(uuid)) {
                    customGattService = service
                }
            }
            if (customGattService == null) {
                Log.w(TAG, "Setting WriteCharacteristic failed, BluetoothGattService not found")
                emitData(BleState(BleStatus.FAIL))
                return
            }
            var writeCharacteristic: BluetoothGattCharacteristic? = null
            for (chara in customGattService.characteristics) {
                val uuid = chara.uuid.toString().lowercase(Locale.getDefault())
                if (WRITE_CHARACTERISTIC_UUIDS.contains(uuid)) {
                    writeCharacteristic = chara
                }
            }
            if (writeCharacteristic == null) {
                Log.w(TAG, "WriteCharacteristic not found")
                emitData(BleState(BleStatus.FAIL))
                return
            }

            // Pending from here, before the write queue lets go of its lock: a queue run that follows at once
            // waits for this command's answer instead of writing it a second time.
            pendingCommand = command
            // Assigning writeJob drops the reference to any earlier job without stopping it.
            writeJob = CoroutineScope(Dispatchers.IO).launch {
                delay(20)

                // A command that is not a ByteArray goes through toString and is encoded as UTF-8.
                val commandByte = if (command.command is ByteArray) {
                    command.command
                } else {
                    command.command.toString().toByteArray()
                }

                // Length and chunking count characters of the decoded text, not bytes; the short
                // branch writes the original bytes unchanged.
                val commandString = commandByte.toString(Charsets.UTF_8)

                // Longer commands go out in 19-character chunks; every chunk but the last ends with '@'
                if (commandString.length > 20) {
                    // A 45-character command gives chunks of 19, 19 and 7: the first two go out as
                    // 20 characters each with '@', and the last goes out as 7. A command of
                    // exactly 20 characters is sent whole.
                    val commandList = commandString.chunked(19)

                    commandList.forEachIndexed { index, it ->
                        if (index == commandList.size - 1) {
                            this@BluetoothLeService.writeCharacteristic(
                                    it.toByteArray(),
                                    writeCharacteristic!!
                            )
                        } else {
                            this@BluetoothLeService.writeCharacteristic(
                                    "$it@".toByteArray(),
                                    writeCharacteristic!!
                            )

                            // Half a second between chunks and none after the last; the loop does
                            // not wait for onCharacteristicWrite.
                            delay(500)
                        }
                    }
                } else {
                    this@BluetoothLeService.writeCharacteristic(commandByte, writeCharacteristic!!)
                }
            }

            return
        }
        Log.w(TAG, "Setting WriteCharacteristic failed")
        emitData(BleState(BleStatus.FAIL))
    }

    /**
     * Hands the running instance to a client bound in the same process.
     */
    inner class LocalBinder : Binder() { val service: BluetoothLeService get() = this@BluetoothLeService }

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * Stops the latest write job and releases the connection; the data flow and the drain loop
     * stay as they are.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        writeJob?.cancel()
        bluetoothGatt?.close()
        bluetoothGatt = null
        return super.onUnbind(intent)
    }

    /**
     * Every incoming answer ends here: it clears the pending command and publishes the bytes as a
     * READY state.
     */
    private fun dispatchBytes(bytes: ByteArray) {
        pendingCommand = null
        emitData(
                BleState(
                        connectionStatus = BleStatus.READY,
                        data = bytes
                )
        )
    }

    val gattCallback = object : BluetoothGattCallback() {
        @SuppressLint("MissingPermission")
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            // Any other new state emits nothing.
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    emitData(BleState(BleStatus.CONNECTING))

                    // Discovery starts on the stored bluetoothGatt, not the callback's gatt, so
                    // the field must already be set when the link comes up.
                    bluetoothGatt?.discoverServices()
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    emitData(BleState(BleStatus.DISCONNECTED))
                }
            }
        }

        // A failed discovery emits nothing, so a caller waiting for CONNECTED keeps waiting.
        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                emitData(BleState(BleStatus.CONNECTED))
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            // Reports each write result, one per chunk for split commands, with the connection
            // status left at CONNECTING.
            emitData(
                BleState(
                    BleStatus.CONNECTING,
                    writeStatus = when (status) {
                        BluetoothGatt.GATT_SUCCESS -> BleWriteStatus.SUCCESS
                        else -> BleWriteStatus.FAILED
                    }
                )
            )
            super.onCharacteristicWrite(gatt, characteristic, status)
        }

        // On API 33 and later the byte-array overload below dispatches, so this one stays quiet
        // there and the bytes are not sent twice.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            pendingCommand = null
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                dispatchBytes(characteristic.value)
            }
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            pendingCommand = null

            // The base implementation forwards to the deprecated overload above, which dispatches
            // nothing on API 33 and later. It clears the pending command too, so it runs before the
            // dispatch: the write that the answer lets go is not left unmarked.
            super.onCharacteristicChanged(gatt, characteristic, value)

            dispatchBytes(value)
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            pendingCommand = null
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if ((status == BluetoothGatt.GATT_SUCCESS)) {
                    dispatchBytes(characteristic.value)
                }
            }
        }

        // Read path for API 33 and later: only successful reads of a known read characteristic are
        // published; any other read just clears the pending command.
        override fun onCharacteristicRead(
                gatt: BluetoothGatt,
                characteristic: BluetoothGattCharacteristic,
                value: ByteArray,
                status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, value, status)
            pendingCommand = null
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (READ_CHARACTERISTIC_UUIDS
                            .contains(characteristic.uuid.toString().lowercase(Locale.getDefault()))) {
                    dispatchBytes(value)
                }
            }
        }
    }
}
