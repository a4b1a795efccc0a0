/*
 * Appends log messages to a file in the app's external files directory, one line per message, when
 * the message level passes the configured threshold. Each call checks that external storage is
 * mounted and creates the configured folder and file if needed. It then opens the file in append
 * mode, writes, flushes and closes it, so no file handle is kept between calls. Every failure is
 * reported to logcat under tag "a", and the message is dropped without anything being thrown to
 * the caller.
 */
package app.logging2

import android.content.Context
import android.os.Environment
import android.util.Log
import app.logging.LogLevel
import app.logging.LogSettings
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

class FileLogger(
    private val context: Context,
    private val config: LogSettings
) : AbstractLogger(config) {

    override fun log(logLevel: LogLevel, message: String) {
        // A message is written only when its level's priority is at least the configured level's;
        // lower ones return before storage is touched.
        if (level.priority <= logLevel.priority) {

            val state = Environment.getExternalStorageState()
            // Any state other than mounted, including mounted read-only, rejects the request
            // before any file access.
            if (Environment.MEDIA_MOUNTED != state) {
                Log.d("a", "storage is not writable, rejected logging request")
                return
            }

            val path = (
                context.getExternalFilesDir(config.folderName)
            ).toString()
            val directory = File(path)

            if (!directory.exists()) {
                // Make it, if it doesn't exit

                Log.d("a", "$path doesn't exist for logging, creating...")

                // mkdirs also creates missing parent folders; if it returns false the message is
                // dropped.
                if (!directory.mkdirs()) {
                    Log.d("a", "failed to create $path")
                    Log.d("a", "logging request rejected")
                    return
                } else {
                    Log.d("a", "created $path successfully")
                }
            }

            val filePath = "$path/${config.fileName}"
            val file = File(filePath)

            val bufferedWriter: BufferedWriter
            try {
                if (!file.exists()) {

                    val successfullyCreated = file.createNewFile()

                    if (!successfullyCreated) {
                        Log.d("a", "failed to create $filePath")
                        Log.d("a", "logging request rejected")
                        return
                    } else {
                        Log.d("a", "$filePath created successfully")
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                Log.d("a", "logging request rejected")
                return
            } catch (ex: SecurityException) {
                ex.printStackTrace()
                Log.d("a", "logging request rejected")
                return
            }

            try {
                // The true flag opens the file in append mode, so earlier lines stay; a failure to
                // open is caught by the outer catch.
                bufferedWriter = BufferedWriter(FileWriter(file, true))
                try {
                    // The message ends with a carriage return followed by the platform line
                    // separator written by newLine.
                    bufferedWriter.write("$message\r")
                    bufferedWriter.newLine()
                    bufferedWriter.flush()
                } catch (ex: IOException) {
                    Log.d("a", "failed to log")
                    ex.printStackTrace()
                } finally {
                    // This runs even after a failed write, and errors while flushing or closing
                    // are swallowed.
                    try {
                        bufferedWriter.flush()
                        bufferedWriter.close()
                    } catch (ex: IOException) {

                    }
                }
            } catch (ex: IOException) {
                Log.d("a", "failed to log")
                ex.printStackTrace()
            }
        }
    }
}
