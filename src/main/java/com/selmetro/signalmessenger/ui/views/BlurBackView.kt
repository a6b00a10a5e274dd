/*
 * Shows a circle-cropped top image over a full-size back image with an optional overlay view,
 * loading both through Glide. The init block inflates the binding, reads styleable attributes by
 * index into flags, drawables, size and bias, sizes and positions ivTop, then loads the starting
 * images. The showBackImage and showTopImage flags decide whether the back image mirrors the top
 * one, set through setTopImage, or is set on its own through setBackImage. Every load passes
 * through loadImage, which applies error and placeholder drawables and caches on disk.
 */
package com.selmetro.signalmessenger.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import app.ui.binding.ViewBlurBackBinding
import app.logging.FileLogger
import app.backup.dpToPx

class BlurBackView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  private var showBackImage = true
  private var showTopImage = true
  private var showOverlay = true
  private var topPlaceholderDrawable: Drawable? = null
  private var topErrorDrawable: Drawable? = null
  private var topDrawable: Drawable? = null
  private var backPlaceholderDrawable: Drawable? = null
  private var backErrorDrawable: Drawable? = null
  private var backDrawable: Drawable? = null
  private var topHeight: Int = 0
  private var topWidth: Int = 0
  private var topBias: Float = 0.5f

  /**
   * Assigned first in init; every image and visibility method reads it.
   */
  lateinit var binding: ViewBlurBackBinding

  init {
    // Inflating main layout and attaching
    binding = ViewBlurBackBinding.inflate(LayoutInflater.from(context), this, true)

    // Without attrs, as when the view is built in code, the flags keep their defaults, ivTop keeps
    // its layout size and no starting image is loaded.
    attrs?.let {
      val typedArray = context.obtainStyledAttributes(it, R.styleable.BlurBackView, 0, 0)
      showBackImage = typedArray.getBoolean(4, true)

      topPlaceholderDrawable =
        typedArray.getDrawable(5)
      topErrorDrawable = typedArray.getDrawable(3)
      topDrawable = typedArray.getDrawable(6)
      backPlaceholderDrawable =
        typedArray.getDrawable(1)
      backErrorDrawable = typedArray.getDrawable(0)
      backDrawable = typedArray.getDrawable(2)

      // When showBackImage is true, the back drawable read above is dropped and the back shows the
      // same drawable as the top.
      if (showBackImage)
        backDrawable = topDrawable

      showOverlay = typedArray.getBoolean(11, true)
      setOverlayOnBackVisibility(showOverlay)
      showTopImage = typedArray.getBoolean(9, true)
      topHeight =
        typedArray.getDimensionPixelSize(7, dpToPx(120))
      topWidth = typedArray.getDimensionPixelSize(10, dpToPx(120))
      topBias = typedArray.getFloat(8, 0.5f)
      // All attribute reads must come before this recycle; the TypedArray must not be read
      // afterwards.
      typedArray.recycle()
      binding.ivTop.layoutParams.width = topWidth
      binding.ivTop.layoutParams.height = topHeight
      // The cast requires ivTop to sit inside a ConstraintLayout; any other parent throws
      // ClassCastException here.
      val topLayoutParams = binding.ivTop.layoutParams as ConstraintLayout.LayoutParams
      topLayoutParams.verticalBias = topBias
      binding.ivTop.layoutParams = topLayoutParams
      binding.ivTop.visibility = if (!showTopImage) View.GONE else View.VISIBLE
      // With no top drawable, the placeholder itself is loaded as the image.
      topDrawable?.let { setTopImage(it) }
        ?: setTopImage(topPlaceholderDrawable)
      // When showBackImage and showTopImage are both true, setBackImage does nothing, so the back
      // image comes only from the setTopImage call above.
      backDrawable?.let { setBackImage(it) }
        ?: setBackImage(backPlaceholderDrawable)
    }
  }

  private fun loadBackImage(imageLink: Any?) {
    loadImage(
      userPhoto = imageLink,
      imageView = binding.ivBack,
      circleCrop = false,
      errorDrawable = backErrorDrawable,
      placeHolderDrawable = backPlaceholderDrawable
    )
  }

  /**
   * Unlike setBackImage, this loads into ivBack regardless of the two flags.
   */
  fun reloadBackImage(imageLink: Any?) {
    loadBackImage(imageLink)
  }

  private fun loadTopImage(imageLink: Any?) {
    loadImage(
      userPhoto = imageLink,
      imageView = binding.ivTop,
      circleCrop = true,
      errorDrawable = topErrorDrawable,
      placeHolderDrawable = topPlaceholderDrawable
    )
  }

  /**
   * userPhoto is Any? so Drawable and String callers share one Glide path.
   */
  private fun loadImage(
    userPhoto: Any?,
    imageView: ImageView,
    circleCrop: Boolean,
    errorDrawable: Drawable?,
    placeHolderDrawable: Drawable?
  ) {
    // The error drawable is always set, even if null; the placeholder is added only when present.
    var options = RequestOptions()
      .error(errorDrawable)
      .diskCacheStrategy(DiskCacheStrategy.ALL)

    placeHolderDrawable?.let {
      options = options.placeholder(placeHolderDrawable)

    }

    // circleCrop applies only to the top image; the back image keeps its full, uncropped shape.
    if (circleCrop)
      try {
        Glide.with(context)
          .load(userPhoto)
          .circleCrop()
          .apply(options)
          .into(imageView)
      } catch (e: Exception) {
        e.printStackTrace()
        FileLogger
      }
    else
      try {
        Glide.with(context)
          .load(userPhoto)
          .apply(options)
          .into(imageView)
      } catch (e: Exception) {
        e.printStackTrace()
        FileLogger
      }
  }

  // Public functions
  fun setBackImage(drawable: Drawable?) {
    // The back image loads independently only when it does not mirror the top, that is when either
    // flag is false.
    if (!showBackImage || !showTopImage) {
      loadBackImage(imageLink = drawable)
    }
  }

  fun setBackImage(imageLink: String?) {
    if (!showBackImage || !showTopImage) {
      loadBackImage(imageLink = imageLink)
    }
  }

  fun setTopImage(drawable: Drawable?) {
    loadTopImage(imageLink = drawable)
    // With showBackImage true, setTopImage("x") loads "x" twice: circle-cropped into ivTop and
    // uncropped into ivBack.
    if (showBackImage)
      loadBackImage(imageLink = drawable)
  }

  fun setTopImage(imageLink: String?) {
    loadTopImage(imageLink = imageLink)
    if (showBackImage) {
      loadBackImage(imageLink = imageLink)
    }
  }

  fun setOverlayOnBackVisibility(shouldVisible: Boolean) =
    run { binding.vOverlayOnBack.visibility = if (shouldVisible) View.VISIBLE else View.GONE }

  fun setTopImageVisibility(shouldVisible: Boolean) {
    // Setting this to false also opens setBackImage, which then loads its argument into ivBack.
    showTopImage = shouldVisible
    binding.ivTop.visibility = if (showTopImage) View.VISIBLE else View.GONE
  }

  private companion object {
    // Logging constants
    private const val TAG = "BlurBackView"
  }
}
