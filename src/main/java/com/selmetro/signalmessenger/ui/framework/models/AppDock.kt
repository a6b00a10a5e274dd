/*
 * Immutable value pairing a display name with an integer icon value, compared by content.
 */
package com.selmetro.signalmessenger.ui.framework.models

data class AppDock(

    val name: String,
    val icon: Int
)
