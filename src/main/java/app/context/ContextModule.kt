package app.context

import android.content.Context

/**
 * The application context that AppComponent's bindings are built from.
 */
class ContextModule(val applicationContext: Context)
