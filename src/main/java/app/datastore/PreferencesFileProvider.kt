/*
 * Supplies the file a preferences DataStore is stored in.
 */
package app.datastore

import android.content.Context
import java.io.File

class PreferencesFileProvider(private val context: Context) : () -> File {
    override fun invoke(): File {
        val fileName = "examplevendor_preferences.preferences_pb"
        // Uses the application context, so the path resolves under the app's private files
        // directory.
        return File(context.applicationContext.filesDir, "datastore/$fileName")
    }
}
