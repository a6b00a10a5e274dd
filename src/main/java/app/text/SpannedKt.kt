/*
 * Small helpers that turn text into an immutable Spanned and read its spans by type.
 */
package app.text

import android.text.Spanned
import android.text.SpannedString

fun toSpanned(string: CharSequence): Spanned {
    return SpannedString.valueOf(string)
}

inline fun <reified T : Any> Spanned.spansOf(start: Int = 0, end: Int = length): Array<T> {
    return getSpans(start, end, T::class.java)
}
