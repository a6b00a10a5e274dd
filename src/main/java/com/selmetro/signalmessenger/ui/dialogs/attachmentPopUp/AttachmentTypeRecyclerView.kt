/*
 * Three-column grid list that sets its own layout manager and item decoration when built, so a
 * layout file or code can use it without configuring either.
 */
package com.selmetro.signalmessenger.ui.dialogs.attachmentPopUp

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentTypeItemDecoration

internal class AttachmentTypeRecyclerView: RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context) : super(context, null)

    private val spanCount: Int = 3
    /**
     * Declared after spanCount and before init, because property initializers run in order after
     * the super call of each constructor, so both exist when init reads them.
     */
    private val gridLayoutManager = GridLayoutManager(context, spanCount)

    init {
        this.setHasFixedSize(true)
        this.layoutManager = gridLayoutManager
        this.addItemDecoration(AttachmentTypeItemDecoration())
    }
}
