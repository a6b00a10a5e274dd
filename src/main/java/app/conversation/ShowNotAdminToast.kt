/*
 * Shows a short toast with the not-admin delete string resource. With a null receiver context, it
 * returns early and shows nothing.
 */
package app.conversation

import android.content.Context
import android.widget.Toast
import com.ccp.comm.R

internal fun Context?.showNotAdminToast() {
            if (this == null) return

            Toast.makeText(
                this,
                getString(R.string.you_are_not_admin_cant_delete_message),
                Toast.LENGTH_SHORT
            ).show()
        }
