package exceptions

import java.io.IOException

/** The Google account has not granted the app access to its Drive folder. */
class DrivePermissionException(cause: Throwable) : IOException("Drive permission not available", cause)
