/*
 * Shows contact search results in a list with sticky section headers and forwards every contact
 * action to the ContactListView given to newInstance. search sends the query and that listener's
 * contact ids to an activity-scoped view model, whose results feed the adapter and toggle an
 * empty-results view. newInstance must set the listener before search or any action runs, since
 * the field is lateinit.
 */
package app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.StickyHeaderDecoration
import app.conversation.SearchContactViewModel
import app.homescreen.InviteState
import app.homescreen.NewChatItemType
import app.homescreen.SearchItem
import app.homescreen.SectionItem
import app.ui.ContactActions
import app.ui.ContactListView
import app.ui.adapter.NewChatAdapter
import app.ui.binding.ContactSearchBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User

class SearchContactFragment: BaseFragment(), ContactActions {


  private lateinit var adapter: NewChatAdapter
  private lateinit var newChatListListener: ContactListView

  private var binding: ContactSearchBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, while binding is null.
   */
  private val requireBinding get() = binding!!

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = ContactSearchBinding.inflate(layoutInflater)
    return requireBinding.rootLayout
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initUI()
    observeContacts()
  }

  /**
   * Scoped to the activity, so every caller using that activity's provider gets this same
   * instance, which outlives this fragment's view.
   */
  private val viewModel by lazy {
    ViewModelProvider(requireActivity()).get(SearchContactViewModel::class.java)
  }

  fun updateInviteState(user: User, inviteState: InviteState) {
    // Can be called before onViewCreated has built the adapter, in which case the update is
    // dropped.
    if (this::adapter.isInitialized) {
      adapter.updateInviteState(user, inviteState)
    }
  }

  fun search(newText: String) {
    viewModel.startSearch(
      newText,
      newChatListListener.getContactIds()
    )
  }

  private fun initUI() {
    adapter = NewChatAdapter(this)
    requireBinding.rvSearchedList.setAdapter(adapter)
    requireBinding.rvSearchedList.setLayoutManager(LinearLayoutManager(requireContext()))
    requireBinding.rvSearchedList.addItemDecoration(createStickyHeaderDecoration())

    requireBinding.rvSearchedList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Starting a drag on a non-empty list asks the listener to refresh contacts, and an empty
        // list never triggers it.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          if (adapter.itemCount != 0) {
            newChatListListener.refreshContacts()
          }
        }
      }
    })
  }

  private fun createStickyHeaderDecoration(): StickyHeaderDecoration {
    return StickyHeaderDecoration(
      binding!!.rvSearchedList,
      object : StickyHeaderDecoration.StickyHeaderCallback {
        override fun isSticky(position: Int): Boolean {
          return adapter.getItem(position)?.type == NewChatItemType.SECTION
        }

        override fun getHeaderLayout(position: Int): Int {
          return R.layout.item_new_message_contact_search_section
        }

        override fun bindHeader(header: View, position: Int) {
          // A position of -1 comes from getHeaderPosition when no section lies above, so the
          // header is collapsed to zero height.
          if (position == -1) {
            header.layoutParams.height = 0
          } else {
            val sectionNameText: TextView = header.findViewById(R.id.tv_sectionName)
            val resultCountText: TextView = header.findViewById(R.id.tv_sectionResultCount)
            when (val item = adapter.getItem(position)) {
              is SectionItem -> {
                sectionNameText.text = item.sectionName

                // An empty description hides the count text instead of showing a blank line.
                if (item.sectionDesc.isNotEmpty()) {
                  resultCountText.visibility = View.VISIBLE
                  resultCountText.text = item.sectionDesc
                } else {
                  resultCountText.visibility = View.GONE
                }
              }

            }
          }
        }

        // Nearest section header at or above the position, or -1 if there is none
        override fun getHeaderPosition(position: Int): Int {
          (position downTo 0).map { Pair(isSticky(it), it) }.firstOrNull { it.first }
            ?.let { return it.second }
          // Reached when no position from the given one down to 0 is a section. With sections at 0
          // and 5, position 7 returns 5 above instead.
          return -1
        }
      }
    )
  }

  private fun observeContacts() {
    viewModel.results.observe(viewLifecycleOwner) {
      // The scroll runs after the new list is applied, so binding is read with ?. because the view
      // may be gone by then.
      adapter.submitList(it) {
        binding?.rvSearchedList?.scrollToPosition(0)
      }

      with(requireBinding) {
        if (noSearchResultView != null) {
          noSearchResultView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
      }
    }
  }

  /**
   * Each ContactActions callback from the adapter is passed unchanged to the listener.
   */
  override fun onContactBlocked(newChat: SearchItem) {
    newChatListListener.onContactBlocked(newChat)
  }

  override fun onContactUnblocked(newChat: SearchItem) {
    newChatListListener.onContactUnblocked(newChat)
  }

  override fun setContactMuted(user: User, isVideo: Boolean) {
    newChatListListener.setContactMuted(user, isVideo)
  }

  override fun onContactSelected(newChat: SearchItem) {
    newChatListListener.onContactSelected(newChat)
  }

  companion object {
    private const val TAG = "SearchContactFragment"
    /**
     * The listener is stored in a field, not in the arguments bundle, which stays empty.
     */
    fun newInstance(newChatListListener: ContactListView) = SearchContactFragment().apply {
      arguments = Bundle().apply {
      }

      this.newChatListListener = newChatListListener
    }
  }
}
