/*
 * Shows a room's profile videos in a bottom sheet, one video per page, and lets the user set one
 * as the room's video or clear the current one. The repository's video list is passed into the
 * adapter behind a ViewPager2. After each new list arrives, the pager moves back to the last
 * selected or initial video. The arrow buttons, empty label and action buttons are then refreshed
 * from the page being shown. Set and clear requests go through the view model. On success the
 * result goes to the Callback and the sheet closes; on failure a toast is shown.
 */
package app.calbeza

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.calls2.ProfileVideoRepository
import app.ui.binding.LayoutFragmentCalbezaChooserBinding
import app.viewmodel.ProfileVideoViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import com.selmetro.signalmessenger.netutils.responses.Resource

/**
 * roomId picks the room the view model sets or clears. initialVideo is the room's current video:
 * it picks the starting page and decides whether the set or the clear button is offered.
 */
class CalbezaChooserDialogFragment(
    private val roomId: String,
    private val profileVideoManager: ProfileVideoRepository,
    private val initialVideo: ProfileVideo?,
    private val callback: Callback
) :
    BottomSheetDialogFragment() {

    companion object {
        const val TAG = "CalbezaChooserDlgFag"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter uses !!, so it
     * throws outside that window.
     */
    private var _binding: LayoutFragmentCalbezaChooserBinding? = null

    /**
     * Lazy, so the ViewModelProvider lookup happens on the first set or clear tap and is scoped to
     * this fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ProfileVideoViewModel::class.java]
    }

    /**
     * Built in onCreate rather than with the view, so it survives onDestroyView, which only nulls
     * _binding.
     */
    private lateinit var adapter: ProfileVideoAdapter

    /**
     * Tracks the video on the current page. It is written by the page callback and by
     * restoreSelection, so a refreshed list keeps the user on the same video instead of jumping
     * back to initialVideo.
     */
    private var selectedVideo: ProfileVideo? = null

    /**
     * onVideoSelected gets the newly set video, or null after a clear; onCancelled is triggered
     * from the change-profile-picture button.
     */
    interface Callback {
        fun onVideoSelected(profileVideo: ProfileVideo?)

        fun onCancelled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = ProfileVideoAdapter(requireActivity())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens the sheet fully expanded instead of at its peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a container, so the root is not attached here and the dialog attaches
        // it.
        _binding = LayoutFragmentCalbezaChooserBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.cross.setOnClickListener { onCloseClick(it) }
        binding.changeProfilePicture.setOnClickListener { onCancelClick(it) }

        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 2

        // Evaluated against whatever the adapter holds at this point; evaluated again once the
        // list arrives.
        updateNextButton()
        updatePrevButton()

        binding.next.setOnClickListener { onNextClick(it) }
        binding.previous.setOnClickListener { onPrevClick(it) }
        binding.turnOnAnimation.setOnClickListener { onSaveClick(it) }
        binding.turnOffAnimation.setOnClickListener { onClearClick(it) }

        // Tied to viewLifecycleOwner, so list updates stop before onDestroyView nulls the binding.
        profileVideoManager.observeProfileVideos().observe(viewLifecycleOwner) { onVideosLoaded(it) }
    }

    private val binding get() = _binding!!

    private fun updatePreview(video: ProfileVideo?) {
        // Only a video whose status is exactly "success" gets an action button; any other status,
        // or no video, hides both.
        if (video == null || video.status != "success") {
            binding?.turnOnAnimation?.visibility = View.GONE
            binding?.turnOffAnimation?.visibility = View.GONE
        } else {
            // On the room's current video only clear is offered; on any other ready video only set
            // is offered.
            if (video.isEqual(initialVideo)) {
                binding?.turnOffAnimation?.visibility = View.VISIBLE
                binding?.turnOnAnimation?.visibility = View.GONE
            } else {
                binding?.turnOffAnimation?.visibility = View.GONE
                binding?.turnOnAnimation?.visibility = View.VISIBLE
            }
        }
    }

    private fun updateNextButton() {
        if (hasNext()) {
            binding.next.visibility = View.VISIBLE
        } else {
            binding.next.visibility = View.GONE
        }
    }

    private fun updateEmptyState() {
        binding?.apply {
            if (adapter.itemCount == 0) {
                binding.tvNoAnim.visibility = View.VISIBLE
            } else {
                binding.tvNoAnim.visibility = View.GONE
            }
        }
    }

    private fun updatePrevButton() {
        if (hasPrevious()) {
            binding.previous.visibility = View.VISIBLE
        } else {
            binding.previous.visibility = View.GONE
        }
    }

    /**
     * With 3 videos on page 2, nextPos is 3, which is not below 3, so the next arrow is hidden.
     */
    private fun hasNext(): Boolean {
        val curPos = binding.viewPager.currentItem
        val nextPos = curPos + 1

        return nextPos < adapter.itemCount
    }

    private fun hasPrevious(): Boolean {
        val curPos = binding.viewPager.currentItem
        return curPos > 0
    }

    private fun moveToNext(): Boolean {
        return if (hasNext()) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
            true
        } else {
            false
        }
    }

    private fun moveToPrevious(): Boolean {
        return if (hasPrevious()) {
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1, true)
            true
        } else {
            false
        }
    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    fun onCancelClick(view: View) {
        callback.onCancelled()
    }

    fun onNextClick(view: View) {
        // Acts only when the pager has settled, so a tap during a swipe or animated scroll does
        // nothing. The arrows are refreshed here and again in onPageSelected.
        if (binding.viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            moveToNext()
            this@CalbezaChooserDialogFragment.updateNextButton()
            this@CalbezaChooserDialogFragment.updatePrevButton()
        }
    }

    fun onPrevClick(view: View) {
        if (binding.viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            moveToPrevious()
            this@CalbezaChooserDialogFragment.updateNextButton()
            this@CalbezaChooserDialogFragment.updatePrevButton()
        }
    }

    fun onSaveClick(view: View) {
        val curPos = binding.viewPager.currentItem
        // Guards the empty list, where currentItem 0 is not below an item count of 0.
        if (curPos < adapter.itemCount) {
            val selectedVideo = adapter.getVideoAt(binding.viewPager.currentItem)
            if (selectedVideo != null) {
                // Stays disabled until a result arrives; a failure in handleSelectResult turns it
                // back on.
                binding.turnOnAnimation.isEnabled = false
                viewModel.setProfileVideo(roomId, selectedVideo)
                    .observe(this@CalbezaChooserDialogFragment, selectObserver)
            }
        }
    }

    fun onClearClick(view: View) {
        viewModel.clearProfileVideo(roomId)
            .observe(this@CalbezaChooserDialogFragment, clearObserver)
    }

    fun onVideosLoaded(list: List<ProfileVideo>?) {
        // A null list empties the adapter and refreshes every control directly, because there is
        // no page to restore.
        if (list == null) {
            adapter.setVideos(emptyList())
            updateEmptyState()
            updateNextButton()
            updatePrevButton()
            updatePreview(null)
        } else {
            // restoreSelection is handed to submitVideos as its callback, so positions are looked
            // up in the new list.
            adapter.submitVideos(list) { restoreSelection() }
        }
    }

    // Falls back to the first page when neither the last selection nor the initial video is listed
    private fun restoreSelection() {
        // The last viewed video wins; initialVideo decides only until a page has been selected.
        // For example, with list A, B, C, initialVideo B and nothing selected, pos is 1 and the
        // pager jumps to B without animating.
        val pos = if (selectedVideo != null) {
            adapter.positionOf(selectedVideo)
        } else {
            adapter.positionOf(initialVideo)
        }

        selectedVideo = if (pos == -1) {
            binding.viewPager.setCurrentItem(0, false)
            adapter.getVideoAt(0)
        } else {
            binding.viewPager.setCurrentItem(pos, false)
            adapter.getVideoAt(pos)
        }

        updateEmptyState()
        updateNextButton()
        updatePrevButton()
        updatePreview(selectedVideo)
    }

    /**
     * Only Success and Failure are acted on; any other state is ignored, so the observer can fire
     * more than once per request.
     */
    private fun handleSelectResult(resource: Resource<ProfileVideo>) {

        when (resource) {
            is Resource.Success -> {
                // Hands the saved video to the caller before closing the sheet.
                callback.onVideoSelected(resource.data)
                dismiss()
            }
            is Resource.Failure -> {
                Toast.makeText(context, resource.exception.message, Toast.LENGTH_SHORT).show()
                binding?.turnOnAnimation?.isEnabled = true
            }
            else -> {
                // nothing to be done
            }
        }
    }

    /**
     * Counterpart of handleSelectResult for clearing; on success the callback receives null in
     * place of a video.
     */
    private fun handleClearResult(resource: Resource<Boolean>) {
        when (resource) {
            is Resource.Success -> {
                callback.onVideoSelected(null)
                dismiss()
            }
            is Resource.Failure -> {
                Toast.makeText(context, resource.exception.message, Toast.LENGTH_SHORT).show()
                binding?.turnOnAnimation?.isEnabled = true
            }
            else -> {
                // nothing to be done
            }
        }
    }

    /**
     * Fires for swipes and for setCurrentItem calls alike, so arrow visibility, preview and
     * selectedVideo follow every page change.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateNextButton()
            updatePrevButton()
            updatePreview(adapter.getVideoAt(position))
            selectedVideo = adapter.getVideoAt(position)
        }
    }

    /**
     * Kept in a field, so each set request observes its new LiveData with this same observer
     * instance.
     */
    private val selectObserver = Observer<Resource<ProfileVideo>> {
        handleSelectResult(it)
    }

    private val clearObserver = Observer<Resource<Boolean>> {
        handleClearResult(it)
    }
}
