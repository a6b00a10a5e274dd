/*
 * Wraps one Android Bundle so event parameters can be set through typed put calls; a later put
 * with the same key replaces the earlier value.
 */
package firebase.analytics

import android.os.Bundle

class EventBundleBuilder {
    val bundle = Bundle()

    fun putDouble(key: String, value: Double) {
        bundle.putDouble(key, value)
    }

    fun putLong(key: String, value: Long) {
        bundle.putLong(key, value)
    }

    fun putBundle(key: String, value: Bundle) {
        bundle.putBundle(key, value)
    }

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun putBundleArray(key: String, value: Array<Bundle>) {
        // Bundle arrays are stored as a Parcelable array.
        bundle.putParcelableArray(key, value)
    }
}
