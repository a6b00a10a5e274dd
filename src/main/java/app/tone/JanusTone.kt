/*
 * Holds a tone's name, resource id, sound-pool id and Uri.
 */
package app.tone

import android.net.Uri

data class JanusTone(
        val name: String,
        val resId: Int,
        val soundPoolId: Int = 0,
        val uri: Uri
)
