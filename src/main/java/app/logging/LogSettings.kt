/*
 * Mutable logging options, defaulting to enabled, VERBOSE, and fixed folder and file names.
 */
package app.logging

class LogSettings {
    var enabled = true
    var level = LogLevel.VERBOSE
    var folderName = "Log"
    var fileName = "Log.txt"

}
