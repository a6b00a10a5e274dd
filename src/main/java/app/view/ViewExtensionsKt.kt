package app.view

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children
import com.ccp.comm.R

/**
 * View extensions to manage detach listeners and a per-view flag.
 */
val holderKey: Int = R.id.listener_holder_tag

val flagKey: Int = R.id.flag_tag

/**
 * Adds a detach listener to this View.
 * Listeners are invoked in reverse order of registration when notified.
 */
@SuppressLint("ExecutorRegistration")
fun View.addDetachListener(listener: ViewDetachListener) {
    this.getOrCreateHolder().addListener(listener)
}

/**
 * Notify all detach listeners in the subtree rooted at this View.
 * Views are visited in pre-order, so this View is notified before its descendants.
 */
fun View.notifyViewDetached() {
    // allViews includes this view itself, so its own listeners run first.
    this.allViews.forEach { view ->
        view.getOrCreateHolder().notifyListeners()
    }
}

/**
 * Notify the detach listeners of all descendants of this [ViewGroup].
 */
fun ViewGroup.notifyDescendantsDetached() {
    // Each child's subtree is notified, but not this group itself.
    this.children.forEach { child ->
        child.notifyViewDetached()
    }
}

/**
 * The registry is created on first use and stored in the view's tag, so later calls on the same
 * view get the same instance. Notify and remove also create an empty one.
 */
internal fun View.getOrCreateHolder(): ListenerRegistry {
    val existing = getTag(holderKey) as ListenerRegistry?
    if (existing != null) return existing
    val created = ListenerRegistry()
    setTag(holderKey, created)
    return created
}

/**
 * True if this view has been marked via [setFlag].
 */
fun View.getFlag(): Boolean {
    // A missing or non-Boolean tag reads as false.
    return (getTag(flagKey) as? Boolean) ?: false
}

/**
 * Checks whether any ancestor of this view is marked via [setFlag].
 * Returns false if no ancestors are marked.
 */
fun View.hasFlaggedParent(): Boolean {
    // ancestors starts at the parent, so this view's own flag is ignored. Non-View parents are
    // skipped.
    val myAncestor = ancestors.firstOrNull { ancestor ->
        if (ancestor is View && ancestor.getFlag()) {
            return@firstOrNull true
        } else {
            return@firstOrNull false
        }
    }
    return myAncestor != null
}

@SuppressLint("ExecutorRegistration")
fun View.removeDetachListener(listener: ViewDetachListener) {
    this.getOrCreateHolder().removeListener(listener)
}

/**
 * Sets or clears the flag for this View.
 */
fun View.setFlag(flag: Boolean) {
    setTag(flagKey, flag)
}
