package com.selmetro.signalmessenger.ui.framework.models

/**
 * Modal class for carrying webLink content json.
 */
class WebLinkContentJson(
    var description: String? = null,
    var baseUrl: String? = null,
    var url: String? = null,
    var hasVideo: Boolean? = false) : ContentJson() {
}
