package settings

import i.v_2

data class SettingsItem(
    val itemId: Int,
    val itemName: String,
    @v_2 val itemIcon: Int
) {
    /**
     * Prints "Settings" rather than the class name used by the generated toString.
     */
    override fun toString(): String =
        "Settings(itemId=$itemId, itemName=$itemName, itemIcon=$itemIcon)"
}
