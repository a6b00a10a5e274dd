/*
 * Wraps a Material alert dialog that takes its message, its title and up to three buttons from
 * constructor text, and passes each button click and the dismissal to optional callbacks. The
 * builder is configured once in init, so the texts cannot change afterwards. The callbacks are
 * private vars that are read only when an event happens, so the setters can replace them at any
 * time before the click. A button appears only when its text is non-null, and a callback for a
 * missing button never runs.
 */
package app.dialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.annotation.StringRes

/**
 * A dialog  which takes callback method of every intracable button
 * so that the user can do intraction with buttons
 */
class CallbackMessageDialog(context: Context,
                            description: String,
                            title: String? = null,
                            positiveText: String? = null,
                            negativeText: String? = null,
                            neutralText: String? = null,
                            private var positiveCallback: ((DialogInterface)-> Unit)? = null,
                            private var negativeCallback: ((DialogInterface) -> Unit)? = null,
                            private var neutralCallback: ((DialogInterface) -> Unit)? = null,
                            private var dismissCallback: ((DialogInterface) -> Unit)? = null) {
    private val dialog: AlertDialog

    init {
        val builder = MaterialAlertDialogBuilder(context, 0)
        builder.setMessage(description)
        title?.let {
            builder.setTitle(it)
        }
        positiveText?.let { text ->
            builder.setPositiveButton(text) { d, _ ->
                handlePositiveClick(d)
            }
        }
        negativeText?.let { text ->
            builder.setNegativeButton(text) { d, _ ->
                handleNegativeClick(d)
            }
        }
        neutralText?.let { text ->
            builder.setNeutralButton(text) { d, _ ->
                handleNeutralClick(d)
            }
        }

        // The platform dialog closes itself after a button click, so this callback runs after any
        // button callback. It also runs when the dialog is dismissed from code.
        builder.setOnDismissListener { d ->
            dismissCallback?.let { it(d) }
        }

        dialog = builder.create()
    }

    /**
     * Resolves the string resources and passes them to the primary constructor, and a null
     * resource id leaves out that title or button. This form passes no callbacks, so callers must
     * attach them with the setters.
     */
    constructor(context: Context, @StringRes description: Int, @StringRes title: Int? = null,
                @StringRes positiveText: Int? = null, @StringRes negativeText: Int? = null,
                @StringRes neutralText: Int? = null)
            : this(context, context.getString(description),
            title?.let { context.getString(it) },
            positiveText?.let { context.getString(it) },
            negativeText?.let { context.getString(it) },
            neutralText?.let { context.getString(it) })

    /**
     * The callback is looked up at click time, so when it is null the click only closes the
     * dialog.
     */
    private fun handlePositiveClick(dialogInterface: DialogInterface) {
        positiveCallback?.let { it(dialogInterface) }
    }

    private fun handleNegativeClick(dialogInterface: DialogInterface) {
        negativeCallback?.let { it(dialogInterface) }
    }

    private fun handleNeutralClick(dialogInterface: DialogInterface) {
        neutralCallback?.let { it(dialogInterface) }
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

    fun isDialogShowing(): Boolean {
        return dialog.isShowing
    }

    fun setNegativeCallback(negativeButtonCallBack: (DialogInterface) -> Unit) {
        negativeCallback = negativeButtonCallBack
    }

    fun setNeutralButtonCallBack(neutralButtonCallBack: (DialogInterface) -> Unit) {
        neutralCallback = neutralButtonCallBack
    }

    fun setDismissCallBack(dismissCallBack: (DialogInterface) -> Unit) {
        dismissCallback = dismissCallBack
    }

    fun setPositiveCallback(positiveButtonCallBack: (DialogInterface) -> Unit) {
        positiveCallback = positiveButtonCallBack
    }

    fun showDialog() {
        dialog.show()
    }
}
