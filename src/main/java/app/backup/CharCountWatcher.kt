package app.backup

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.call.status.ChatHelper

/**
 * Shows "count/maxLength" after each edit. maxLength is only displayed here and is not enforced.
 */
class CharCountWatcher(
    val editText: EditText,
    var maxLength: Int,
    private val countTextView: TextView? = null
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No need to do anything specific before the text changes
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // You can perform any real-time action here if needed
    }

    override fun afterTextChanged(s: Editable?) {
        // Count the number of characters
        val textLength = ChatHelper.countCharacters(s?.toString() ?: "")
        // Update your TextView with the current character count (if needed)
        countTextView?.let { it.text = "$textLength/$maxLength" }
    }
}
