/*
 * EditText that lets a Back press close an attached PopupWindow before the keyboard reacts to it;
 * the window comes from popupListener.
 */
package app.dock.attachment

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText
import android.widget.PopupWindow

class PopupEditText : EditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    @SuppressLint("NewApi")
    constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    )

    var popupListener : PopupListener? = null

    /**
     * Acts only on Back key-up; if the listener's window is showing, it is dismissed and the event
     * consumed. Otherwise, or with no listener, the default handling runs and usually hides the
     * keyboard.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            val popupWindow = popupListener?.getPopupWindow()
            if (popupWindow != null && popupWindow.isShowing) {
                popupWindow.dismiss()
                return true
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Supplies the window fresh on each Back press.
     */
    interface PopupListener{
        fun getPopupWindow() : PopupWindow
    }
}
