package com.selmetro.signalmessenger.ui.framework.apps

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Listener for document attachment, this listener is added to handle visibility of document preview
 * on view.
 *
 * @param filePreview view that will hold document preview image.
 * */

internal class DocumentPreviewListener(private val filePreview: ImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // A failed load hides the preview instead of leaving an empty frame.
        filePreview.visibility = View.GONE
        // Returning false lets Glide continue its own failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        filePreview.visibility = View.VISIBLE
        // A white background sits behind the drawable and shows through any transparent areas.
        filePreview.setBackgroundColor(
            ContextCompat.getColor(
                filePreview.context,
                android.R.color.white
            )
        )
        // False lets Glide still set the resource on the target.
        return false
    }
}
