/*
 * Shows a popup menu of call options whose width follows the visible window frame, and opens and
 * closes it with a circular reveal. The reveal is centred on the horizontal middle of that frame
 * at the bottom edge of the content. show builds an OverflowMenuAdapter over the caller's list and
 * displays the popup, and every later layout pass of the content replays the opening reveal. Item
 * taps reach onItemToggled through the adapter callback, go to the listener and then close the
 * menu. Closing runs the reverse reveal and calls the real PopupWindow.dismiss only when that
 * animation ends, with a flag that blocks overlapping closes.
 */
package call.overflowmenu

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.StringRes
import app.backup.dpToPx
import app.ui.binding.CallOverflowMenuLayoutBinding
import kotlin.math.sqrt

class CallOverflowMenu(
    private val context: Context,
    private val rootView: ViewGroup,
    private val listener: OverflowSelectionListener? = null,
) : PopupWindow(context), OverflowMenuAdapter.OverflowItemCallback {
    /**
     * Inflated once in setupView, which runs from init, so it exists before show is called.
     */
    private lateinit var binding: CallOverflowMenuLayoutBinding
    /**
     * Assigned only in show, so any item method called before show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: OverflowMenuAdapter
    /**
     * True from the start of a closing animation until it ends or fails; dismiss ignores calls
     * while it is set.
     */
    private var dismissing = false

    init {
        setupView()
    }

    /**
     * Every item tap closes the menu after the listener hears it; with no listener the tap only
     * closes the menu.
     */
    override fun onItemToggled(tag: Int, isChecked: Boolean) {
        listener?.onMenuItemToggled(tag, isChecked)
        dismiss()
    }

    override fun dismiss() {
        // Skips the close when one is already running or the popup is not shown, so an outside
        // touch and an item tap arriving together start only one animation.
        if (!dismissing && isShowing) {
            dismissing = true
            val anchorX = getAnchorX()
            val radius = calculateRadius(anchorX)
            val anchorY = getAnchorY()

            try {
                // Reverses the opening reveal: same centre and radius, shrinking to 0.
                val createCircularReveal = ViewAnimationUtils.createCircularReveal(
                    contentView, anchorX, anchorY, radius, 0f
                )

                createCircularReveal.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // Calls the PopupWindow dismiss directly, because the override would
                        // return early while dismissing is still true.
                        dismissFromAnimation()
                        setDismissing(value = false)
                    }

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
                createCircularReveal.start()
            } catch (e: Exception) {
                e.printStackTrace()
                dismissFromAnimation()
                setDismissing(value = false)
            }
        }
    }

    private fun dismissFromAnimation() {
        super.dismiss()
    }

    private fun setDismissing(value: Boolean) {
        this.dismissing = value
    }

    fun addMenuItem(item: OverflowMenuItem) {
        adapter.addItem(item)
    }

    /**
     * Horizontal centre of the root's visible window frame, for example 540 on a frame 1080 pixels
     * wide.
     */
    private fun getAnchorX(): Int {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        return rect.centerX()
    }

    /**
     * Bottom edge of the content view in its parent's coordinates, used as the y of the reveal
     * centre.
     */
    private fun getAnchorY(): Int = contentView.bottom

    /**
     * Pythagorean length from the content height and anchorX; for example, height 300 and anchorX
     * 540 give sqrt(90000 + 291600), about 617.7.
     */
    private fun calculateRadius(anchorX: Int): Float {
        val r = contentView.height
        return sqrt((r * r + anchorX * anchorX).toDouble()).toFloat()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupView() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)

        // The popup is as wide as the visible frame less 32dp in total, and its height follows the
        // content.
        width = (rect.width() - dpToPx(32))
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(null)
        // With outside touches enabled, touches outside the popup reach the interceptor set next
        // as ACTION_OUTSIDE, and it closes the menu.
        isOutsideTouchable = true
        setTouchInterceptor { _, event -> onTouch(event = event) }

        val inflater = LayoutInflater.from(context)
        // Passing rootView with attachToRoot false gives the root layout parameters suited to
        // rootView without adding the view there; the popup becomes its parent.
        binding = CallOverflowMenuLayoutBinding.inflate(
            inflater,
            rootView,
            false
        )
        // Any layout change of the content, including the first one after showAtLocation, replays
        // the opening reveal, so the reveal starts only once the content has a size.
        binding.root.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(
                view = view,
                left = left,
                top = top,
                right = right,
                bottom = bottom,
                oldLeft = oldLeft,
                oldTop = oldTop,
                oldRight = oldRight,
                oldBottom = oldBottom,
            )
        }

        contentView = binding.root
    }

    private fun onTouch(event: MotionEvent): Boolean {
        // Consumes outside touches after starting the close; every other event is passed on.
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            dismiss()

            return true
        }

        return false
    }

    private fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        playRevealAnimation()
    }

    fun removeMenuItem(itemId: Int) {
        adapter.removeItem(itemId = itemId)
    }

    /**
     * Grows from radius 0 to the full radius around the same centre that dismiss shrinks toward.
     */
    fun playRevealAnimation() {
        val anchorX = getAnchorX()
        val anchorY = getAnchorY()
        val radius = calculateRadius(anchorX = anchorX)
        val createCircularReveal = ViewAnimationUtils.createCircularReveal(
            contentView, anchorX, anchorY, 0f, radius
        )

        createCircularReveal.start()
    }

    /**
     * Each call makes a new adapter that wraps the given list itself, so later add, remove and
     * sort calls change the caller's list too.
     */
    fun show(menuList: ArrayList<OverflowMenuItem>) {
        adapter = OverflowMenuAdapter(
            menuItems = menuList,
            callback = this,
        )
        binding.menuItems.adapter = adapter

        // Placed at the bottom of rootView's window, raised by 24dp.
        showAtLocation(rootView, Gravity.BOTTOM, 0, dpToPx(24))
    }

    fun updateMenuItem(item: OverflowMenuItem) {
        adapter.updateItem(item)
    }

    fun setMenuItemChecked(itemId: Int, isChecked: Boolean) {
        adapter.setItemChecked(itemId, isChecked)
    }

    /**
     * These expression-bodied setters reach the same adapter calls as the block-bodied methods
     * around them.
     */
    fun setItemEnabled(itemId: Int, isEnabled: Boolean) = adapter.setItemEnabled(itemId, isEnabled)

    fun setItemTitle(itemId: Int, @StringRes stringId: Int) = adapter.setItemStringId(itemId, stringId)

    fun setItemBadge(itemId: Int, badge: String?) = adapter.setItemBadgeText(itemId, badge)

    fun addItem(item: OverflowMenuItem) = adapter.addItem(item)

    fun removeItem(itemId: Int) = adapter.removeItem(itemId)

    fun setMenuItemEnabled(itemId: Int, isEnable: Boolean) {
        adapter.setItemEnabled(itemId, isEnable)
    }

    fun setMenuItemStringId(itemId: Int, @StringRes stringId: Int) {
        adapter.setItemStringId(itemId, stringId)
    }

    fun setMenuItemBadgeText(itemId: Int, badgeString: String?) {
        adapter.setItemBadgeText(itemId, badgeString)
    }

    /**
     * Receives the item id and the toggle state read from the row view at the moment of the tap.
     */
    interface OverflowSelectionListener {
        fun onMenuItemToggled(tag: Int, isChecked: Boolean)
    }

    companion object {
        const val TAG = "CallOverflowMenuDialog"
    }
}
