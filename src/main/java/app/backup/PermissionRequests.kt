package app.backup

import androidx.appcompat.app.AppCompatActivity

val PERMISSION_REQUEST_FILE_SELECTION_CODE = 34
val PERMISSION_REQUEST_FILE_SELECTION_FOR_CALL_CODE = 32
val PERMISSION_REQUEST_ACCESS_CAMERA_FOR_CALL_CODE = 36

/**
 * Requests the microphone permission (FILE_SELECTION).
 *
 * @return `true` if the permission is already granted; `false` otherwise.
 */
fun requestMicrophonePermission(context: AppCompatActivity): Boolean {
    // The audio result is reported under code 34.
    return PermissionHelper(context).ensureRecordAudioPermission(
        PERMISSION_REQUEST_FILE_SELECTION_CODE
    )
}
/**
 * Requests the microphone permission (FILE_SELECTION).
 *
 * @return `true` if the permission is already granted; `false` otherwise.
 */
fun requestMicrophonePermissionForCall(context: AppCompatActivity): Boolean {
    return PermissionHelper(context).ensureRecordAudioPermission(
        PERMISSION_REQUEST_FILE_SELECTION_FOR_CALL_CODE
    )
}

/**
 * Requests microphone and camera permissions.
 * The camera permission is only checked once the microphone permission is granted.
 *
 * @return `true` if both permissions are already granted; `false` otherwise.
 */
fun requestMicrophoneAndCameraPermissions(context: AppCompatActivity): Boolean {
    val permissionHelper = PermissionHelper(context)
    // 32 + 3 = 35, distinct from 32 used by requestMicrophonePermissionForCall and 36 used for the
    // camera, so the combined flow's results can be told apart.
    val isRecorderPermissionRequested = permissionHelper.ensureRecordAudioPermission(
        PERMISSION_REQUEST_FILE_SELECTION_FOR_CALL_CODE+3
    )
    // Short-circuits, so the camera is requested only once audio is already granted and at most
    // one dialog shows per call.
    return isRecorderPermissionRequested && permissionHelper.ensureCameraPermission(
        PERMISSION_REQUEST_ACCESS_CAMERA_FOR_CALL_CODE
    )
}
