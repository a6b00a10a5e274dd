package firebase.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import tr.b_2
import tr.c_2

val b_2.analytics: FirebaseAnalytics
    get() {
        // Double-checked locking: the volatile field lets later reads skip the lock, and the
        // second check stops two threads both creating an instance.
        if (analyticsInstance == null) {
            synchronized(LOCK) {
                if (analyticsInstance == null) {
                    val app = c_2.c(b_2.a)
                    analyticsInstance = FirebaseAnalytics.getInstance(app.n())
                }
            }
        }
        return analyticsInstance!!
    }

@Volatile
var analyticsInstance: FirebaseAnalytics? = null
val LOCK = Any()


const val LIBRARY_NAME = "fire-analytics-ktx"


/**
 * A new bundle is built on every call, so parameters never carry over between events.
 */
inline fun FirebaseAnalytics.logEvent(
        name: String,
        block: EventBundleBuilder.() -> Unit
) = logEvent(name, EventBundleBuilder().apply(block).bundle)

inline fun FirebaseAnalytics.setDefaultEventParameters(
        block: DefaultParamsBuilder.() -> Unit
) = f(DefaultParamsBuilder().apply(block).bundle)
