/*
 * Holds decoded text as a SpannableString plus mention strings, both nullable.
 */
package com.selmetro.signalmessenger.models

import android.text.SpannableString

data class MentionDecodeResult(
    val decodedText: SpannableString?,
    val mentionList: List<String>?
)
