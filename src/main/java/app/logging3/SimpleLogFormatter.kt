package app.logging3

class SimpleLogFormatter : LogFormatter() {

    /**
     * callerStack needs at least three entries, and each value is followed by one space.
     */
    override fun format(callerStack: Array<String>?, vararg logLine: Any?): String {
        val sb = StringBuilder()
        // Prefix with the entry third from the end of the caller stack.
        sb.append(callerStack!![callerStack.size - 3])
        sb.append("#")

        val logArraySize = logLine.size
        for (i in 0 until logArraySize) {
            sb.append(logLine[i])
            sb.append(" ")
        }
        return sb.toString()
    }

}
