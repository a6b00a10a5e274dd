/*
 * Holds the attachment and dock content inline inside a LinearLayout container and coordinates it
 * with the soft keyboard, rather than showing it in a separate window. showDockApps hides the
 * keyboard and puts a dock panel of dockHeight pixels in its place. showPage swaps back: a
 * placeholder of the given height holds the space while the keyboard reopens, then it is removed.
 * Both methods briefly change the window's soft input mode and restore ADJUST_RESIZE after 250 ms.
 * The keyboardSwitching flag drops any request that arrives during that delay.
 */
package app.dock.attachment

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import app.chat.actions.AppBlockProvider
import app.ui.binding.AttachmentPopupBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.Message

class InlineAttachmentDialog(
    context: Context,
    rootView: ViewGroup,
    anchorView: View,
    val attachmentDialogContainer: LinearLayout,
    emptyView: LinearLayout,
    triggerView: View,
    listener: AttachmentPanel.AttachmentPanelListener?,
    val dockHeight: Int,
    val onDismissCompleteListener: () -> Unit
) : AttachmentDialog(
    context,
    rootView,
    anchorView,
    attachmentDialogContainer,
    emptyView,
    triggerView,
    listener,
    onDismissCompleteListener
) {
    /**
     * Starting open sends the first showPage call down the keyboard path instead of the immediate
     * teardown branch.
     */
    init {
        isOpen = true
    }

    /**
     * The inflated view is added to the base class's dialogContainer, and its layout params are
     * then replaced with full width by the given height. For example, height 800 gives a
     * match-parent by 800 px view.
     */
    fun addEmojiPopup(height: Int) {
        val popup =
            LayoutInflater.from(context).inflate(R.layout.emoji_attachment_popup_layout2, dialogContainer, false)
        popup.background = context.resources.getDrawable(R.drawable.emoji_top_doc_bg)
        dialogContainer.addView(popup)
        popup.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Clears only attachmentDialogContainer, whereas addEmojiPopup adds its view to
     * dialogContainer.
     */
    fun clearContainer() {
        attachmentDialogContainer.removeAllViews()
    }

    // Set while a show/hide transition is running so that overlapping requests are ignored.
    @Volatile
    var keyboardSwitching = false

    /**
     * Reads the bottom edge of the base class's binding root, in its parent's coordinates, not the
     * view inflated locally in showDockApps.
     */
    override fun getCenterY(): Int {
        return binding.rootLayout.bottom
    }

    /**
     * position is used as a pixel height for the placeholder, not as an index.
     */
    override fun showPage(position: Int) {
        // Both flags are checked because showDockApps sets only keyboardSwitching, while animating
        // is shared with the base class.
        if (keyboardSwitching) return
        if (animating) return
        keyboardSwitching = true
        animating = true
        // When already closed, it clears the container, reports completion and resets both flags
        // synchronously, so the next call is not blocked.
        if (!isOpen) {
            clearContainer()
            onDismissCompleteListener.invoke()
            animating = false
            keyboardSwitching = false
            return
        }
        addEmojiPopup(position)
        val activity = context as Activity
        // ADJUST_NOTHING keeps the window from resizing while the keyboard appears on top of the
        // placeholder.
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard's visibility, so it opens the keyboard only when the
        // keyboard is currently hidden.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // For the 250 ms both flags stay true, so overlapping calls return early; afterwards the
        // placeholder goes, resize mode is restored and completion is reported.
        attachmentDialogContainer.postDelayed({
            attachmentDialogContainer.removeAllViews()
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            onDismissCompleteListener.invoke()
            animating = false
            keyboardSwitching = false
        }, 250)
    }

    /**
     * Unlike showPage, this does not check or set animating.
     */
    override fun showDockApps(dockAppList: List<AppBlockProvider>, message: Message) {
        if (keyboardSwitching) return
        keyboardSwitching = true
        val activity = (context as Activity)
        // ADJUST_PAN keeps the layout from resizing while the keyboard is being hidden below.
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        attachmentDialogContainer.removeAllViews()
        // This local binding shadows the base class's binding, so later reads of binding elsewhere
        // see the base one.
        val binding = AttachmentPopupBinding
            .inflate(LayoutInflater.from(context), attachmentDialogContainer, false)
        binding.rootLayout.background = context.resources.getDrawable(R.drawable.top_doc_bg)
        dialogContainer.removeAllViews()
        attachmentDialogContainer.addView(binding.rootLayout)
        // The params are read back after addView so only width and height change; the cast holds
        // because the parent is a LinearLayout.
        val params = binding.rootLayout.layoutParams as LinearLayout.LayoutParams
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        params.height = dockHeight
        binding.rootLayout.layoutParams = params
        val dockAdapter = DockAdapter(message, dockAppList, listener)
        binding.attachmentTypeRecycler.adapter = dockAdapter
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(rootView.windowToken, 0)
        // After 250 ms the resize mode is restored and new switches are accepted again; no
        // completion callback is fired on this path.
        attachmentDialogContainer.postDelayed({
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            keyboardSwitching = false
        }, 250)
    }
}
