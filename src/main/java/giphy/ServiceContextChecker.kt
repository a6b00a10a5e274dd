package giphy

import android.app.Service
import android.content.Context
import android.view.ContextThemeWrapper

/**
 * Helper class to check if a given context is from a Service.
 */
object ServiceContextChecker {

    fun isServiceContext(context: Context): Boolean {
        // Only one ContextThemeWrapper layer is unwrapped, so a Service behind deeper wrappers
        // gives false.
        val baseContext = when (context) {
            is ContextThemeWrapper -> context.baseContext
            else -> context
        }
        return Service::class.java.isInstance(baseContext)
    }
}
