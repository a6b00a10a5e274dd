// Stand-in for the Giphy UI SDK's Media helpers (not served): the aspect ratio of the original
// rendition, width over height, 1 when it has no size.
package com.giphy.sdk.ui.utils

import com.giphy.sdk.core.models.Media

val Media.aspectRatio: Float
    get() {
        val original = images.original ?: return 1f
        return if (original.width > 0 && original.height > 0) original.width.toFloat() / original.height else 1f
    }
