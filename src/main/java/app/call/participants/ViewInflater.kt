/*
 * Inflates a layout resource with the parent context's LayoutInflater, attaching it to
 * attachedRoot only when attachToRoot is true.
 */
package app.call.participants

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object ViewInflater {
    fun inflate(parent: ViewGroup, layoutRes: Int, attachedRoot: ViewGroup, attachToRoot: Boolean, tag: String): View {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(layoutRes, attachedRoot, attachToRoot)
    }
}
