/*
 * Shows the first screen, whose two buttons both lead to login after a short animation. It turns
 * the privacy-policy and terms labels inside the terms text into tappable links that open web
 * pages. On create it also registers SessionClearService with the storage.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.logging.FileLogger
import app.ui.binding.WelcomeBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.service.SessionClearService

class WelcomeActivity : BaseActivity() {
    /**
     * Created with the activity on the main thread, so delayed navigation runs on the main looper.
     */
    private val handler = Handler()

    lateinit var binding: WelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        SessionClearService.register(this, storage)
    }

    private fun initViews() {
        binding = WelcomeBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        binding.continueView.setOnClickListener(::onGetStartedClick)
        binding.nextButton.setOnClickListener(::onLoginClick)
        setClickableLinks(
                binding.termsTextView, Pair(
                resources.getString(R.string.privacy_policy),
                View.OnClickListener(::onPrivacyPolicyClick)
            ), Pair(
                resources.getString(R.string.terms_of_service),
                View.OnClickListener(::onTermsClick)
            )

        )
    }

    /**
     * Each label is spanned at its first occurrence in the text; for text "See Terms" and label
     * "Terms", indexOf gives 4 and the span covers 4 to 9. A missing label gives -1, and setSpan
     * rejects that range with an exception.
     */
    private fun setClickableLinks(textView: TextView, vararg links: Pair<String, View.OnClickListener>) {
        val spannableString = SpannableString(binding.termsTextView.text)
        for (link in links) {
            val clickableSpan: ClickableSpan = LinkSpan(link)
            val startIndexOfLink = textView.text.toString().indexOf(link.first)

            spannableString.setSpan(
                clickableSpan,
                startIndexOfLink,
                startIndexOfLink + link.first.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun onGetStartedClick(view: View) {
        startLoginFlow()
    }

    private fun onLoginClick(view: View) {
        startLoginFlow()
    }

    private fun onPrivacyPolicyClick(view: View) {
        openUrl("https://www.messenger.example/privacy-policy")
    }

    private fun onTermsClick(view: View) {
        openUrl("https://www.messenger.example/terms-use")
    }

    private fun startLoginFlow() {
        binding.nextButton.playAnimation()

        // Clearing pending posts makes repeated taps restart the 1500 ms wait instead of queuing
        // several navigations.
        handler.removeCallbacksAndMessages(null)
        // The isFinishing check skips navigation if the activity is closing by the time the delay
        // ends.
        handler.postDelayed({ if (!isFinishing) navigateToLogin(this) }, 1500)
    }

    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.peekInstance()?.logDebug(TAG, e.toString())
        }
    }

    private fun navigateToLogin(activity: WelcomeActivity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }

    /**
     * Resets the selection to 0 and redraws so the tapped link does not stay highlighted, then
     * forwards the tap to the pair's listener.
     */
    private class LinkSpan(private val pair: Pair<String, View.OnClickListener>) : ClickableSpan() {
        override fun onClick(view: View) {
            val tv = view as TextView
            Selection.setSelection((tv.text as Spannable), 0)
            tv.invalidate()
            pair.second.onClick(view)
        }
    }

    companion object {
        private const val TAG = "WelcomeActivity"
    }
}
