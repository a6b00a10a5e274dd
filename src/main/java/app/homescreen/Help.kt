package app.homescreen

import i.v_2

/**
 * Only itemSubText is optional; it is null when omitted.
 */
data class Help(
    val itemId: Int,
    val itemName: String,
    val itemSubText: String? = null,
    @v_2
    val itemIcon: Int
)
