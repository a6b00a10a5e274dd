/*
 * Immutable notification content holding a title, text, an image Uri and a list of buttons.
 */
package com.selmetro.signalmessenger.ui.framework.models

import android.net.Uri

data class NotificationBlock(
    val title: String, val text: String, val image: Uri, val buttons: List<Button>
)
