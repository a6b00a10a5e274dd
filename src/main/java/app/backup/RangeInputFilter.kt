package app.backup

import android.text.InputFilter
import android.text.Spanned
import app.call.status.ChatHelper

class RangeInputFilter(private val minValue: Int, private val maxValue: Int) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Rebuilds the text as it would be after the edit. Returning null accepts the edit, and
        // returning the replaced slice of dest keeps the field unchanged.
        try {
            // Build the updated input string by replacing the portion between dstart and dend
            val input = dest.replaceRange(dstart, dend, source.subSequence(start, end).toString()).toString()

            // Length comes from ChatHelper.countCharacters, not String.length. Any exception falls
            // through to rejecting the edit.
            val inputLength = ChatHelper.countCharacters(input)

            // Accept the change if inputLength is within the range
            if (inputLength in minValue..maxValue) return null

        } catch (e: Exception) {

        }

        // Out of range or invalid input: keep the replaced part of dest unchanged
        return dest.subSequence(dstart, dend).toString()
    }
}
