/*
 * Stateless action that dismisses whatever dialog it is given.
 */
package com.selmetro.signalmessenger.callV2.ui

import android.content.DialogInterface

internal class DismissDialogAction private constructor() : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
    }

    companion object {
        /**
         * Since the action holds no state, one shared instance serves all callers.
         */
        val instance: DismissDialogAction = DismissDialogAction()
    }
}
