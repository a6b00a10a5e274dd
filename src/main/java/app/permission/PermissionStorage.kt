package app.permission

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences persistence for permission flags.
 *
 * All flags are stored under `SharedPreferences("permission_storage")`:
 * - `p_{perm}` Boolean — true when the permission was denied with
 *   "Don't ask again"; the blocked dialog is shown on the next request.
 */
internal class PermissionStorage(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("permission_storage", Context.MODE_PRIVATE)

    /**
     * A missing key reads as false, so a permission that was never denied is not flagged. Example
     * key: "p_android.permission.CAMERA".
     */
    fun isPermissionStored(permission: String): Boolean =
        prefs.getBoolean("p_$permission", false)

    fun setPermissionStored(permission: String, stored: Boolean) {
        // apply() writes to disk asynchronously, but reads through this prefs object see the new
        // value at once.
        prefs.edit().putBoolean("p_$permission", stored).apply()
    }
}
