package com.selmetro.signalmessenger.ui.framework.apps

import com.selmetro.signalmessenger.ui.framework.apps.ProgressIndicatingApp.ProgressingAppState

/**
 * Progress state callback for video type attachment in sending block; it ignores every state.
 * */

internal object VideoTypeSendingBlock : (ProgressingAppState) -> Unit {
    /**
     * Accepts and drops every state, for callers that must pass some callback.
     */
    override fun invoke(state: ProgressingAppState) {
        // Nothing to update for this block.
    }
}
