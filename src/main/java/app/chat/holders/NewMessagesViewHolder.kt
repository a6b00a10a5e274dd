/*
 * Message-list holder for a label row. bind copies the message's text into its one TextView and
 * ignores every other argument.
 */
package app.chat.holders

import android.view.View
import android.widget.TextView

import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.MenuItem

import java.util.ArrayList

import app.chat.actions.AppBlockProvider
import app.chat.actions.AppMediaPlayer
import app.chat.actions.BlockEditorListener

/**
 * Simple holder that shows the new messages label
 */
class NewMessagesViewHolder(itemView: View) : MessageViewHolder(itemView)  {
  private val newMessagesText : TextView = itemView.findViewById(R.id.tvNewMessages)

  /**
   * An empty list means no context-menu entries are offered for the label.
   */
  override fun createMenuItems(iMessage: IMessage, appBlockProvider: AppBlockProvider?, quoteApp: AppBlockProvider, isInFullDetailsMode: Boolean): List<MenuItem> {
    return ArrayList()
  }
  /**
   * Returning false reports any menu selection as not handled.
   */
  override fun onMenuItemSelected(iMessage: IMessage, menuItem: MenuItem): Boolean {
    return false
  }

  override fun bind(
    iMessage: IMessage, isSelectMode: Boolean, isSelected: Boolean, isFullDetailsMode: Boolean,
    appBlockProvider: AppBlockProvider?, messageInputProcessor: BlockEditorListener,
    blurList: Boolean, appMediaPlayer: AppMediaPlayer?, quoteText: String?, startQuoteAlpha: View?
  ) {
    // The label text comes from the message itself, so the caller controls the wording.
    newMessagesText.text = iMessage.text
  }
}
