package testsupport

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the LiveData holds a value (at most 30 s) and returns it. */
fun <T> await(data: LiveData<T>): T {
    val end = System.currentTimeMillis() + 30_000
    while (data.value == null && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return data.value!!
}
