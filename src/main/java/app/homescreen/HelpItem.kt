/*
 * Describes one help entry as an immutable id, label, optional subtext and icon.
 */
package app.homescreen

import androidx.annotation.DrawableRes

data class HelpItem(
    val itemId: Int,
    val itemName: String,
    val itemSubText: String? = null,
    @DrawableRes
    val iconRes: Int
)
