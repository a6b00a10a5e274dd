package app.ui.style

import app.ui.style.d_2
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

/**
 * The array is recycled as soon as block returns, so block must not keep a reference to it or read
 * it later.
 */
fun Context.withStyledAttributes(@i.g1_2 resId:Int, attrs: IntArray, block: TypedArray.() -> Unit) {
    val typedArray = obtainStyledAttributes(resId, attrs)
    block(typedArray)
    typedArray.recycle()
}

fun Context.withStyledAttributesSet(
        set: AttributeSet? = null,
        attrs: IntArray,
        @i.f_2 defStyleAttr: Int = 0,
        @i.g1_2 defStyleRes: Int = 0,
        block: TypedArray.() -> Unit
) {
    val typedArray = obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
    block(typedArray)
    typedArray.recycle()
}

inline fun <reified T : Any> Context.resolve():T = d_2.r(this, T::class.java)
