// Stand-in for the Giphy SDK's RenditionType (no registry serves the Giphy SDK): the renditions
// that the rendition rules name.
package com.giphy.sdk.core.models.enums

enum class RenditionType {
    fixedWidthSmall, fixedHeight, fixedWidth, original
}
