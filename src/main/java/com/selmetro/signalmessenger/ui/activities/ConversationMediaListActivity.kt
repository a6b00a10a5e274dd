/*
 * Shows a conversation thread's media in a three-column grid that loads more while the user
 * scrolls, and lets the user open an item or clear the thread's media. The thread comes from the
 * launching intent's "extra.conversation.thread" extra and is re-read wherever it is needed.
 * onCreate builds the views and sizes the first query, then subscribes to view-model LiveData for
 * media pages and launch intents. Scrolling asks the view model for later pages, and each
 * published batch either replaces or extends the adapter contents. The delete menu item's
 * visibility follows the view model's has-media flag for the thread.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.call.status.ChatHelper.Companion.dpToPx
import app.call.status.ChatHelper.Companion.pxToDp
import app.backup.getScreenSize
import app.backup.showShortToast
import app.call.status.ChatHelper
import app.conversation.ConversationMediaListViewModel
import app.dialog.CallbackMessageDialog
import app.ui.adapter.GridSpacingDecoration
import app.ui.adapter.MediaGridAdapter
import app.ui.binding.ConversationMediaListBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.gallery.MediaWithThumbActivity

class ConversationMediaListActivity : ChatActivity(), MediaGridAdapter.MediaItemClickListener {

    private lateinit var mediaListAdapter: MediaGridAdapter
    /**
     * Created on first access and scoped to this activity, so it is kept across configuration
     * changes.
     */
    private val viewModel: ConversationMediaListViewModel by lazy {
        ViewModelProvider(this)[ConversationMediaListViewModel::class.java]
    }
    lateinit var binding: ConversationMediaListBinding
    private var optionsMenu: Menu? = null

    companion object {
        const val conversationMediaTag = "ConversationMedia"
        /**
         * Scroll threshold: a new page is requested once this many items or fewer remain from the
         * first visible position to the end.
         */
        const val pageSize = 15
        internal class MediaScrollListener(
            private val mLayoutManager: GridLayoutManager,
            private val activity: ConversationMediaListActivity
        ) : RecyclerView.OnScrollListener() {
            /**
             * Only downward scrolls are checked. For example, with 38 items and first visible
             * position 24, 38 - 24 = 14 ≤ 15, so loadNextPage is called with offset 24 and limit
             * visibleItemCount. Every qualifying scroll event makes this call.
             */
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val normalizedFirstPosition = mLayoutManager.findFirstVisibleItemPosition()
                val totalItemCount = mLayoutManager.itemCount

                if (dy > 0) {
                    val pageTrigger = (totalItemCount - normalizedFirstPosition)
                    if (pageTrigger <= pageSize){
                        if (activity.intent.hasExtra("extra.conversation.thread")){
                            activity.intent.getParcelableExtra<ConversationThread>("extra.conversation.thread")?.let {
                                activity.viewModel.loadNextPage(it.id, normalizedFirstPosition, activity.visibleItemCount)
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Set in initViews. It is the limit for the first query and the cutoff that observeMediaItems
     * uses to tell the first page from later ones.
     */
    private var visibleItemCount = 0

    private fun initViews() {
        val layoutInflater = LayoutInflater.from(this)
        binding = ConversationMediaListBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        val windowManager = this.windowManager
        val screenSize = windowManager.getScreenSize()
        val px = screenSize.y
        val dp = px.pxToDp()
        // Rough number of items that fit on screen, used as the query page size
        val contentHeight = dp - 100
        // Example: a screen height of 800 dp gives 700 / 25 + 10 = 28 + 10 = 38 items, using
        // integer division.
        val idealCount = contentHeight / 25 + 10
        visibleItemCount = idealCount
        mediaListAdapter = MediaGridAdapter(this@ConversationMediaListActivity, this)
        binding.mediaListView.adapter = mediaListAdapter
        val gridLayoutManager = GridLayoutManager(this, 3)
        binding.mediaListView.layoutManager = gridLayoutManager
        binding.mediaListView.addItemDecoration(
            GridSpacingDecoration(
                dpToPx(3),
                3
            ))
        // Holds this activity so the listener can read the intent, the view model and
        // visibleItemCount.
        val listener = MediaScrollListener(gridLayoutManager, this@ConversationMediaListActivity)
        binding.mediaListView.addOnScrollListener(listener)
        setupToolbar()
    }

    /**
     * Loads the first page at offset 0. Each result is handed to addMediaFromConversations with
     * true, and the view model then publishes the merged list through getMediaLiveData.
     */
    private fun observeConversationMedia() {
        if (intent.hasExtra("extra.conversation.thread")) {
            val thread = intent.getParcelableExtra<ConversationThread>("extra.conversation.thread")
            thread?.let {
                viewModel.queryConversations(
                    threadId = it.id,
                    limit = visibleItemCount,
                    offset = 0
                ).observe(this@ConversationMediaListActivity) {
                    viewModel.addMediaFromConversations(it, true)
                }
            }
        }
    }

    private fun observeOpenThread() {
        // Nothing in this class requests a launch intent. Any non-Success Resource is treated as a
        // missing thread.
        viewModel.getLaunchIntentLiveData().observe(this@ConversationMediaListActivity) {
            when (it) {
                is Resource.Success<Intent> -> {
                    startActivity(it.data)
                }

                else -> {
                    showShortToast("Corresponding thread was not found!")
                }
            }
        }
    }

    private fun observeMediaItems() {
        // A null value is ignored. Items whose content type is not in supportedTypes are filtered
        // out before they reach the adapter.
        viewModel.getMediaLiveData().observe(this@ConversationMediaListActivity) {
            if (it != null) {
                if (it.isNotEmpty()) {
                    binding.noMediaFound.visibility = View.GONE
                    binding.mediaListView.visibility = View.VISIBLE

                    val dataSource: MutableList<MediaWithThumb> = mutableListOf()

                    for (current in it) {
                        if (!ConversationMediaListViewModel.supportedTypes
                                .contains(current.contentType)
                        ) continue
                        dataSource.add(current)
                    }

                    // While the view model's count is still within the first page, the list
                    // replaces the grid contents. After that, each batch is appended.
                    if (viewModel.getMediaCount() <= visibleItemCount) {
                        mediaListAdapter.replaceItems(dataSource)
                    } else {
                        mediaListAdapter.appendItems(dataSource)
                    }
                    binding.loadingMediaProgress.visibility = View.GONE
                    binding.loadingMediaText.visibility = View.GONE
                } else {
                    // An empty batch only switches to the "no media" state while the count is
                    // within the first page. An empty later page leaves the grid as it is.
                    if (viewModel.getMediaCount() <= visibleItemCount) {
                        binding.loadingMediaProgress.visibility = View.GONE
                        binding.loadingMediaText.visibility = View.GONE
                        binding.noMediaFound.visibility = View.VISIBLE
                        binding.mediaListView.visibility = View.GONE

                    }
                }
            }

        }

    }

    /**
     * Called from onCreateOptionsMenu so that optionsMenu is already set when the first value
     * arrives.
     */
    private fun observeDeleteAvailability() {
        if (intent.hasExtra("extra.conversation.thread")) {
            val thread = intent.getParcelableExtra<ConversationThread>("extra.conversation.thread")
            thread?.let {threadObj->
                viewModel.observeHasMedia(threadObj.id).observe(this@ConversationMediaListActivity) {
                    updateDeleteMenuItem(isAvailableToDelete = it)
                }
            }
        }
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.setTitle(getString(R.string.media))
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon =
            ContextCompat.getDrawable(this@ConversationMediaListActivity, R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun updateDeleteMenuItem(isAvailableToDelete: Boolean) {
        // Does nothing until the menu has been created.
        optionsMenu?.findItem(R.id.delete_all_media)?.setVisible(isAvailableToDelete)
    }

    private fun showDeleteConfirmation() {
        val dialog = CallbackMessageDialog(this@ConversationMediaListActivity,
            getString(R.string.you_can_still_download_your_files_from_the_cloud),
            getString(R.string.delete_your_files_to_free_up_local_storage),
            getString(R.string.delete),
            getString(R.string.cancel)
        )

        // Confirming passes the thread id to viewModel.loadMedia. The dialog is not dismissed
        // here.
        dialog.setPositiveCallback {
            val thread = intent.getParcelableExtra<ConversationThread>("extra.conversation.thread")
            thread?.let {
                 viewModel.loadMedia(it.id)
            }
        }

        dialog.setNegativeCallback { it.dismiss() }

        // Skips showing the dialog while the activity is finishing, since it would have no live
        // window to attach to.
        if (!isFinishing) {
            dialog.showDialog()
        }
    }

    /**
     * Unsupported types are ignored without feedback. A supported item opens only if it has a
     * local URI or a thumbnail URL, and otherwise a toast is shown.
     */
    override fun onMediaClick(media: MediaWithThumb, position: Int) {
        if (ConversationMediaListViewModel.supportedTypes.contains(media.contentType)) {
            if (!media.localUri.isNullOrEmpty() || !media.thumbUrl.isNullOrEmpty()) {
                val intent = Intent(this, MediaWithThumbActivity::class.java)
                intent.putExtra("conversationObject",
                    getIntent().getParcelableExtra<ConversationThread>("extra.conversation.thread")
                )
                intent.putExtra("currentAttachmentMessageId", media.messageId)
                intent.putExtra("fromConversationMedia", true)
                // The viewer is dropped from the back stack once the user navigates away from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                startActivity(intent)
            } else {
                showShortToast("Something went wrong! Please try again")
            }
        }
    }


    /**
     * initViews must run first because the observers use binding, the adapter and
     * visibleItemCount, which is the query limit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        observeMediaItems()
        observeOpenThread()
        observeConversationMedia()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.media_list_menu, menu)
        // The menu is stored before observing so that updateDeleteMenuItem can find the delete
        // item. A new observer is registered each time the menu is created.
        optionsMenu = menu
        observeDeleteAvailability()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, including ones passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.delete_all_media) {
            showDeleteConfirmation()
        } else {
            super.onOptionsItemSelected(item)
        }
        return true
    }

}
