// Stand-in for the Giphy UI SDK's GIF picker (not served; there is no Giphy service here). It
// opens as a plain dialog that says so and offers nothing to pick; closing it reports onDismissed.
package com.giphy.sdk.ui.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings

class GiphyDialogFragment : DialogFragment() {

    interface GifSelectionListener {
        fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType)
        fun didSearchTerm(term: String)
        fun onDismissed(selectedContentType: GPHContentType)
    }

    var gifSelectionListener: GifSelectionListener? = null
    var settings = GPHSettings()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage("GIF search is not available")
            .setPositiveButton(android.R.string.ok, null)
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        gifSelectionListener?.onDismissed(GPHContentType.gif)
    }

    companion object {
        fun newInstance(settings: GPHSettings): GiphyDialogFragment =
            GiphyDialogFragment().also { it.settings = settings }
    }
}
