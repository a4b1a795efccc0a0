/*
 * Builds fixed 8-byte command arrays for BleCommand ids from space-separated hex text, and keeps
 * every parsed string in one shared map. buildCommandList, buildCommandA, buildCommandB and
 * buildRotationCommand all turn text into bytes through parseHex, so equal text always yields the
 * same array instance. buildCommandList gathers the fixed entries, plus two more when its flag is
 * set, into one list.
 */
package app.obd

import app.ble.BleCommand

/**
 * 命令缓存对象
 * 提供命令构建和缓存
 */
object CommandCache {
    /**
     * Keyed by the exact input text, so the same bytes written with other spacing get a second
     * entry. Entries are never removed, and each returned array is the stored one, so changing it
     * changes later results for that key.
     */
    @JvmField
    val cache = HashMap<String, ByteArray>()
    
    /**
     * 命令构建器
     */
    object CommandBuilder {
        /**
         * 构建命令列表
         */
        @JvmStatic
        fun buildCommandList(flag: Boolean): List<BleCommand<ByteArray>> {
            // Nineteen entries in fixed order. Id 304 is both second and last with identical text,
            // so both entries share one cached array.
            val commands = mutableListOf<BleCommand<ByteArray>>(
                BleCommand(122, parseHex("0xFF 0xFF 0xFF 0x1E 0x0C 0x01 0xFF 0xFF")),
                BleCommand(304, parseHex("0xFF 0xFF 0xFF 0x1C 0x0C 0x01 0xFF 0xFF")),
                BleCommand(108, parseHex("0xFF 0xFF 0xFF 0x1E 0x0C 0x01 0xFF 0xFF")),
                BleCommand(110, parseHex("0xFF 0xFF 0xFF 0x2C 0x0C 0x01 0xFF 0xFF")),
                BleCommand(401, buildCommandA(1)),
                BleCommand(402, buildCommandA(2)),
                BleCommand(403, buildCommandA(3)),
                BleCommand(404, buildCommandA(4)),
                BleCommand(405, buildCommandA(5)),
                BleCommand(406, buildCommandA(6)),
                BleCommand(407, buildCommandA(7)),
                BleCommand(409, buildCommandB(1)),
                BleCommand(410, buildCommandB(2)),
                BleCommand(411, buildCommandB(3)),
                BleCommand(412, buildCommandB(4)),
                BleCommand(413, buildCommandB(5)),
                BleCommand(414, buildCommandB(6)),
                BleCommand(415, buildCommandB(7)),
                BleCommand(304, parseHex("0xFF 0xFF 0xFF 0x1C 0x0C 0x01 0xFF 0xFF"))
            )
            
            // With flag set, ids 118 and 7 go after the fixed entries, giving 21 commands instead
            // of 19.
            if (flag) {
                commands.add(BleCommand(118, parseHex("0xFF 0xFF 0xFF 0x90 0x0C 0x01 0xFF 0xFF")))
                commands.add(BleCommand(7, parseHex("0xFF 0xFF 0xFF 0x8A 0x0C 0x01 0xFF 0xFF")))
            }
            
            // Returns a copy typed as read-only List, so callers cannot add to the list built
            // here.
            return commands.toList()
        }
        
        /**
         * 构建命令 A
         */
        @JvmStatic
        fun buildCommandA(type: Int): ByteArray {
            // Types 1 to 8 each pick their own bytes; any other value, such as 0 or a negative,
            // falls back to the bytes of type 8. buildCommandList only asks for 1 to 7.
            return when (type) {
                1 -> parseHex("0xFF 0xFF 0xFF 0x40 0x0C 0x01 0xFF 0xFF")
                2 -> parseHex("0xFF 0xFF 0xFF 0x42 0x0C 0x01 0xFF 0xFF")
                3 -> parseHex("0xFF 0xFF 0xFF 0x44 0x0C 0x01 0xFF 0xFF")
                4 -> parseHex("0xFF 0xFF 0xFF 0x46 0x0C 0x01 0xFF 0xFF")
                5 -> parseHex("0xFF 0xFF 0xFF 0x48 0x0C 0x01 0xFF 0xFF")
                6 -> parseHex("0xFF 0xFF 0xFF 0x4A 0x0C 0x01 0xFF 0xFF")
                7 -> parseHex("0xFF 0xFF 0xFF 0x4C 0x0C 0x01 0xFF 0xFF")
                8 -> parseHex("0xFF 0xFF 0xFF 0x4E 0x0C 0x01 0xFF 0xFF")
                else -> parseHex("0xFF 0xFF 0xFF 0x4E 0x0C 0x01 0xFF 0xFF")
            }
        }
        
        /**
         * 构建命令 B
         */
        @JvmStatic
        fun buildCommandB(type: Int): ByteArray {
            // Same scheme as buildCommandA: 1 to 8 are distinct and anything else reuses the bytes
            // of type 8.
            return when (type) {
                1 -> parseHex("0xFF 0xFF 0xFF 0x50 0x0C 0x01 0xFF 0xFF")
                2 -> parseHex("0xFF 0xFF 0xFF 0x52 0x0C 0x01 0xFF 0xFF")
                3 -> parseHex("0xFF 0xFF 0xFF 0x54 0x0C 0x01 0xFF 0xFF")
                4 -> parseHex("0xFF 0xFF 0xFF 0x56 0x0C 0x01 0xFF 0xFF")
                5 -> parseHex("0xFF 0xFF 0xFF 0x58 0x0C 0x01 0xFF 0xFF")
                6 -> parseHex("0xFF 0xFF 0xFF 0x5A 0x0C 0x01 0xFF 0xFF")
                7 -> parseHex("0xFF 0xFF 0xFF 0x5C 0x0C 0x01 0xFF 0xFF")
                8 -> parseHex("0xFF 0xFF 0xFF 0x5E 0x0C 0x01 0xFF 0xFF")
                else -> parseHex("0xFF 0xFF 0xFF 0x5E 0x0C 0x01 0xFF 0xFF")
            }
        }
        
        /**
         * 按数值构建命令（数值乘以 180 后按十六进制拆成高低两部分）
         */
        @JvmStatic
        fun buildRotationCommand(angle: Int): ByteArray {
            // Multiplies as a float, truncates toward zero, then writes uppercase hex; angle 2
            // gives 360, hex 168.
            val hexStr = (180.0f * angle).toInt().toString(16).uppercase(java.util.Locale.ENGLISH)
            // high holds the last two hex digits and goes into byte 1, while low holds the leading
            // digits for byte 2. For 168, high is 68 and low is 1, so the bytes are FF 68 01 CC 0B
            // 00 FF FF. The hex text needs at least two digits or substring throws, as for angle
            // 0. Each new angle adds a cache entry.
            val high = hexStr.substring(hexStr.length - 2)
            val low = hexStr.substring(0, hexStr.length - 2)
            return parseHex("0xFF 0x$high 0x$low 0xCC 0x0B 0x00 0xFF 0xFF")
        }
        
        /**
         * 解析十六进制字符串
         */
        @JvmStatic
        fun parseHex(hexString: String): ByteArray {
            // Parses only on the first request for a string; later calls return the stored array.
            return cache.getOrPut(hexString) {
                // Splits on runs of whitespace and drops trailing empty pieces, giving one byte
                // slot per token.
                val parts = hexString.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toList()
                val result = ByteArray(parts.size)
                for (i in parts.indices) {
                    // Tokens of two characters or fewer, such as a bare 0x, leave their byte at 0.
                    // Longer tokens must contain an x, or index 1 is missing and the call throws.
                    if (parts[i].length > 2) {
                        // Parses the text after the first x as base 16 and keeps the low 8 bits,
                        // so FF becomes 255 and is stored as -1.
                        val value = parts[i].split("x")[1].toInt(16).toByte()
                        result[i] = value
                    }
                }
                result
            }
        }
    }
}
