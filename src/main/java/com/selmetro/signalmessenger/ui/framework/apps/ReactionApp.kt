/*
 * Builds the reaction strip for a message. setAppMessage stores the message through the base class
 * and copies its reaction list. getAppReactionBlock then inflates a layout whose RecyclerView lays
 * the reactions out in wrapping rows. Taps and long presses from the adapter's two listeners go
 * through small private helpers to the asyncMethods callbacks. setAppMessage must run before
 * getAppReactionBlock, because the adapter is filled from the list copied at that point.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.actions.EmojiListener
import app.chat.actions.ReactionListener
import app.ui.adapter.ReactionListAdapter
import com.ccp.comm.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.Reaction

class ReactionApp : BaseAppBlock(){

    companion object{
        const val TAG = "REACTION_APP"
    }

    private var reactionListAdapter : ReactionListAdapter? = null
    /**
     * Starts empty and is replaced only when the message carries a non-null reaction list; a null
     * list keeps whatever value was there before.
     */
    private var reactionList : List<Reaction> = mutableListOf()


    /**
     * Forwards the tapped reaction, together with this block, to asyncMethods.onReactionAdded; it
     * is reached only for reactions whose isSelf is 1.
     */
    private fun handleDeleteMessageRequest(item: Reaction){
        asyncMethods?.onReactionAdded(this, item)
    }

    private fun handleReactionItemLongClicked(){
        // Requires message to be set, since the !! throws otherwise; long presses from both
        // listeners end here.
        asyncMethods?.onMessageStarred(message!!)
    }

    private fun init(){
        val message = this.message
        if(message != null) {
            val msgReactionList = message.reactionList
            if (msgReactionList != null) {
                this.reactionList = msgReactionList
            }
        }
    }

    private fun reactToMessage(emojiUnicode: String){
        // Passes this block, the message and the emoji to asyncMethods.onMessageEdited; both emoji
        // picks and taps on another user's reaction arrive here.
        asyncMethods?.onMessageEdited(this, message!!, emojiUnicode)
    }

    private fun viewInflater(inflatedView: View): View{

        val v = inflatedView

        val recyclerView : RecyclerView = v.findViewById(R.id.reactionRecyclerView)
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        recyclerView.layoutManager = flexboxLayoutManager

        // The adapter stays null when context is null, so the RecyclerView then gets no adapter
        // and setReactions is skipped.
        reactionListAdapter = context?.let { ctx ->
            ReactionListAdapter(
                ctx,
                object : ReactionListener {
                    override fun onLongClicked() {
                        handleReactionItemLongClicked()
                    }

                    override fun onReactionItemClicked(item: Reaction) {
                        val quote = message?.quoteJson
                        // Reactions on a deleted quoted message are ignored
                        if (quote?.quoteType == QuoteType.Deleted){

                        }else {
                            // A reaction with isSelf equal to 1 goes to
                            // handleDeleteMessageRequest; any other goes to reactToMessage with
                            // its text, and one whose text is null is dropped.
                            if (item.isSelf == 1) {
                                handleDeleteMessageRequest(item)
                            } else {
                                item.text?.let {
                                    reactToMessage(it)
                                }
                            }
                        }
                    }
                },
                object: EmojiListener{
                    override fun onEmojiClicked(emojiUnicode: String) {
                        reactToMessage(emojiUnicode)
                    }

                    override fun onLongClicked() {
                        handleReactionItemLongClicked()
                    }
                }
            )
        }

        recyclerView.adapter = reactionListAdapter
        reactionListAdapter?.setReactions(reactionList)

        return v
    }

    override fun getAppReactionBlock(): View? {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the view gets no layout params from a container until
        // the caller adds it.
        return viewInflater(inflater.inflate(R.layout.layout_reactionapp_reactionblock, null))
    }

    override fun setAppMessage(message: Message?) {
        super.setAppMessage(message)
        // init runs after the base call and copies the reaction list from this.message.
        init()
    }
}
