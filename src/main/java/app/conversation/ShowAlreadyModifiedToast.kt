/*
 * Shows a short toast with the already-modified message string. With a null receiver context, it
 * returns without showing anything.
 */
package app.conversation

import android.content.Context
import android.widget.Toast
import com.ccp.comm.R

internal fun Context?.showAlreadyModifiedToast() {
            if (this == null) return

            Toast.makeText(
                this, getString(R.string.message_already_modified), Toast.LENGTH_SHORT
            ).show()
        }
