/*
 * Shows the feedback layout under a toolbar whose title comes from a string resource and whose
 * back arrow closes the screen.
 */
package com.selmetro.signalmessenger.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import com.ccp.comm.R
import app.ui.binding.FeedbackBinding
import androidx.core.content.ContextCompat

class ContactUsActivity : BaseActivity() {

    lateinit var binding: FeedbackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpView()
    }

    private fun setUpView(){
        binding = FeedbackBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        setUpToolbar()
    }

    private fun setUpToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.contact_us_toolbar)
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        // The back arrow only finishes the activity and sets no result for the caller.
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener { finish() }
    }
}
