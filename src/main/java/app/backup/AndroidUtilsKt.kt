package app.backup

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import conference.CommandStatus
import conference.ConferenceCommandResult
import retrofit2.Response
import javax.net.ssl.HttpsURLConnection

fun <T> Response<T>.isHttpOk(): kotlin.Boolean {
    return code() == HttpsURLConnection.HTTP_OK
}

val ConferenceCommandResult.isFailed: Boolean get() = (status == CommandStatus.FAILED)

val ConferenceCommandResult.isSucceeded: Boolean get() = (status == CommandStatus.SUCCEED)

/**
 * On R and above this is the window bounds minus navigation bar and cutout insets, taking the
 * larger inset on each side; older versions use the display size. Example: 1080x2400 bounds, 126
 * bottom bar, 80 top cutout gives 1080x2194.
 */
fun WindowManager.getScreenSize(): android.graphics.Point {
    val screenSize: Point
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = currentWindowMetrics.windowInsets.let {
            var insets = it.getInsets(WindowInsets.Type.navigationBars())
            it.displayCutout?.run {
                // Taking the per-side maximum keeps a cutout and a navigation bar on the same edge
                // from being subtracted twice.
                insets = Insets.max(
                    insets, Insets.of(
                        safeInsetLeft,
                        safeInsetTop,
                        safeInsetRight,
                        safeInsetBottom
                    )
                )
            }

            val horizontalInsets = insets.left + insets.right
            val verticalInsets = insets.bottom + insets.top

            Rect(
                0,
                0,
                currentWindowMetrics.bounds.width() - horizontalInsets,
                currentWindowMetrics.bounds.height() - verticalInsets
            )
        }

        screenSize = Point(bounds.width(), bounds.height())

    } else {
        screenSize = Point()
        defaultDisplay.getSize(screenSize)
    }

    return screenSize
}

fun Context.showLongToast(
    message: String
) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun String.emptyToNull(): String? {
    // Only a zero-length string maps to null; a blank string such as " " is returned unchanged.
    return if (this.length == 0) null else this
}

fun Context.showShortToast(
    message: String
) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            // Removing itself before forwarding means the wrapped observer sees at most one value,
            // even if handling it causes another emission.
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}

fun dpToPx(dp: Int): Int {
    val density = Resources.getSystem().displayMetrics.density
    // Uses the system density and truncates, so 3 dp at density 2.625 gives 7 px, not 8.
    return (dp * density).toInt()
}

fun Activity.showOverLockScreen() {

    // The window flags below are added on every version, covering releases without these calls.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setShowWhenLocked(true)
        setTurnScreenOn(true)
    }

    val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        keyguardManager.requestDismissKeyguard(this, null)
    }

    window.addFlags(
        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
    )
}

val Context.isTablet: Boolean
    get() {
        return false
    }
