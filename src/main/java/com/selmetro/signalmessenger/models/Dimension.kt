package com.selmetro.signalmessenger.models

/** An image's size in pixels; ImageHelper clamps it in place. */
data class Dimension(var width: Int, var height: Int)
