package app.backup

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes loadIcon's coroutine with the loaded bitmap as an icon, or with null when the load fails
 * or the request is cleared first.
 */
internal class BitmapIconTarget(private val continuation: Continuation<IconCompat?>) :
    CustomTarget<Bitmap>() {
    private var resumed = false

    private fun resumeOnce(icon: IconCompat?) {
        if (resumed) return
        resumed = true
        continuation.resume(icon)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val icon = IconCompat.createWithBitmap(resource)
        resumeOnce(icon)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        resumeOnce(null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        resumeOnce(null)
    }
}
