// Stand-in for the Giphy UI SDK's GIF picker (not served): a dialog with a search field over a
// list of GIFs, trending ones first, from GiphyCore's client. A search (the keyboard's search
// action) lists what the service finds; tapping a GIF reports it to onGifSelected and closes
// the picker; closing it reports onDismissed.
package com.giphy.sdk.ui.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.giphy.sdk.core.GiphyCore
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.api.CompletionHandler
import com.giphy.sdk.core.network.response.ListMediaResponse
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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val results = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val field = EditText(context).apply {
            hint = "Search GIPHY"
            inputType = InputType.TYPE_CLASS_TEXT
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
        field.setOnEditorActionListener { view, _, _ ->
            val term = view.text.toString()
            gifSelectionListener?.didSearchTerm(term)
            GiphyCore.apiClient.search(term, show(results, term))
            true
        }
        GiphyCore.apiClient.trending(show(results, null))
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(ScrollView(context).apply { addView(results) })
        }
        return AlertDialog.Builder(context).setView(content).create()
    }

    /** Lists the GIFs found, each a view that picks it when tapped. */
    private fun show(results: LinearLayout, term: String?) = object : CompletionHandler<ListMediaResponse> {
        override fun onComplete(result: ListMediaResponse?, e: Throwable?) {
            results.removeAllViews()
            result?.data?.forEach { media ->
                results.addView(GPHMediaView(results.context).apply {
                    contentDescription = media.title
                    setMedia(media, RenditionType.fixedWidth)
                    setOnClickListener {
                        gifSelectionListener?.onGifSelected(media, term, GPHContentType.gif)
                        dismiss()
                    }
                })
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        gifSelectionListener?.onDismissed(GPHContentType.gif)
    }

    companion object {
        fun newInstance(settings: GPHSettings): GiphyDialogFragment =
            GiphyDialogFragment().also { it.settings = settings }
    }
}
