package com.selmetro.signalmessenger.ui.framework.models

/**
 * Modal class for carrying quote related data.
 */
data class RelayQuotesInfo (
    val readUsers: List<String>?,
    val deliveredUser: List<String>?,
    val conversationStatus: Int = 0
)
