/*
 * Vertical linear layout for the conversation thread list with predictive item animations turned
 * off.
 */
package com.selmetro.signalmessenger.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal class ConversationThreadListLayoutManager(context: Context) :
    LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

}
