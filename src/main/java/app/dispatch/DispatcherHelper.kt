package app.dispatch

import android.content.Context

/**
 * The application-context helper that the DI graph provides unscoped (DispatcherHelperFactory) and hands
 * to VRCallViewModel as its ffmpegHelper. No code calls a member of it beyond its context.
 */
class DispatcherHelper(val context: Context)
