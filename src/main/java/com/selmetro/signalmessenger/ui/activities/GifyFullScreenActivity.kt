/*
 * Shows one GIF full screen with the sender's name and send time, all passed in as intent extras
 * by start. onCreate reads those extras and picks the image source: a non-empty local content URL
 * wins, and otherwise a Giphy media address is built from the sender content. It then hands that
 * source to Glide for the zoom view. Touches on the zoom view feed a gesture detector, and each
 * confirmed single tap flips controlsVisible to show or hide the info layout.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import app.ui.binding.GifyFullScreenBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GifyFullScreenActivity : AppCompatActivity() {
    lateinit var binding: GifyFullScreenBinding

    /**
     * Starts false, so the first confirmed single tap shows the info layout and the next one hides
     * it.
     */
    var controlsVisible = false

    companion object {

        const val EXTRA_SENDER_CONTENT = "extra.sender.content"
        const val EXTRA_LOCAL_CONTENT_URL = "extra.local.content.url"

        /**
         * A null and an empty localContentUrl both make the viewer build a Giphy address, and it
         * then reads content as the Giphy id.
         */
        fun start(
            context: Context,
            content: String,
            name: String,
            time: String,
            localContentUrl: String? = "",
        ) {
            val intent = Intent(context, GifyFullScreenActivity::class.java).apply {
                putExtra(EXTRA_SENDER_CONTENT, content)
                putExtra("extra.sender.name", name)
                putExtra("extra.send.time", time)
                putExtra(EXTRA_LOCAL_CONTENT_URL, localContentUrl)
            }
            context.startActivity(intent)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GifyFullScreenBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)

        // handle intent parameters...

        binding.tvSenderName.setText(intent.getStringExtra("extra.sender.name") ?: "")
        binding.tvSentTime.setText(intent.getStringExtra("extra.send.time") ?: "")

        binding.ivCloseBtn.setOnClickListener {
            finish()
        }

        val doubleTapGestureDetector =
            GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

                // GestureDetector reports a confirmed single tap only once the double-tap timeout
                // has passed, so a double tap does not toggle the info layout.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {

                    controlsVisible = !controlsVisible

                    if (controlsVisible) {
                        binding.imageInfoLay.visibility = View.VISIBLE
                    } else {
                        binding.imageInfoLay.visibility = View.GONE
                    }

                    return super.onSingleTapConfirmed(e)
                }

            })

        // The detector's return value is passed back as the listener's result, so the detector
        // decides whether the touch is consumed.
        binding.zoomView?.setOnTouchListener { view, motionEvent ->
            return@setOnTouchListener doubleTapGestureDetector.onTouchEvent(motionEvent)
        }


        //load image...
        val localContentUrl = intent.getStringExtra(EXTRA_LOCAL_CONTENT_URL)
        val imageData = if (!localContentUrl.isNullOrEmpty()) {
            localContentUrl
        } else {
            // With content "abc" this gives base/media/abc/giphy.gif, where base is the
            // comm.giphy.url system property or, if that is unset, the default media host.
            val gifyId = intent.getStringExtra(EXTRA_SENDER_CONTENT) ?: ""
            "${System.getProperty("comm.giphy.url", "https://media.giphy.com")}/media/$gifyId/giphy.gif"
        }

        Glide.with(this)
            .asGif()
            .load(imageData)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.zoomView)
    }

}
