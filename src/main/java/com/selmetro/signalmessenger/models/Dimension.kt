package com.selmetro.signalmessenger.models

/** A width and height in pixels. */
data class Dimension(var width: Int, var height: Int)
