/*
 * Shows one image full screen from a URI, with the sender name and send time in an info overlay.
 * Callers open it through start, which puts the three values into private extras that onCreate
 * reads back. Touches on the image go to a GestureDetector. A confirmed single tap flips
 * controlsVisible and shows or hides the info layout, and the close button finishes the activity.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import app.ui.binding.ImageViewerBinding

class ImageViewerActivity : ChatActivity() {

    lateinit var binding: ImageViewerBinding
    /**
     * Starts false, so the first confirmed tap makes the info layout visible.
     */
    private var controlsVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageViewerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.senderName.text = intent.getStringExtra(EXTRA_SENDER_NAME)
        binding.sentTime.text = intent.getStringExtra(EXTRA_SEND_TIME)
        binding.closeButton.setOnClickListener { onBackClicked(this, it) }
        val gestureDetector =
            GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
                // Called only after the double-tap timeout passes without a second tap, so a
                // double tap on the image does not toggle the overlay.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    controlsVisible = !controlsVisible
                    if (controlsVisible)
                        binding.imageInfoLayout.visibility = View.VISIBLE
                    else
                        binding.imageInfoLayout.visibility = View.GONE
                    return super.onSingleTapConfirmed(e)
                }
            })

        // Each touch event is handed to the detector, and whether the detector consumed it becomes
        // the listener's return value.
        binding.zoomImagePreview.setOnTouchListener { _, event ->
            return@setOnTouchListener handleImageTouch(
                gestureDetector,
                event
            )
        }
        loadImage(Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI)))
    }

    private fun loadImage(imageUri: Uri) {
        // Passing SIZE_ORIGINAL for both sides makes Glide decode the image at its own pixel size
        // instead of scaling it to the view's bounds.
        Glide.with(this)
            .load(imageUri)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(binding.zoomImagePreview)
    }

    companion object {

        private const val EXTRA_SENDER_NAME = "extra.sender.name"
        private const val EXTRA_SEND_TIME = "extra.send.time"
        private const val EXTRA_IMAGE_URI = "extra.image.uri"

        /**
         * The URI travels as a string and is turned back into a Uri with Uri.parse in onCreate.
         */
        fun start(context: Context, imageUri: Uri, senderName: String, sendTime: String) {
            Intent(context, ImageViewerActivity::class.java).run {
                putExtra(EXTRA_SENDER_NAME, senderName)
                putExtra(EXTRA_SEND_TIME, sendTime)
                putExtra(EXTRA_IMAGE_URI, imageUri.toString())
                context.startActivity(this)
            }
        }

        private fun handleImageTouch(
            gestureDetector: GestureDetector, event: MotionEvent
        ): Boolean {
            return gestureDetector.onTouchEvent(event)
        }
    }

    private fun onBackClicked(context: ImageViewerActivity, it: View?) {
        context.finish()
    }

}
