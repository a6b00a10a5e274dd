/*
 * Lets the user search messages and open a result. Each query typed into the toolbar SearchView
 * goes to the view model, which publishes results through LiveData; the activity shows them in a
 * RecyclerView or shows a no-results view. onCreate copies the optional conversation thread into
 * the view model before the layout and observer are built. The searchView field is assigned only
 * in onCreateOptionsMenu, which is why the results observer checks whether it is initialized.
 * Tapping a result starts MessagesActivity with that message's identifiers and any attachment
 * extras this activity received, then finishes.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SearchResultAdapter
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ConversationThread
import app.conversation.ChatSearchViewModel
import app.ui.binding.ChatSearchBinding
import app.homescreen.SearchedConversationItem

class ChatSearchActivity : ChatActivity(), SearchResultAdapter.OnItemClickListener {

    companion object{
        const val TAG = "ChatSearchActivity"
    }
    private val viewModel by lazy { ViewModelProvider(this).get(ChatSearchViewModel::class.java) }
    lateinit var binding: ChatSearchBinding
    private val resultsAdapter by lazy { SearchResultAdapter(this, this) }
    private lateinit var searchView : SearchView

    /**
     * The null-safe calls mean a result without a searched message still opens MessagesActivity,
     * just with null extras. CLEAR_TOP closes any activities above an existing MessagesActivity in
     * the task, and finish() removes this search screen from the back stack.
     */
    override fun onItemClick(searchedConversationItem: SearchedConversationItem) {
        val intent = Intent(this, MessagesActivity::class.java)
        val message = searchedConversationItem.searchedMessage

        intent.putExtra("extra.conversation.thread", message?.conversationThread)
        intent.putExtra("extra.conversation.message.thread", message?.sentToThread)
        intent.putExtra("extra.conversation.id", message?.id)
        intent.putExtra("extra.message.id", message?.messageId)

        copyAttachmentExtras(intent)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
        finish()
    }

    /**
     * Forwards a shared attachment from this activity's own launch intent to the outgoing one. A
     * URI list is copied only when sharingMultipleFile is present and true. An absent or false
     * flag copies a single string URI and writes sharingMultipleFile=false, so the target gets an
     * explicit flag whenever attachmentURI exists.
     */
    private fun copyAttachmentExtras(messageIntent : Intent) {
        if (intent.hasExtra("attachmentURI")) {
            if (intent.hasExtra("sharingMultipleFile")) {
                if (intent.getBooleanExtra("sharingMultipleFile", false)) {
                    messageIntent.putStringArrayListExtra("attachmentURI", intent.getStringArrayListExtra("attachmentURI"))
                    messageIntent.putExtra("sharingMultipleFile", true)
                } else {
                    messageIntent.putExtra("attachmentURI", intent.getStringExtra("attachmentURI"))
                    messageIntent.putExtra("sharingMultipleFile", false)
                }
            } else {
                messageIntent.putExtra("attachmentURI", intent.getStringExtra("attachmentURI"))
                messageIntent.putExtra("sharingMultipleFile", false)
            }
        }
    }
    /**
     * Long presses on results do nothing.
     */
    override fun onItemLongClick(searchedConversationItem: SearchedConversationItem) {}

    /**
     * Runs in onCreate before the layout is built, so the thread is set before the SearchView
     * exists and before any search can be issued.
     */
    private fun readConversationThread() {
        if(intent.hasExtra("extra.conversation.thread")){
            val thread = intent.getParcelableExtra<ConversationThread>("extra.conversation.thread")
            // If the extra exists but holds null, !! throws and onCreate fails. If the extra is
            // absent, viewModel.thread is left as it was.
            viewModel.thread = thread!!
        }
    }

    fun hideKeyboard(view: View, context: Context) {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun setUpResultsList(){
        binding.searchResultList.layoutManager = LinearLayoutManager(this)
        binding.searchResultList.adapter = resultsAdapter
        binding.searchResultList.addOnScrollListener(
                object: RecyclerView.OnScrollListener(){
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Dragging a non-empty list hides the keyboard. An empty list leaves the
                        // keyboard up for typing.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && resultsAdapter.itemCount != 0){
                            hideKeyboard(binding.rootLayout, this@ChatSearchActivity)
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Load more results when the list is scrolled close to its end
                        val search = (binding.searchResultList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // With 40 results loaded, the last visible position must reach 25 (40 -
                        // 15) or more before search(query, true) asks for more. With fewer than 15
                        // results the threshold is negative, so every scroll callback while the
                        // list is visible asks again.
                        if (search >= (resultsAdapter.itemCount - 15) && binding.searchResultList.visibility == View.VISIBLE){
                            val text = searchView.query

                            // A blank query is never extended, because there is nothing to page
                            // through.
                            if (text != null && text.toString().isNotEmpty()){
                                viewModel.search(text.toString(), true)
                            }
                        }
                    }
                }
        )

        // Each emission replaces the whole adapter contents instead of appending, so the list
        // shows exactly the latest list the view model published, including any results added by
        // scroll-triggered searches.
        viewModel.getResultsLiveData.observe(this@ChatSearchActivity, { results ->
            if (results.isNotEmpty()){
                resultsAdapter.clear()
                resultsAdapter.addItems(results)
                resultsAdapter.notifyDataSetChanged()


                if (binding.searchResultList.visibility != View.VISIBLE){
                    binding.searchResultList.visibility = View.VISIBLE
                }

                binding.searchErrorView.visibility = View.GONE
            }
            else{
                resultsAdapter.clear()
                resultsAdapter.notifyDataSetChanged()
                // An empty list with no query, or one arriving before the menu has created the
                // SearchView, hides both views. An empty list for a non-empty query shows the
                // no-results view and leaves the list's visibility unchanged.
                if (!::searchView.isInitialized || searchView.query == null || searchView.query.isEmpty()){
                    binding.searchResultList.visibility = View.GONE
                    binding.searchErrorView.visibility = View.GONE
                }
                else{
                    binding.searchErrorView.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun initLayout(){
        binding = ChatSearchBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootLayout)
        // setUpResultsList reads binding, so it has to follow inflation.
        setUpResultsList()
    }

    private fun setUpToolbar(){
        binding.toolbar.title = ""
        binding.toolbar.navigationIcon = getDrawable(R.drawable.arrow_back_white_24)
        binding.toolbar.setNavigationOnClickListener{
            // Finishes first and then hides the keyboard, using the root layout's window token.
            finish()
            hideKeyboard(binding.rootLayout, this)
        }

        // Making the toolbar the support action bar puts the options menu, and so the SearchView,
        // into it.
        setSupportActionBar(binding.toolbar)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readConversationThread()
        initLayout()
        setUpToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.chat_search_actions_menu, menu)
        // This is the only assignment of searchView. Everything that reads it depends on this
        // method having run.
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        //Miscellaneous customizations for the SearchView
        searchView.queryHint = this.getString(R.string.search)
        val plateView: View? = searchView.findViewById(R.id.search_plate)
        // Color 0 is fully transparent, which clears the plate's background.
        plateView?.setBackgroundColor(0)
        // Opens the SearchView expanded, with its query field ready without a tap.
        searchView.isIconified = false

        //Remove the left margin of the edit frame
        val editFrameParams =
            searchView.findViewById<LinearLayout>(R.id.search_edit_frame).layoutParams
        (editFrameParams as LinearLayout.LayoutParams).leftMargin = 0
        searchView.maxWidth = Int.MAX_VALUE

        val searchCloseBtn = searchView.findViewById<View>(R.id.search_close_btn) as ImageView
        // Taken once, at menu creation. The search-click listener below reuses this snapshot, not
        // the live query text.
        val query = searchView.query.toString()


        // The clear button is disabled and blank while there is nothing to clear.
        if (query.isEmpty()){
            searchCloseBtn.isEnabled = false
            searchCloseBtn.setImageDrawable(null)
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextChange(newText: String): Boolean {
                // Every text change, including clearing to empty, starts a search using the
                // default second argument, unlike the scroll-triggered call.
                viewModel.search(newText)

                if (newText.isEmpty()){
                    searchCloseBtn.isEnabled = false
                    searchCloseBtn.setImageDrawable(null)
                }
                else{
                    searchCloseBtn.isEnabled = true
                    searchCloseBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_search_cross))
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returns true to consume submit, since searching already happens on each text
                // change.
                return true
            }
        })


        // Runs when the collapsed search icon is tapped. It shows the up arrow and reapplies the
        // clear-button state from the snapshot taken at menu creation.
        searchView.setOnSearchClickListener{

            var actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)

            actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)



            if (query.isEmpty()){
                searchCloseBtn.isEnabled = false
                searchCloseBtn.setImageDrawable(null)
            }
        }

        // Closing the SearchView finishes the activity. Returning false lets the SearchView also
        // run its default close handling.
        searchView.setOnCloseListener{
            finish()
            false
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Both branches finish the activity. Only the expanded case hides the keyboard, and
            // only the collapsed case sets RESULT_CANCELED. The event then still passes to super.
            if (!searchView.isIconified) {
                finish()
                hideKeyboard(binding.rootLayout, this)
            }
            else{
                setResult(RESULT_CANCELED)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
