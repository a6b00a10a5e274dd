/*
 * Progress dialog that fills the screen width, shows optional loading text, and will not show over
 * an activity that is finishing or destroyed.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.DialogProgressBinding
import androidx.annotation.StringRes

class LoadingDialog(context: Context): AlertDialog(context) {
    private var loadingText: String? = null
    /**
     * Assigned in onCreate, which runs on the first show, so reading it earlier throws.
     */
    lateinit var binding: DialogProgressBinding

    fun setLoadingTextResource(@StringRes strId: Int) {
        loadingText = context.getString(strId)
    }

    fun setLoadingText(loadingText: String) {
        this.loadingText = loadingText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogProgressBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // The text reaches the label only here in onCreate, so setting it after the first show
        // changes the field but not the label.
        loadingText?.let { binding.tvLoading.text = it }
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun show() {
        // don't show on a finishing or destroyed activity
        if (context is Activity) {
            val activity = context as Activity
            if (!activity.isFinishing && !activity.isDestroyed) {
                super.show()
            }
        } else {
            // A context that is not an activity has no lifecycle to check, so the dialog is shown
            // directly.
            super.show()
        }
    }
}
