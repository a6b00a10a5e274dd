package app.config

import android.app.Application

/**
 * Base class holding the [Application].
 */
open class AppHolder(val application: Application)
