/*
 * Lists archived conversation threads and opens one in MessagesActivity when it is tapped. Threads
 * flow from ThreadListViewModel.threadListItems through threadsObserver into
 * ConversationListAdapter, and the same observer switches the empty-state view. When the adapter
 * reports a list change, its item count goes into itemCountLiveData, whose observer posts a
 * delayed scrollToTopIfNeeded check on the main thread. onCreate observes threads before it asks
 * the view model to refresh. setUpRecycler runs before observeThreads because threadsObserver uses
 * the adapter.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.conversation.ThreadListViewModel
import app.ui.adapter.ConversationListAdapter
import app.ui.binding.ArchivedChatsBinding
import androidx.core.content.ContextCompat
import app.homescreen.HomeScreenThread
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ConversationThread

class ArchivedChatsActivity : ChatActivity(), ConversationListAdapter.Listener {

    lateinit var binding: ArchivedChatsBinding
    private lateinit var adapter: ConversationListAdapter
    /**
     * Posts onto the main looper, so the delayed scroll check runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set from onListChanged. MutableLiveData notifies its observers on every set, even when the
     * count is unchanged, so each list change schedules its own check.
     */
    private val itemCountLiveData = MutableLiveData<Int>()

    private val viewModelDelegate: ThreadListViewModel by lazy {
        ViewModelProvider(this).get(ThreadListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ArchivedChatsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        getViewModel().observeThreadChanges()
        setUpRecycler()
        observeThreads()
        getViewModel().refreshThreads()
    }

    private fun setUpRecycler() {
        adapter = ConversationListAdapter(this)
        adapter.setListener(this)
        binding.archivedChatsListView.layoutManager = LinearLayoutManager(this)
        binding.archivedChatsListView.adapter = adapter
        // With no item animator, submitted list changes appear without change animations.
        binding.archivedChatsListView.itemAnimator = null
        setUpToolbar()
        itemCountLiveData.observe(this) {
            // Each count update posts a separate check 200 ms later, so several quick updates give
            // several checks.
            mainHandler.postDelayed({ scrollToTopIfNeeded() }, 200L)
        }
    }

    // Scrolls back to the top when the list only shows the item at position 1.
    private fun scrollToTopIfNeeded() {
        val layoutManager = binding.archivedChatsListView.layoutManager
        // Both finders return -1 when nothing is visible, so an empty list never triggers the
        // scroll. The casts rely on the LinearLayoutManager set in setUpRecycler.
        val firstVisibleItemPos = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleItemPos =
            (binding.archivedChatsListView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (firstVisibleItemPos == 1 && lastVisibleItemPos == 1) {
            binding.archivedChatsListView.scrollToPosition(0)
        }
    }

    private val threadsObserver =
        Observer { threads: List<HomeScreenThread> ->
            adapter.submitList(threads)
            // An empty list shows the no-archived-chats view, and any thread at all hides it.
            if (threads.isNotEmpty()) {
                binding.noArchivedChatsFound.visibility = View.GONE
            } else {
                binding.noArchivedChatsFound.visibility = View.VISIBLE
            }
        }

    private fun observeThreads() {
        getViewModel().threadListItems()
            .observe(this, threadsObserver)
    }

    private fun getViewModel(): ThreadListViewModel {
        return viewModelDelegate
    }

    private fun setUpToolbar() {
        binding.appScreensToolbar.toolbar.apply {
            title = getString(R.string.archived_chats)
            setSupportActionBar(this)
            navigationIcon = ContextCompat.getDrawable(this@ArchivedChatsActivity, R.drawable.arrow_back_white_24)
            setNavigationOnClickListener {
                finish()
            }
        }
    }

    override fun onItemClicked(position: Int, homeScreenThread: HomeScreenThread) {
        val threadId = homeScreenThread.id
        // Nothing happens if the adapter no longer holds a thread with this id.
        val thread = adapter.findThreadById(threadId)
        if (thread != null) {
            val conversationThreadLiveData = getViewModel().getThreadLiveData(threadId)
            // An anonymous object lets onChanged remove itself. The first non-null thread starts
            // MessagesActivity once, while null values are skipped and leave the observer waiting.
            conversationThreadLiveData.observe(this, object : Observer<ConversationThread?> {
                override fun onChanged(conversationThread: ConversationThread?) {
                    if (conversationThread != null) {
                        conversationThreadLiveData.removeObserver(this)
                        val intent = Intent(this@ArchivedChatsActivity, MessagesActivity::class.java)
                        intent.putExtra(
                            "extra.conversation.thread",
                            conversationThread
                        )
                        intent.putExtra("extra.open.homescreen.onback", false)
                        intent.putExtra(
                            "extra.conversation.thread.count",
                            homeScreenThread.unseenCountValue
                        )
                        // The thread, a false back-to-home flag and the unseen count travel as
                        // extras, and 8 is the request code.
                        startActivityForResult(intent, 8)
                    }
                }
            })
        }
    }

    override fun onItemLongClicked(position: Int, homeScreenThread: HomeScreenThread) {
        super.onItemLongClicked(position, homeScreenThread)
    }

    override fun onSelectionCleared() {

    }

    override fun onListChanged() {
        // Forwards the adapter's current item count, which drives the delayed scroll check.
        itemCountLiveData.value = adapter.itemCount
    }

    companion object {
        private const val TAG = "ArchivedChatsActivity"
    }
}
