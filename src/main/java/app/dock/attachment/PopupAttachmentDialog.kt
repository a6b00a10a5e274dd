/*
 * Shows attachment and dock content in a PopupWindow placed just above an anchor view. Creating
 * the window in init sets the base binding's root as its content and installs the outside-touch
 * handling. showDockApps fills the dock adapter, sizes the window and positions it from the
 * anchor's screen location. showPage is the closing path: a circular reveal shrinks the content to
 * nothing over 100 ms, then the window is dismissed and onDismissCompleteListener runs. Touches
 * outside the window also go through showPage.
 */
package app.dock.attachment

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.backup.dpToPx
import app.chat.actions.AppBlockProvider
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.Message

class PopupAttachmentDialog(
    context: Context,
    rootView: ViewGroup,
    anchorView: View,
    val attachmentDialogContainer: LinearLayout,
    defaultUI: LinearLayout,
    triggerView: View,
    listener: AttachmentPanel.AttachmentPanelListener?,
    val onDismissCompleteListener: () -> Unit,
    private val height: Int
) : AttachmentDialog(
    context,
    rootView,
    anchorView,
    attachmentDialogContainer,
    defaultUI,
    triggerView,
    listener,
    onDismissCompleteListener
) {
    /**
     * Lazy, but first touched in init, so the window exists as soon as the object is built.
     */
    val popupWindow by lazy {
        PopupWindow(context)
    }
    /**
     * Subtracted once from the root width, so the popup is 16 dp narrower overall, not 16 dp per
     * side.
     */
    private val horizontalMargin = dpToPx(16)
    private val verticalOffset = dpToPx(6)

    init {
        popupWindow.contentView = binding.rootLayout
        setupPopup()
        listenForLayoutChanges()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupPopup() {
        // Overridden later by showDockApps, which sets ADJUST_PAN on the same window.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(null)
        popupWindow.isOutsideTouchable = true
        // Close the popup on touches outside of it.
        popupWindow.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                // Outside touches run the closing animation; height is passed as position, which
                // this class's showPage does not read. Returning true consumes the touch.
                showPage(height)
                true
            } else false
        }
    }

    fun setSize(width: Int, height: Int) {
        popupWindow.width = width
        popupWindow.height = height
    }

    override fun getCenterY(): Int {
        return binding.rootLayout.bottom
    }

    /**
     * The animating check drops repeat calls; an outside touch during the animation therefore does
     * not start a second one.
     */
    override fun showPage(position: Int) {
        if (animating) return
        animating = true
        val triggerX = getTriggerCenterX()
        val maxRadius = computeRevealRadius(triggerX)
        val triggerY = getCenterY()
        try {
            // The radius goes from maxRadius to 0, so the circle shrinks around the trigger's x
            // and the root layout's bottom, hiding the content.
            val anim = ViewAnimationUtils.createCircularReveal(
                binding.rootLayout, triggerX, triggerY, maxRadius, 0f
            )
            anim.duration = 100
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Dismissal happens only when the animation ends, so the listener runs after the
                // window is gone.
                override fun onAnimationEnd(animation: Animator) {
                    popupWindow.dismiss()
                    onDismissCompleteListener()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            anim.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showDockApps(dockAppList: List<AppBlockProvider>, message: Message) {
        setDockAdapter(dockAppList, message)
        // Example: with a root 1080 px wide and 16 dp equal to 48 px, the popup is 1032 px wide.
        setSize(rootView.width - horizontalMargin, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        binding.docLayout.background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.top_doc_bg)
        val anchorPos = IntArray(2)
        anchorView.getLocationOnScreen(anchorPos)
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        // With Gravity.BOTTOM the y offset counts up from the screen bottom. For example, with a
        // 2400 px screen, the anchor top at 2000 and an 18 px offset, yPos is 418, so the popup's
        // bottom sits 18 px above the anchor.
        val yPos = displayMetrics.heightPixels - anchorPos[1] + verticalOffset
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, yPos)
    }
}
