/*
 * Lets the user browse YouTube in a WebView and returns the first page whose address looks like a
 * video link. Each resource load checks the page's original URL. On a match, the activity returns
 * RESULT_OK with the request key from the launch intent and the URL, destroys the WebView and
 * finishes. A loading dialog covers a fixed 2 seconds before the WebView is shown. Pressing back
 * returns the key without a URL.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dialog.LoadingDialog
import app.logging.FileLogger
import app.ui.binding.YoutubePickerBinding
import java.util.regex.Pattern

class YoutubePickerActivity : BaseActivity() {
    lateinit var binding: YoutubePickerBinding
    private var loadingDialog: LoadingDialog? = null
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = YoutubePickerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        setupWebView()
    }

    private fun setupWebView() {
        loadingDialog = LoadingDialog(this)
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        // Lets pages start media playback without a user tap.
        binding.webView.settings.mediaPlaybackRequiresUserGesture = false
        binding.webView.settings.useWideViewPort = true
        binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onLoadResource(view: WebView?, url: String?) {
                FileLogger.d(TAG)
                super.onLoadResource(view, url)
                if (url == null || url.isEmpty()) return
                // The page's original URL is checked, not the resource URL; a null original URL
                // becomes "", which neither pattern matches.
                validateYoutubeUrl(view?.originalUrl ?: "")
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(request.url.toString())
                return false
            }
        }
        binding.webView.loadUrl("https://www.youtube.com")
        loadingDialog?.show()
        // The dialog closes after a fixed 2000 ms, whatever the real load progress is.
        handler.postDelayed({ onLoadTimeout(this@YoutubePickerActivity) }, 2000)
    }

    private fun onLoadTimeout(activity: YoutubePickerActivity) {
        loadingDialog?.dismiss()
        activity.binding.webView.visibility = View.VISIBLE
    }

    private fun validateYoutubeUrl(url: String) {
        // Resources keep loading after a match, so this stops a second result from being set once
        // finishing has begun.
        if (isFinishing) return
        val expression = "^(?:https?://)?(?:www\\.)?(?:youtu\\.be/|youtube\\.com/(?:embed/|v/|watch\\?v=))([\\w-]{10,12})(?:$|&|\\?#).*"
        val expression2 = "^(?:https?://)?(?:m\\.)?(?:youtu\\.be/|youtube\\.com/(?:embed/|v/|watch\\?v=))([\\w-]{10,12})(?:$|&|\\?#).*"
        val streamPattern = Pattern.compile(expression)
        val streamPattern2 = Pattern.compile(expression2)
        val matcher = streamPattern.matcher(url)
        val matcher2 = streamPattern2.matcher(url)

        if (matcher.matches()) {
            val intent = Intent()
            intent.putExtra(EXTRA_REQUEST_KEY, getIntent().getStringExtra(EXTRA_REQUEST_KEY))
            intent.putExtra(EXTRA_YOUTUBE_URL, url)
            setResult(RESULT_OK, intent)
            finishWithResult()
        } else if (matcher2.matches()) {
            val intent = Intent()
            intent.putExtra(EXTRA_REQUEST_KEY, getIntent().getStringExtra(EXTRA_REQUEST_KEY))
            intent.putExtra(EXTRA_YOUTUBE_URL, url)
            setResult(RESULT_OK, intent)
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        // Destroying the WebView and finishing are posted to the UI thread.
        runOnUiThread { destroyWebView(this) }
    }

    private fun destroyWebView(activity: YoutubePickerActivity) {
        activity.binding.webView.destroy()
        finish()
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(EXTRA_REQUEST_KEY, getIntent().getStringExtra(EXTRA_REQUEST_KEY))
        // Back also reports RESULT_OK, so callers tell a cancel apart by the missing
        // EXTRA_YOUTUBE_URL.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    companion object {
        const val EXTRA_REQUEST_KEY = "extra.request.key"
        const val EXTRA_YOUTUBE_URL = "extra.youtube.url"
        private val TAG = YoutubePickerActivity::class.java.simpleName

        /**
         * The key is passed through unchanged to the result, so the caller can match the result to
         * its request.
         */
        fun createIntent(context: Context, requestKey: String): Intent {
            val intent = Intent(context, YoutubePickerActivity::class.java)
            intent.putExtra(EXTRA_REQUEST_KEY, requestKey)
            return intent
        }
    }
}
