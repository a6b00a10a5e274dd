/*
 * Holds a rendition type, an upscale flag and a LoadedAction, all of them read-only properties.
 */
package app.rendition.policy

import com.giphy.sdk.core.models.enums.RenditionType

class RenditionRule(
    val type: RenditionType,
    val allowUpscale: Boolean,
    val actionIfLoaded: LoadedAction
)
