package app.backup

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes loadIcon's coroutine with the loaded bitmap as an icon, or with null when the request is
 * cleared first.
 */
internal class BitmapIconTarget(private val continuation: Continuation<IconCompat?>) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val icon = IconCompat.createWithBitmap(resource)
        continuation.resume(icon)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        continuation.resume(null)
    }
}
