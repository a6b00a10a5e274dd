/*
 * Shows toasts one at a time: each call cancels the toast held in the toast field, then makes and
 * shows a new one from a string resource or text. The short and long helpers only fix the
 * duration.
 */
package app.backup

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

class ToastHelper(val context: Context) {
    /**
     * Null until the first toast. Holds the latest one so the next call can cancel it.
     */
    var toast: Toast? = null
    /**
     * Clears any currently shown toast and shows the specified one
     */
    fun showResToast(@StringRes resId: Int, duration: Int) {
        toast?.cancel()

        toast = Toast.makeText(context, resId, duration)
        toast?.show()
    }

    fun showTextToast(text: CharSequence?, duration: Int) {
        toast?.cancel()

        toast = Toast.makeText(context, text, duration)
        toast?.show()
    }


    fun showShortResToast(@StringRes resId: Int) = showResToast(resId, Toast.LENGTH_SHORT)

    fun showShortTextToast(text: CharSequence) = showTextToast(text, Toast.LENGTH_SHORT)


    fun showLongResToast(@StringRes resId: Int) = showResToast(resId, Toast.LENGTH_LONG)

    fun showLongTextToast(text: CharSequence?) = showTextToast(text, Toast.LENGTH_LONG)


}
