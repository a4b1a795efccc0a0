package app.logging3

import android.util.Log

class KeyValueLogFormatter : LogFormatter() {

    override fun format(callerStack: Array<String>?, vararg logLine: Any?): String {
        val sb = StringBuilder()
        val logArray = logLine.toMutableList().toTypedArray()

        // Caller stack entries come first, so they fill the leading key and value slots before the
        // log values do.
        val logArraySize = logArray.size + callerStack!!.size
        val strings = arrayOfNulls<String>(logArraySize)
        callerStack.copyInto(strings, 0, 0, callerStack.size)
        // Create string representations of the objects.
        val remainingSize = logArraySize - callerStack.size
        for (idx in 0 until remainingSize) {
            val o = logArray[idx]
            // Check if o is a throwable. If yes, then use stack trace else just toString.
            if (o is Throwable) {
                strings[callerStack.size + idx] = Log.getStackTraceString(o)
            } else {
                strings[callerStack.size + idx] = o?.toString() ?: "null"
            }
        }
        // Build the key value log format
        for (i in 0 until logArraySize) {
            // A null entry prints as the text null.
            val tmp = strings[i] ?: "null"
            // Even positions are keys and odd ones are values, so the three entries a, b and k
            // give "a=b,k=NA".
            if ((i % 2) == 0) {
                // For keys we replace all occurrences of space character with underscore.
                sb.append(tmp.replace(" ", "_"))
                sb.append("=")
            } else {
                sb.append(tmp)
                // Add comma unless this is last pair.
                if (i + 1 != logArraySize) {
                    sb.append(",")
                }
            }
        }
        // If size is odd, we put "NA" value so that logs always contain pairs of key and values.
        if ((logArraySize % 2) != 0) {
            sb.append("NA")
        }
        return sb.toString()
    }

}
