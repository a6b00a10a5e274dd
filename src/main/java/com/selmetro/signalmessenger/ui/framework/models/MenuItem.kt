/*
 * An immutable menu entry whose data-class equality compares id, name, icon and weight.
 */
package com.selmetro.signalmessenger.ui.framework.models

data class MenuItem(
    val id: Int, val name: String, val icon: Int, val weight: Int
)
