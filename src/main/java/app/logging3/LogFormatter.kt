/*
 * Contract for formatting a caller stack plus log values into text.
 */
package app.logging3

abstract class LogFormatter {

    abstract fun format(callerStack: Array<String>?, vararg logLine: Any?): String?

}
