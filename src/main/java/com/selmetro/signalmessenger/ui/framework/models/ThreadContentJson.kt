package com.selmetro.signalmessenger.ui.framework.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Modal clas for maintaining thread content json.
 */
@Parcelize data class ThreadContentJson(
    var rootContentType: String? = "",
    var rootQuoteType: String? = "",
    var rootHeaderText: String? = null,
    var mentionUsers: String? = "{}"
) : Parcelable
