package app.storage

import android.content.Context

/**
 * The app's file storage, on the application context that AppComponent provides it with.
 */
class StorageHelper(val context: Context)
