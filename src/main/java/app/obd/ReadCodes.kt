/*
 * Returns three fixed lists that pair an integer id with a read: text command, each built anew on
 * every call. Ids that occur in more than one list carry the same text in each.
 */
package app.obd

import app.ble.BleCommand

/**
 * 读取码数据对象
 * 定义几组读取码命令
 */
object ReadCodes {
    /**
     * 读取码列表（一）
     */
    @JvmStatic
    fun getVehicleReadCodes(): List<BleCommand<String>> {
        // Nine entries in this order; the text is kept exactly as written, including the trailing
        // colon on id 1011.
        return listOf(
            BleCommand(1017, "read:VG092"),
            BleCommand(1012, "read:VG251"),
            BleCommand(1001, "read:VG273"),
            BleCommand(1016, "read:VG192"),
            BleCommand(1011, "read:VG277:"),
            BleCommand(1021, "read:VG264"),
            BleCommand(1023, "read:VG285"),
            BleCommand(1024, "read:VG284"),
            BleCommand(1025, "read:VG317")
        )
    }
    
    /**
     * 读取码列表（二）
     */
    @JvmStatic
    fun getExtendedReadCodes(): List<BleCommand<String>> {
        // Fourteen entries; six of them end in a colon, and ids such as 1024 sit at different
        // positions than in the first list.
        return listOf(
            BleCommand(1019, "read:VG298:"),
            BleCommand(1024, "read:VG284"),
            BleCommand(1006, "read:VG007:"),
            BleCommand(1007, "read:VG279:"),
            BleCommand(1016, "read:VG192"),
            BleCommand(1008, "read:VG278:"),
            BleCommand(1001, "read:VG273"),
            BleCommand(1010, "read:VG034:"),
            BleCommand(1011, "read:VG277:"),
            BleCommand(1020, "read:VG011"),
            BleCommand(1021, "read:VG264"),
            BleCommand(1013, "read:VG004"),
            BleCommand(1014, "read:VG030"),
            BleCommand(1023, "read:VG285")
        )
    }
    
    /**
     * 读取码列表（三）
     */
    @JvmStatic
    fun getShortReadCodes(): List<BleCommand<String>> {
        // Four entries; 1022 is the only id that occurs in no other list.
        return listOf(
            BleCommand(1012, "read:VG251"),
            BleCommand(1017, "read:VG092"),
            BleCommand(1021, "read:VG264"),
            BleCommand(1022, "read:VG269")
        )
    }
}
