/*
 * Describes one settings row: an id, a label and a drawable resource for its icon.
 */
package settings

import androidx.annotation.DrawableRes

data class SettingsItem(
    val itemId: Int,
    val itemName: String,
    @DrawableRes val itemIcon: Int
) {
    override fun toString(): String =
        "Settings(itemId=$itemId, itemName=$itemName, itemIcon=$itemIcon)"
}
