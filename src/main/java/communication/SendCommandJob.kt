/*
 * Writes one DeviceCommand while holding commandMutex and records it as lastCommand for reply
 * pairing. "VL" commands other than "VLP" are sent as "VL" plus one value byte; all other commands
 * are sent as the string's bytes.
 */
package communication

import app.devices.DeviceCommand
import app.logging.Logger2
import util.ByteWriter

suspend fun ImaginaCommunicationHelper.sendCommandJob(command: DeviceCommand) {
    commandMutex.lock()
    try {
        lastCommand = command
        Logger2.debug(TAG, "lastSentCommand = $lastCommand")
        val commandData = command.command
        if (commandData.startsWith("VL") && (!commandData.startsWith("VLP"))) {
            Logger2.debug(TAG, "commandData 1 = $commandData")
            val payLoad = "VL".toByteArray()
            val data = ByteArray(payLoad.size + 1)
            var i = 0
            while (i < payLoad.size) {
                data[i] = payLoad[i]
                ++i
            }
            // For example, "VL75" is sent as 'V', 'L', 75. A value like 200 wraps to -56 in the
            // byte. A non-numeric tail throws NumberFormatException, and finally still unlocks the
            // mutex.
            val value = commandData.substring(2).toInt()
            data[payLoad.size] = value.toByte()
            ByteWriter.write(command.deviceId, data)
            return
        }

        Logger2.debug(TAG, "commandData 2 = $commandData")

        ByteWriter.write(command.deviceId, commandData.toByteArray())
    } finally {
        commandMutex.unlock()
    }

}
