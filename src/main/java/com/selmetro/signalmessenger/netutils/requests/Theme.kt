/*
 * Optional background image URL under bg_image_url, nested in UpdateGroupRequest as its theme
 * field.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class Theme(
    @SerializedName("bg_image_url") val groupBackgroundImageUrl: String?,
)
