package app.chat

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import app.ui.adapter.SearchAdapter
import com.ccp.comm.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import search.SearchItem

class ConversationListFragment : Fragment() {

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Created together with the fragment, so the same adapter is reused whenever the views are
     * rebuilt.
     */
    private val searchAdapter: PagingDataAdapter<SearchItem, *> = SearchAdapter()

    private fun subscribeUi() {
        lifecycleScope.launch {
            // collectLatest cancels submitData for the previous PagingData when a new one arrives,
            // so only the latest query's results are shown.
            viewModel.searchPaging.collectLatest {
                searchAdapter.submitData(it)
            }
        }
    }

    private fun setupSearchView(searchView: SearchView, clearButton: ImageView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onQueryTextChange(newText: String): Boolean {
                clearButton.apply {
                    // With an empty query the clear button is disabled and has no icon.
                    if (newText.isEmpty()) {
                        isEnabled = false
                        setImageDrawable(null)
                    } else {
                        isEnabled = true
                        setImageDrawable(this@ConversationListFragment.resources.getDrawable(R.drawable.ic_search_cross))
                    }
                }
                // Every edit is sent to filterQuery, including clearing the text to empty.
                onSearchTextChanged(newText)
                return true
            }

            // Submit is consumed and does nothing more, because results already follow each text
            // change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })
    }

    private fun onSearchTextChanged(query: String) {
        viewModel.filterQuery.value = query
    }

    private fun openConversationThread(intent: Intent, conversationId: Long, item: SearchItem) {
        // Runs on every emission of the thread. Each emission puts the extras again and starts the
        // activity again.
        viewModel.getConversationThread(conversationId).observe(this) { thread ->
            intent.putExtra("extra.conversation.thread", thread)
            intent.putExtra("extra.conversation.id", conversationId)
            // item must be a HomeScreenThreadItem. Any other SearchItem throws ClassCastException
            // here.
            intent.putExtra("extra.conversation.thread.count", (item as SearchItem.HomeScreenThreadItem).thread.threadCount())
            addSharedAttachments(intent)
            startActivity(intent)
        }
    }

    // Passes along content shared into the host activity.
    private fun addSharedAttachments(intent: Intent) {
        // Nothing is copied when the fragment is detached or the host intent has no clip data.
        activity?.intent?.clipData?.let { intent.clipData = it }
    }
}
