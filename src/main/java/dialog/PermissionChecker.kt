package dialog

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds the microphone or the camera permission that a call needs. */
enum class PermissionChecker(private val permission: String) {
    Audio(Manifest.permission.RECORD_AUDIO),
    Video(Manifest.permission.CAMERA);

    fun check(context: Context): Result =
        Result(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)

    class Result(private val granted: Boolean) {
        fun isGranted(): Boolean = granted
    }
}
