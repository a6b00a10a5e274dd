/*
 * Lists dock apps in a RecyclerView, one row per AppBlockProvider, and each row hosts the view
 * that its provider supplies. Binding a row hands the provider the current message and a
 * ListenerForwarder. The forwarder routes the provider's MessageActionListener callbacks to
 * matching AttachmentPanelListener methods. Taps on the hosted view go to the provider's own
 * appAsyncCallback. PanelCallback and AttachmentType describe the selection events and type codes
 * that AttachmentPanel handles.
 */
package app.dock.attachment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.actions.AppBlockProvider
import app.chat.actions.MessageActionListener
import app.dock.attachment.AttachmentPanel.AttachmentPanelListener
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.Reaction

class DockAdapter (
    private val message: Message,
    private val dockList : List<AppBlockProvider>,
    private val listener: AttachmentPanelListener?,
): RecyclerView.Adapter<DockAdapter.DockViewHolder>(){

    /**
     * Implemented by AttachmentPanel: attachment types arrive with the type code it switches on,
     * and apps arrive with the page position to show.
     */
    interface PanelCallback {
        fun onAttachmentTypeSelected(attachmentType: AttachmentType)
        fun onAppSelected(position: Int)
    }


    /**
     * type is the code matched in AttachmentPanel.onAttachmentTypeSelected, for example 1 for
     * gallery and 6 for poll; drawable must be a drawable resource id.
     */
    data class AttachmentType(
        val name: String,
        @DrawableRes val drawable: Int,
        val type: Int,
    )



    override fun getItemCount() = dockList.size

    override fun onBindViewHolder(holder: DockViewHolder, position: Int) {
        // Every row is bound with the same message this adapter was built with.
        holder.bindApp(message, dockList[position],listener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DockViewHolder {
        return DockViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.file_picker_item_layout, parent, false)
        )
    }


    class DockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * The provider is changed on every bind: its message and async methods are overwritten
         * each time its row is bound.
         */
        fun bindApp(message: Message, app: AppBlockProvider, listener: AttachmentPanelListener?) {
            app.appMessage = message

            val view = app.appBottomDock

            itemView.let {
                // The inflated item layout's root must be a ViewGroup, or this cast throws
                // ClassCastException. Clearing it first stops a recycled holder from still showing
                // the previous app's view.
                it as ViewGroup
                it.removeAllViews()
                it.addView(view)
            }

            // A new forwarder is created on each bind, wrapping the panel listener, which may be
            // null.
            app.setAppAsyncMethods(ListenerForwarder(listener))

            // string forms are built but not used
            val appAsyncMethods = app.appAsyncMethods
            app.toString()
            appAsyncMethods.toString()

            // When the provider gives no dock view, no click listener is set.
            view?.setOnClickListener {
                app.appAsyncCallback.onAppDockViewClicked()
            }
        }


        /**
         * Only some callbacks reach the panel listener, and most arrive under another name.
         * Permission results become onAppMoved, conversation opening becomes onAppLongPressed and
         * selection clearing becomes onAppTapped. Fragments and intents pass through to their
         * matching methods.
         */
        class ListenerForwarder(private val listener: AttachmentPanelListener?) :
            MessageActionListener {



            override fun onMenuItemSelected(position: Int): Boolean {
                // The answer comes straight from canAppOpen, so a listener must be present; with a
                // null listener the !! throws NullPointerException.
                return listener?.canAppOpen(position)!!
            }

            override fun onPermissionResult(result: Int,app: AppBlockProvider) {
                listener?.onAppMoved(result,app)
            }


            override fun startActivityForResult(
                intent: Intent,
                app: AppBlockProvider,
                data: AppIntentData?
            ) {
                app.toString()
                // Intent, app and data go through unchanged, including a null data.
                listener?.onAppIntentLaunched(intent,app,data)
            }

            override fun onMessageFlagged(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessagePinned(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageEdited(
                iApp: AppBlockProvider,
                message: Message,
                reaction: String
            ) {
                TODO("Not yet implemented")
            }

            override fun onMessageSwiped(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onConversationOpened(app: AppBlockProvider) {
                listener?.onAppLongPressed(app)
            }

            override fun onMessageReported(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun deleteMessage(
                iApp: AppBlockProvider,
                message: Message,
                isLocal: Boolean
            ) {
                TODO("Not yet implemented")
            }


            override fun showConfirmation(
                userId: String,
                callBack: (confirmed: Boolean) -> Unit,
                isCancelable: Boolean
            ) {
                TODO("Not yet implemented")
            }

            override fun showFragment(dialogFragment: DialogFragment, app: AppBlockProvider) {
                listener?.onDialogFragmentShown(dialogFragment,app)
            }

            override fun onMessageShared(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSaved(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageResent(iApp: AppBlockProvider, message: Message) {
                TODO("Not yet implemented")
            }

            override fun onMessageSelected(message: Message) {
                TODO("Not yet implemented")
            }

            override fun onLinkClicked(messageId: String) {
                TODO("Not yet implemented")
            }

            override fun onSelectionCleared(app: AppBlockProvider) {
                listener?.onAppTapped(app)
            }

            override fun onReactionAdded(iApp: AppBlockProvider, reaction: Reaction) {
                TODO("Not yet implemented")
            }

            override fun onMessageStarred(message: Message) {

            }

        }
    }
}
