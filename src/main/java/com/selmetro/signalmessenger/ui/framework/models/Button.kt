/*
 * Value type bundling an integer id, a name, an icon value and a weight.
 */
package com.selmetro.signalmessenger.ui.framework.models

data class Button(

    val id: Int,
    val name: String,
    val icon: Int,
    val weight: Int
)
