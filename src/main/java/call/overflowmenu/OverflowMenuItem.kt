/*
 * Holds one menu entry whose identity is its itemId alone, with mutable fields that the adapter
 * edits in place.
 */
package call.overflowmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OverflowMenuItem(
    var itemId: Int,
    @DrawableRes var iconId: Int,
    @StringRes var stringId: Int,
    val position: Int,
    var checked: Boolean = false,
    var topBadgeText: String? = null,
    var enabled: Boolean = true,
) {
    /**
     * Replaces data-class equality, so items with the same itemId are equal whatever their other
     * fields; the adapter relies on this to find items and skip duplicates.
     */
    override fun equals(other: Any?): Boolean {
        return other is OverflowMenuItem && itemId == other.itemId
    }

    /**
     * Hashes itemId only, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return itemId
    }

    override fun toString(): String {
        return "CallOverflowMenuItem(" +
                "tag=$itemId, " +
                "drawableId=$iconId, " +
                "stringId=$stringId, " +
                "position=$position, " +
                "isChecked=$checked, " +
                "topBadgeText=$topBadgeText, " +
                "isEnabled=$enabled" +
                ")"
    }
}
