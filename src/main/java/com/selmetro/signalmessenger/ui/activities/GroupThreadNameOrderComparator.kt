/*
 * Sorts GroupUser items by their user name with the given string comparator; a null name counts as
 * empty.
 */
package com.selmetro.signalmessenger.ui.activities

import app.homescreen.GroupUser
import java.util.Comparator

internal class GroupThreadNameOrderComparator<T>(
    @JvmField val comparator: Comparator<String?>
) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // Both arguments must be GroupUser instances, or the cast throws a ClassCastException.
        val g1 = (o1 as GroupUser).user.name ?: ""
        val g2 = (o2 as GroupUser).user.name ?: ""
        return comparator.compare(g1, g2)
    }
}
