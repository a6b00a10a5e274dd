/*
 * Message-list holder that shows the message text in a date/time field and hosts a view supplied
 * by an AppBlockProvider. The row offers no menu items and handles no menu selection.
 */
package app.chat.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.MenuItem

import java.util.ArrayList

import app.chat.actions.AppBlockProvider
import app.chat.actions.AppMediaPlayer
import app.chat.actions.BlockEditorListener

/**
 * This view is required for the cases where a transient info block is needed.
 */
class InfoBlockViewHolder(itemView: View) : MessageViewHolder(itemView)  {
  private val dateTimeText : TextView = itemView.findViewById(R.id.dateTime)
  private val infoBlock: FrameLayout = itemView.findViewById(R.id.infoBlockContainer)

  override fun createMenuItems(
    iMessage: IMessage,
    appBlockProvider: AppBlockProvider?,
    quoteApp: AppBlockProvider,
    isInFullDetailsMode: Boolean
  ): List<MenuItem> {
    // An empty list means no context-menu entries are offered for this row.
    return ArrayList()
  }

  override fun onMenuItemSelected(iMessage: IMessage, menuItem: MenuItem): Boolean {
    // Returning false reports any menu selection as not handled.
    return false
  }

  override fun bind(
    iMessage: IMessage, isSelectMode: Boolean, isSelected: Boolean, isFullDetailsMode: Boolean,
    appBlockProvider: AppBlockProvider?,
    messageInputProcessor: BlockEditorListener, blurList: Boolean, appMediaPlayer: AppMediaPlayer?,
    quoteText: String?, startQuoteAlpha: View?
  ) {
    // The message text is shown in the dateTime view. All the other bind arguments except
    // appBlockProvider are ignored.
    dateTimeText.text = iMessage.text
    // Clearing first keeps a recycled holder from stacking the previous message's block under the
    // new one.
    infoBlock.removeAllViews()
    if (appBlockProvider != null) {
      val infoBlockView: View? = appBlockProvider.appInfoBlock
      // If there is no provider or the provider has no block, the container stays empty. Otherwise
      // the block is added at its own wrapped size.
      if (infoBlockView != null) {
        val layoutParams = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT
        )
        infoBlock.addView(infoBlockView, layoutParams)
      }
    }
  }
}
