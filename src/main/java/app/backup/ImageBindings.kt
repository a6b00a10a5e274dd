/*
 * Extension functions that load a drawable resource id, an in-memory Bitmap or a URL string into
 * an image view through Glide. Every variant circle-crops the image, shows the white circle
 * drawable while loading and on error, and uses DiskCacheStrategy.ALL. The NoAnimate variants add
 * dontAnimate, so the loaded image replaces the placeholder without Glide's transition.
 */
package app.backup

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ccp.comm.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * asDrawable keeps the resource as a Drawable rather than forcing a Bitmap decode before the
 * circle crop.
 */
fun ImageView.bindCircleResId(resId: Int) {
    Glide.with(this)
        .asDrawable()
        .load(resId)
        .circleCrop()
        .placeholder(R.drawable.white_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.white_circle)
        .into(this)
}

fun ImageView.bindCircleBitmap(bitmap: Bitmap) {
    Glide.with(this)
        .asBitmap()
        .load(bitmap)
        .circleCrop()
        .placeholder(R.drawable.white_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.white_circle)
        .into(this)
}

fun ImageView.bindCircleUrl(url: String) {
    // There is no explicit as-type call here, so Glide uses its default Drawable request for the
    // URL.
    Glide.with(this)
        .load(url)
        .circleCrop()
        .placeholder(R.drawable.white_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.white_circle)
        .into(this)
}

/**
 * Unlike bindCircleUrl, this sets the signature to the current time in milliseconds. Each call
 * therefore gets a new cache key, so Glide does not reuse an earlier cached result for the same
 * URL and fetches the source again.
 */
fun ShapeableImageView.bindShapeableUrl(url: String) {
    Glide.with(this)
        .load(url)
        .circleCrop()
        .placeholder(R.drawable.white_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .signature(ObjectKey(System.currentTimeMillis()))
        .error(R.drawable.white_circle)
        .into(this)
}

/**
 * This is the same request as bindCircleResId, except that dontAnimate stops any transition when
 * the image arrives.
 */
fun ImageView.bindCircleResIdNoAnimate(resId: Int) {
    Glide.with(this)
        .asDrawable()
        .load(resId)
        .circleCrop()
        .dontAnimate()
        .placeholder(R.drawable.white_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.white_circle)
        .into(this)
}

fun ImageView.bindCircleBitmapNoAnimate(bitmap: Bitmap) {
    Glide.with(this)
        .asBitmap()
        .load(bitmap)
        .circleCrop()
        .dontAnimate()
        .placeholder(R.drawable.white_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.white_circle)
        .into(this)
}

fun ImageView.bindCircleUrlNoAnimate(url: String) {
    Glide.with(this)
        .load(url)
        .circleCrop()
        .dontAnimate()
        .placeholder(R.drawable.white_circle)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.white_circle)
        .into(this)
}
