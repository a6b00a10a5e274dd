// Stand-in for the Giphy SDK's Media model (the Giphy SDK is not served): a GIF's id, title and
// renditions, with the fields the app reads.
package com.giphy.sdk.core.models

class Media(val id: String, val images: Images = Images(), val title: String? = null)

class Images(
    val original: Image? = null,
    val downsizedSmall: Image? = null,
    val fixedWidth: Image? = null
)

class Image(
    val width: Int = 0,
    val height: Int = 0,
    val gifUrl: String? = null,
    val mp4Url: String? = null
)
