/*
 * Bottom sheet offering two profile-image options and, when its arguments allow, a delete option;
 * each tap passes a fixed code (1, 2 or 8) to clickListener and then dismisses. Clicks are wired
 * in onCreateView straight after the binding is inflated, and show adds the sheet through its own
 * committed transaction.
 */
package app.garvaza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.ProfileImageOptionBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ProfileImageSheetFragment : BottomSheetDialogFragment() {
    /**
     * Unset on a sheet the system recreates; the handlers check isInitialized, so taps then only
     * dismiss.
     */
    lateinit var clickListener: (Int) -> Unit

    private var binding: ProfileImageOptionBinding? = null

    /**
     * Throws if read before onCreateView assigns binding or after onDestroyView clears it.
     */
    private val requireBinding get() = binding!!

    fun onFirstOptionClick(view: View) {
        if (::clickListener.isInitialized) clickListener(1)
        dismiss()
    }

    fun onSecondOptionClick(view: View) {
        if (::clickListener.isInitialized) clickListener(2)
        dismiss()
    }

    fun onRemoveClick(view: View) {
        if (::clickListener.isInitialized) clickListener(8)
        dismiss()
    }

    private fun bindClicks(view: View) {
        requireBinding.cameraButton.setOnClickListener(::onFirstOptionClick)
        requireBinding.galleryButton.setOnClickListener(::onSecondOptionClick)
        // Missing arguments or key give false, leaving the delete button neither made visible nor
        // wired.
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
    ): View {
        binding = ProfileImageOptionBinding.inflate(layoutInflater)
        // binding must be assigned before bindClicks, which reads it through requireBinding.
        val root = binding!!.root
        bindClicks(root)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commit()
    }

    companion object {
        const val ENABLE_KEY = "ENABLE_REMOVE_PROFILE_IMAGE"
        fun newInstance(
            enableRemoveCallback: Boolean = false,
        ) = ProfileImageSheetFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(ENABLE_KEY, enableRemoveCallback)
            arguments = bundle
        }
    }
}
