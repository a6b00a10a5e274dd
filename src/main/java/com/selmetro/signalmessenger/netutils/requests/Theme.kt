package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Holds only the background image URL, and that value may be null.
 */
data class Theme(
    @c_2("bg_image_url") val groupBackgroundImageUrl: String?,
)
