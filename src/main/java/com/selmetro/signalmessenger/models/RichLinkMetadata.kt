/*
 * Mutable link-preview holder; every field may be null, hasVideo starts false.
 */
package com.selmetro.signalmessenger.models

data class RichLinkMetadata(
    var url: String? = null,
    var baseUrl: String? = null,
    var imageUrl: String? = null,
    var title: String? = null,
    var description: String? = null,
    var hasVideo: Boolean? = false
)
