/*
 * Gives Firebase a lazily created, shared FirebaseAnalytics instance, plus helpers that build
 * event parameter bundles with EventBundleBuilder.
 */
package firebase.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

val Firebase.analytics: FirebaseAnalytics
    get() {
        // Double-checked locking: the volatile field lets other threads see the stored instance,
        // and the second null check under LOCK stops two threads that both saw null from each
        // creating one.
        if (analyticsInstance == null) {
            synchronized(LOCK) {
                if (analyticsInstance == null) {
                    val app = Firebase.app
                    analyticsInstance = FirebaseAnalytics.getInstance(app.applicationContext)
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
 * Runs the block on a fresh builder and logs the resulting bundle under this event name.
 */
inline fun FirebaseAnalytics.logEvent(
        name: String,
        block: EventBundleBuilder.() -> Unit
) = logEvent(name, EventBundleBuilder().apply(block).bundle)

inline fun FirebaseAnalytics.setDefaultEventParameters(
        block: EventBundleBuilder.() -> Unit
) = setDefaultEventParameters(EventBundleBuilder().apply(block).bundle)
