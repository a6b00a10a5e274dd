/*
 * Supplies ordered lists of RenditionRule for Giphy rendition types, where every list ends with a
 * TERMINATE rule and no rule allows upscaling. The four preset lists are single instances held by
 * the object, while buildRulesFor builds a new two-rule list on each call.
 */
package app.rendition.policy

import com.giphy.sdk.core.models.enums.RenditionType

object RenditionPolicies {

    private val fixedWidthSmallRules = arrayListOf(
        RenditionRule(RenditionType.fixedWidthSmall, false, LoadedAction.TERMINATE)
    )

    /**
     * Returns the shared list rather than a copy, so any caller that adds or removes rules changes
     * what every later caller receives; the other three getters behave the same way.
     */
    fun getFixedWidthSmallRules(): ArrayList<RenditionRule> {
        return fixedWidthSmallRules
    }

    private val fixedHeightRules = arrayListOf(
        RenditionRule(RenditionType.fixedHeight, false, LoadedAction.TERMINATE)
    )

    fun getFixedHeightRules(): ArrayList<RenditionRule> {
        return fixedHeightRules
    }

    private val fixedWidthRules = arrayListOf(
        RenditionRule(RenditionType.fixedWidth, false, LoadedAction.TERMINATE))

    fun getFixedWidthRules(): ArrayList<RenditionRule> {
        return fixedWidthRules
    }

    private val fixedWidthOriginalRules = arrayListOf(
        RenditionRule(RenditionType.fixedWidth, false, LoadedAction.NEXT),
        RenditionRule(RenditionType.original, false, LoadedAction.TERMINATE))

    fun getFixedWidthOriginalRules(): ArrayList<RenditionRule> {
        return fixedWidthOriginalRules
    }

    /**
     * Example: buildRulesFor(RenditionType.original) gives fixedWidth with NEXT, then original
     * with TERMINATE, the same rules as getFixedWidthOriginalRules but in a new list.
     */
    fun buildRulesFor(targetRendition: RenditionType): List<RenditionRule> {
        return arrayListOf(
            RenditionRule(RenditionType.fixedWidth, false, LoadedAction.NEXT),
            RenditionRule(targetRendition, false, LoadedAction.TERMINATE)
        )
    }
}
