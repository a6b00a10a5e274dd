/*
 * Opens the attachment menu as one of two dialogs and keeps a reference to the one that is open.
 * showAttachmentMenu picks an InlineAttachmentDialog or a PopupAttachmentDialog. Each gets a
 * dismiss callback that clears isBusy and drops the reference, so isBusy stays true from opening
 * until that dialog reports dismissal. As the DockAdapter.PanelCallback, it turns attachment type
 * codes into AttachmentPanelListener calls and turns app selections into page changes on the open
 * dialog.
 */
package app.dock.attachment

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.backup.dpToPx
import app.chat.actions.AppBlockProvider
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.Message

class AttachmentPanel(
    private val context: Context,
    private val rootView: ViewGroup,
    private val editText: EditText,
    private val anchorView: View,
    private val attachmentDialogContainer: LinearLayout,
    private val triggerView: View,
    private val listener: AttachmentPanelListener?,
) : DockAdapter.PanelCallback {

    interface AttachmentPanelListener {
        fun onGallerySelected()
        fun onFileSelected()
        fun onContactSelected()
        fun onLocationSelected()
        fun onPollSelected()
        fun onMoreSelected()
        fun onAppMoved(int:Int,appBlockProvider: AppBlockProvider)
        fun onAppIntentLaunched(intent: Intent,app : AppBlockProvider,data: AppIntentData?)
        fun canAppOpen(int: Int):Boolean
        fun onDialogFragmentShown(dialogFragment: DialogFragment,app:AppBlockProvider)
        fun onAppTapped(app:AppBlockProvider)
        fun onAppLongPressed(app:AppBlockProvider)


    }

    private var shown = false
    var isExpanded = false
    var isBusy = false
    var position = 0
    /**
     * Held as the base type so resetDialog and onAppSelected act the same on either dialog; it is
     * null while no dialog is open.
     */
    private var dialog:AttachmentDialog? = null
    private var maxHeight = dpToPx(281)
    /**
     * Starts at maxHeight and is replaced by the chat input height only when the inline dialog is
     * opened.
     */
    private var lastHeight = maxHeight
    private var defaultLayout = true
    private var pendingAnimation: Boolean = false


    private var pending = false
    private val animationDuration = 150
    fun showAttachmentMenu(
        dockAppList: List<AppBlockProvider>,
        message: Message,
        smsSimOne: Boolean? = false,
        defaultUI : LinearLayout,
        defaultLayout : Boolean,
        chatInputHeight:Int,
    ) {

        isBusy = false
        this.defaultLayout = defaultLayout

        // smsSimOne forces the inline dialog only when it is exactly true. With defaultLayout
        // false, smsSimOne null or false opens the popup. smsSimOne true opens the inline one
        // whatever defaultLayout says.
        if(defaultLayout || smsSimOne == true) openDefaultDialog(dockAppList,message,defaultUI,chatInputHeight)
        else openDockDialog(dockAppList,message,defaultUI,chatInputHeight)




    }


    private fun openDockDialog(
        dockAppList: List<AppBlockProvider>,
        message: Message,
        defaultUI : LinearLayout,
        chatInputHeight: Int
    ){
        isBusy = true

        dialog = PopupAttachmentDialog(
            context = context,
            rootView = rootView,
            anchorView = anchorView,
            attachmentDialogContainer = attachmentDialogContainer,
            defaultUI = defaultUI,
            triggerView = triggerView,
            listener = listener,
            onDismissCompleteListener = { isBusy = false ; dialog = null} ,
            height = chatInputHeight
        )

        dialog?.showDockApps(dockAppList,message)
    }


    private fun openDefaultDialog(
        dockAppList: List<AppBlockProvider>,
        message: Message,
        defaultUI : LinearLayout,
        chatInputHeight: Int
    ){
        isBusy = true
        lastHeight = chatInputHeight

        dialog = InlineAttachmentDialog(
            context = context,
            rootView = rootView,
            anchorView = anchorView,
            attachmentDialogContainer = attachmentDialogContainer,
            emptyView = defaultUI,
            triggerView = triggerView,
            listener = listener,
            dockHeight = chatInputHeight,
            onDismissCompleteListener = { isBusy = false ; dialog = null}
        )

        dialog?.showDockApps(dockAppList,message)
    }





    /**
     * Clears the open flag before asking the dialog to show the page; with no dialog open, neither
     * step runs.
     */
    fun resetDialog(position: Int){
        dialog?.isOpen = false
        dialog?.showPage(position)
    }


    override fun onAttachmentTypeSelected(attachmentType: DockAdapter.AttachmentType) {

        // Codes 1 to 4, 6 and 7 map to listener calls; 5 and any other code show a short toast
        // instead. With a null listener the mapped codes do nothing.
        when (attachmentType.type) {
            1 -> listener?.onGallerySelected()
            2 -> listener?.onFileSelected()
            3 -> listener?.onContactSelected()
            4 -> listener?.onLocationSelected()
            6 -> listener?.onPollSelected()
            7 -> listener?.onMoreSelected()
            else -> {
                Toast.makeText(context, "Will Add Soon!", Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onAppSelected(position: Int) {
         dialog?.showPage(position)
    }



}
