/*
 * Orders GroupUser items by user name through the supplied string comparator, comparing a missing
 * name as an empty string.
 */
package com.selmetro.signalmessenger.ui.activities

import app.homescreen.GroupUser
import java.util.Comparator

internal class GroupThreadNameComparator<T>(
    @JvmField val comparator: Comparator<String?>
) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Any element that is not a GroupUser fails here with a ClassCastException.
        val g1 = ((o1 as GroupUser).user.name ?: "")
        val g2 = ((o2 as GroupUser).user.name ?: "")
        return comparator.compare(g1, g2)
    }
}
