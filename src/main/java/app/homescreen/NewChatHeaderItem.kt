/*
 * Holds a header's drawable resource id, text and an integer tag.
 */
package app.homescreen

import androidx.annotation.DrawableRes

data class NewChatHeaderItem(
    @DrawableRes val headerIconRes: Int,
    val headerText: String,
    val headerTag: Int
)
