/*
 * A FlexboxLayoutManager for the call grid. It disables predictive item animations and prints
 * layout exceptions instead of letting them propagate. GroupCallView subclasses it further to
 * block vertical scrolling.
 */
package com.selmetro.signalmessenger.callV2.ui.group

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

open class GroupCallFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    override fun supportsPredictiveItemAnimations() = false

    // Layout failures are logged instead of crashing the call screen
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
