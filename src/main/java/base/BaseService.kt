package base

import android.app.Service

/** Base of the app's bound services. */
abstract class BaseService : Service()
