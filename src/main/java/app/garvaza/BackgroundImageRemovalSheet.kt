/*
 * Bottom sheet offering two image options and, when its arguments allow, a delete option; each tap
 * passes a fixed code (1, 2 or 9) to clickListener and then dismisses the sheet. The view binding
 * lives between onCreateView and onDestroyView, and clicks are wired in onViewCreated once the
 * binding exists.
 */
package app.garvaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.BackgroundImageOptionBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BackgroundImageRemovalSheet : BottomSheetDialogFragment() {
    /**
     * A sheet recreated by the system has none, and its taps only dismiss it.
     */
    lateinit var clickListener: (Int) -> Unit

    private var binding: BackgroundImageOptionBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, when binding is null.
     */
    private val requireBinding get() = binding!!

    /**
     * The listener runs before dismiss, while the sheet is still added.
     */
    fun onFirstOptionClick(view: View) {
        if (::clickListener.isInitialized) clickListener(1)
        dismiss()
    }

    fun onSecondOptionClick(view: View) {
        if (::clickListener.isInitialized) clickListener(2)
        dismiss()
    }

    fun onRemoveClick(view: View) {
        if (::clickListener.isInitialized) clickListener(9)
        dismiss()
    }

    private fun bindClicks() {
        requireBinding.cameraButton.setOnClickListener(::onFirstOptionClick)
        requireBinding.galleryButton.setOnClickListener(::onSecondOptionClick)
        // With no arguments or no stored flag this is false, so the delete button is neither made
        // visible nor wired.
        val canRemove = arguments?.getBoolean(ENABLE_KEY) ?: false
        if(canRemove) {
            requireBinding.deleteButton.visibility = View.VISIBLE
            requireBinding.deleteButton.setOnClickListener(::onRemoveClick)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BackgroundImageOptionBinding.inflate(layoutInflater)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindClicks()
    }

    companion object {
        const val ENABLE_KEY = "ENABLE_BACKGROUND_IMAGE_REMOVAL"
        /**
         * The flag travels in the arguments bundle, which the fragment framework restores when it
         * recreates the sheet.
         */
        fun newInstance(
            enableRemoveCallback: Boolean = false,
        ) = BackgroundImageRemovalSheet().apply {
            val bundle = Bundle()
            bundle.putBoolean(ENABLE_KEY, enableRemoveCallback)
            arguments = bundle
        }
    }
}
