/*
 * Base class for the attachment popups. In init it inflates the popup layout into binding without
 * attaching it to rootView. Base init runs before any subclass initializer, so subclasses can use
 * binding from their own init blocks. Subclasses supply the reveal's vertical center, the app list
 * display and page switching. This class puts a DockAdapter on the type recycler and plays a
 * circular reveal centered on the trigger view's x, replayed on each layout change once
 * listenForLayoutChanges is called.
 */
package app.dock.attachment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import app.chat.actions.AppBlockProvider
import app.ui.binding.AttachmentPopupBinding
import com.selmetro.signalmessenger.ui.framework.models.Message
import kotlin.math.sqrt

abstract class AttachmentDialog(
    val context: Context,
    val rootView: ViewGroup,
    val anchorView: View,
    val dialogContainer: LinearLayout,
    val emptyView: LinearLayout,
    val triggerView: View,
    val listener: AttachmentPanel.AttachmentPanelListener?,
    val onDismissListener: () -> Unit
) {
    abstract fun getCenterY():Int
    abstract fun showDockApps(dockAppList: List<AppBlockProvider>,
                              message: Message)
    abstract fun showPage(position: Int)

    var isOpen = false
    protected var animating = false


    lateinit var binding: AttachmentPopupBinding

    init {
        initBinding()
    }




    /**
     * Uses the trigger's left edge, which is relative to its own parent, plus half its width by
     * integer division: left 40 and width 81 give 40 + 40 = 80.
     */
    protected fun getTriggerCenterX(): Int {
        val triggerCenterX = triggerView.left + (triggerView.width / 2)
        return triggerCenterX
    }







    /**
     * Takes the hypotenuse of the root layout's height and the center x: height 300 and centerX
     * 400 give sqrt(90000 + 160000) = 500 pixels.
     */
    protected fun computeRevealRadius(centerX: Int): Float {
        val maxHeight = binding.rootLayout.height
        return sqrt((maxHeight * maxHeight + centerX * centerX).toDouble()).toFloat()
    }



    private fun initBinding(){
        binding = AttachmentPopupBinding.inflate(
            LayoutInflater.from(context),
            rootView,
            false
        )
    }

    protected fun setDockAdapter(dockAppList: List<AppBlockProvider>, message: Message) {
        binding.attachmentTypeRecycler.adapter = DockAdapter(message, dockAppList,listener)
    }

    /**
     * Each call registers one more listener, and every registered listener starts its own reveal
     * on each layout pass.
     */
    protected fun listenForLayoutChanges() {
        binding.rootLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            revealCircle()
        }
    }

    protected fun revealCircle() {

        // No adapter means setDockAdapter has not run yet, so layout passes before that play no
        // reveal.
        if (binding.attachmentTypeRecycler.adapter == null) return
        val centerX = getTriggerCenterX()
        val centerY = getCenterY()
        val radius = computeRevealRadius(centerX)
        val anim = ViewAnimationUtils.createCircularReveal(
            binding.rootLayout,
            centerX,
            centerY,
            0f,
            radius
        )
        anim.start()
    }

}
