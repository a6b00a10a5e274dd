/*
 * Shows media from all chats in a three-column grid, loaded page by page through
 * AllChatsMediaViewModel. Conversations are fetched in pages of pageSize and turned into media
 * items. Scrolling near the end requests the next page. Each emitted batch is filtered to
 * mediaContentTypes, then either replaces or extends the adapter's list depending on the view
 * model's media count. A menu item, shown or hidden by the busy LiveData, deletes media after
 * confirmation. The view model's open-thread result either starts an activity or shows a toast.
 */
package com.selmetro.signalmessenger.ui.activities

import androidx.core.content.ContextCompat
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.dpToPx
import app.backup.getScreenSize
import app.backup.showShortToast
import app.call.status.ChatHelper.Companion.pxToDp
import app.conversation.AllChatsMediaViewModel
import app.dialog.CallbackMessageDialog
import app.ui.adapter.GridSpacingDecoration
import app.ui.adapter.MediaGridAdapter
import app.ui.binding.MediaListBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.gallery.MediaWithThumbActivity

class AllChatsMediaActivity : ChatActivity(), MediaGridAdapter.MediaItemClickListener {
    lateinit var binding: MediaListBinding
    private val viewModel by lazy {
        ViewModelProvider(this)[AllChatsMediaViewModel::class.java]
    }

    private lateinit var mediaListAdapter: MediaGridAdapter
    /**
     * Set in onCreate before the observers are registered, because the conversation query, the
     * scroll listener and the replace-or-append check all read it.
     */
    private var pageSize: Int = 0
    private var optionsMenu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MediaListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)

        // Page size grows with the screen height
        pageSize = ((this.windowManager.getScreenSize().y.pxToDp() - 100) / 25) + 10

        // Must run before observeMedia, because that observer writes to the lateinit
        // mediaListAdapter.
        setupRecycler()
        observeMedia()
        observeThreadIntent()
        observeConversations()
    }

    private fun observeConversations() {
        // Offset 0 asks for the first page, and every emission is rebuilt into media items.
        viewModel.getConversationsLiveData(pageSize, 0).observe(this) {
            viewModel.buildMediaItems(it, true)
        }
    }

    private fun setupRecycler() {
        mediaListAdapter = MediaGridAdapter(this, this)
        binding.mediaListView.adapter = mediaListAdapter
        val layoutManager = GridLayoutManager(this, 3)
        binding.mediaListView.layoutManager = layoutManager
        binding.mediaListView.addItemDecoration(
            GridSpacingDecoration(
                spacing = dpToPx(3),
                spanCount = 3
            ),
        )
        binding.mediaListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                // Fires only on downward scrolls within PREFETCH_THRESHOLD items of the end. For
                // example, with 60 items, last visible position 45 gives 45 + 15 = 60 ≥ 60 and
                // requests a page. It fires again on each such scroll event until more items
                // arrive.
                if (dy > 0 && (lastVisiblePosition + PREFETCH_THRESHOLD) >= totalItemCount) {
                    viewModel.loadNextPage(lastVisiblePosition, pageSize)
                }
            }
        })

        setupToolbar()
    }

    private fun observeThreadIntent() {
        viewModel.getOpenThreadLiveData().observe(this) {
            // Any Resource other than Success shows the not-found toast.
            when (it) {
                is Resource.Success -> {
                    startActivity(it.data)
                }

                else -> {
                    showShortToast(this, "Corresponding thread was not found!")
                }
            }
        }
    }

    private fun observeMedia() {
        viewModel.getMediaLiveData().observe(this) { data ->
            val mediaList = data ?: return@observe

            if (mediaList.isNotEmpty()) {
                binding.noMediaFound.visibility = View.GONE
                binding.mediaListView.visibility = View.VISIBLE

                val filteredMedia = ArrayList<MediaWithThumb>().apply {
                    mediaList.forEach {
                        if (AllChatsMediaViewModel.mediaContentTypes.contains(it.contentType))
                            add(it)
                    }
                }

                // A count within one page is treated as the first load and replaces the list,
                // while a larger count appends. With pageSize 38, a count of 38 replaces and a
                // count of 76 appends.
                if (viewModel.getMediaCount() <= pageSize) {
                    mediaListAdapter.replaceItems(filteredMedia)
                } else {
                    mediaListAdapter.appendItems(filteredMedia)
                }

                binding.loadingMediaProgress.visibility = View.GONE
                binding.loadingMediaText.visibility = View.GONE
            } else if (viewModel.getMediaCount() <= pageSize) {
                binding.loadingMediaProgress.visibility = View.GONE
                binding.loadingMediaText.visibility = View.GONE
                binding.noMediaFound.visibility = View.VISIBLE
                binding.mediaListView.visibility = View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.media_list_menu, menu)
        optionsMenu = menu
        // Registered only after optionsMenu is stored, since updateDeleteMenu does nothing while
        // the menu is null.
        observeDeletable()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.delete_all_media)
            showDeleteConfirm()
        else
            super.onOptionsItemSelected(item)
        // Reports every item as handled, including those passed to super.
        return true
    }

    private fun observeDeletable() {
        // The emitted boolean becomes the delete item's visibility, so true shows it.
        viewModel.getBusyLiveData().observe(this, { isAvailableToDelete ->
            updateDeleteMenu(isAvailableToDelete)
        })
    }

    private fun updateDeleteMenu(shouldVisible: Boolean) {
        val delete = optionsMenu?.findItem(R.id.delete_all_media)
        delete?.isVisible = shouldVisible
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.all_chat_media)
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun showDeleteConfirm() {
        CallbackMessageDialog(
            this,
            getString(R.string.you_can_still_download_your_files_from_the_cloud),
            getString(R.string.delete_your_files_to_free_up_local_storage),
            getString(R.string.delete),
            getString(R.string.cancel)
        ).apply {
            setPositiveCallback {
                viewModel.deleteCancelledMediaFiles()
            }

            setNegativeCallback {
                it.dismiss()
            }
            // The dialog is not shown while the activity is finishing.
            if (isFinishing.not()) {
                showDialog()
            }
        }
    }

    override fun onMediaClick(media: MediaWithThumb, position: Int) {
        // Applies the same content-type filter as the grid, so other items do nothing on tap.
        if (media.contentType !in AllChatsMediaViewModel.mediaContentTypes) {
            return
        }

        // At least one of the local URI or the thumbnail URL is needed to open the viewer.
        if (media.localUri.isNullOrEmpty() && media.thumbUrl.isNullOrEmpty()) {
            showShortToast(this, "Something went wrong! Please try again")
            return
        }

        startActivity(Intent(this, MediaWithThumbActivity::class.java).apply {
            // The viewer receives only the message id and looks the attachment up itself.
            putExtra("currentAttachmentMessageId", media.messageId)
        })
    }

    companion object {
        private const val TAG = "AllChatsMediaActivity"

        /**
         * Counted in items, not pixels.
         */
        private const val PREFETCH_THRESHOLD = 15
    }
}
