/*
 * Shows and hides the soft keyboard for the activity it holds, using the activity's focused view
 * as the target.
 */
package app.backup

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

class KeyboardHelper(var activity: AppCompatActivity) {

    fun hideKeyboard() {
        val imm =
            activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a fresh unattached View stands in, so the call does not fail on
        // a missing focused view.
        imm.hideSoftInputFromWindow(
            (activity.currentFocus ?: View(activity)).windowToken,
            0
        )
    }

    fun showKeyboard() {
        val imm =
            activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Needs a focused view; the !! throws if nothing in the activity has focus.
        imm.showSoftInput(activity.currentFocus!!, 0)
    }

}
