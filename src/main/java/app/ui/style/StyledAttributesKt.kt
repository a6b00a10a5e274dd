/*
 * Extension helpers that obtain a TypedArray, run a block on it and then recycle it, plus a
 * reified lookup of a system service by its class.
 */
package app.ui.style

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

fun Context.withStyledAttributes(@androidx.annotation.StyleRes resId:Int, attrs: IntArray, block: TypedArray.() -> Unit) {
    val typedArray = obtainStyledAttributes(resId, attrs)
    block(typedArray)
    // Recycling happens only after the block returns normally. No try/finally surrounds the block.
    typedArray.recycle()
}

fun Context.withStyledAttributesSet(
        set: AttributeSet? = null,
        attrs: IntArray,
        @androidx.annotation.AttrRes defStyleAttr: Int = 0,
        @androidx.annotation.StyleRes defStyleRes: Int = 0,
        block: TypedArray.() -> Unit
) {
    val typedArray = obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
    block(typedArray)
    typedArray.recycle()
}

/**
 * The !! throws NullPointerException if no system service is found for T.
 */
inline fun <reified T : Any> Context.resolve():T = ContextCompat.getSystemService(this, T::class.java)!!
