/*
 * Drives Android runtime-permission requests for fixed request codes, each mapped to an array of
 * manifest permissions. startRequest records a pending code and permission array, then returns
 * true when all are already granted or shows a dialog: a continue dialog whose callback makes the
 * system request, or a blocked dialog when PermissionStorage flags a permission. The host activity
 * must forward onRequestPermissionsResult and onActivityResult, which act only on the pending
 * code, update the stored flags, clear the pending state and then notify the listener. The request
 * paths do nothing without a pending code, so startRequest must run first.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import app.dialog.ContinueMessageDialog
import app.dialog.SettingsPermissionDialog
import com.ccp.comm.R

/**
 * Permission flow engine.
 *
 * The pending request code and permissions are kept in memory; the
 * "Don't ask again" flag of each permission is persisted in [PermissionStorage].
 */
class PermissionFlow(
    private val activity: AppCompatActivity,
    private val listener: PermissionResultListener? = null
) {

    /**
     * Every call receives the pending code given to startRequest, not the key used to look up
     * permissions, and no call is made when a request turns out to be fully granted up front; with
     * a null listener no outcome is reported at all.
     */
    interface PermissionResultListener {
        fun onPermissionGranted(requestCode: Int)
        fun onPermissionDenied(requestCode: Int)
    }

    /**
     * Codes 10000 to 10016 are the keys of requestPermissionMap and the cases in startRequest; any
     * other code makes startRequest and isGrantedForRequest return false.
     */
    companion object {
        const val TAG = "PermissionFlowHelper"
        const val REQUEST_MICROPHONE_CALL = 10000
        const val REQUEST_CAMERA_MICROPHONE = 10001
        const val REQUEST_MICROPHONE_RECORD = 10002
        const val REQUEST_CAMERA_ATTACH = 10003
        const val REQUEST_CONTACT_ATTACH = 10004
        const val REQUEST_MICROPHONE_VR = 10005
        const val REQUEST_LOCATION_ATTACH = 10006
        const val REQUEST_STORAGE_AUDIO = 10007
        const val REQUEST_STORAGE_VIDEO = 10008
        const val REQUEST_STORAGE_DOCUMENT = 10009
        const val REQUEST_STORAGE_IMAGE = 10010
        const val REQUEST_STORAGE_SHARE = 10011
        const val REQUEST_CAMERA_PROFILE = 10012
        const val REQUEST_CONTACT_FNF = 10013
        const val REQUEST_STORAGE_BACKUP = 10014
        const val REQUEST_BLUETOOTH_CONNECT = 10015
        const val REQUEST_NOTIFICATIONS = 10016
    }

    /**
     * Several of these arrays hold the same single permission, but each is a distinct array mapped
     * to its own request code and passed with that code's own rationale and blocked strings.
     */
    private val audioAndCamera = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.CAMERA
    )
    private val audio = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )
    private val audioRecord = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )
    private val camera = arrayOf(
        Manifest.permission.CAMERA
    )
    private val contacts = arrayOf(
        Manifest.permission.READ_CONTACTS
    )
    private val audioVoice = arrayOf(
        Manifest.permission.RECORD_AUDIO
    )
    private val location = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * WRITE_EXTERNAL_STORAGE is only checked by areAllGranted on API 23 to 28, so outside that
     * range every storage request counts as granted and needs no prompt.
     */
    private val storageAudio = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val storageVideo = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val storageDocument = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val storageImage = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val storageShare = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val cameraProfile = arrayOf(
        Manifest.permission.CAMERA
    )
    private val contactsFnf = arrayOf(
        Manifest.permission.READ_CONTACTS
    )
    private val storageBackup = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val bluetooth = arrayOf(
        Manifest.permission.BLUETOOTH_CONNECT
    )
    /**
     * POST_NOTIFICATIONS is only checked on API 33 and above; below that areAllGranted treats it
     * as granted.
     */
    private val notifications = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    )

    /**
     * Read by startRequest to pick the pending permissions and by isGrantedForRequest; a code
     * missing from the map yields false in both.
     */
    private val requestPermissionMap = HashMap<Int, Array<String>>().apply {
        put(REQUEST_MICROPHONE_CALL, audio)
        put(REQUEST_CAMERA_MICROPHONE, audioAndCamera)
        put(REQUEST_MICROPHONE_RECORD, audioRecord)
        put(REQUEST_CAMERA_ATTACH, camera)
        put(REQUEST_CONTACT_ATTACH, contacts)
        put(REQUEST_MICROPHONE_VR, audioVoice)
        put(REQUEST_LOCATION_ATTACH, location)
        put(REQUEST_STORAGE_AUDIO, storageAudio)
        put(REQUEST_STORAGE_VIDEO, storageVideo)
        put(REQUEST_STORAGE_DOCUMENT, storageDocument)
        put(REQUEST_STORAGE_IMAGE, storageImage)
        put(REQUEST_STORAGE_SHARE, storageShare)
        put(REQUEST_CAMERA_PROFILE, cameraProfile)
        put(REQUEST_CONTACT_FNF, contactsFnf)
        put(REQUEST_STORAGE_BACKUP, storageBackup)
        put(REQUEST_BLUETOOTH_CONNECT, bluetooth)
        put(REQUEST_NOTIFICATIONS, notifications)
    }

    /**
     * pendingRequestCode is -1 when idle and holds the caller's pendingCode while a request is in
     * flight; pendingPermissions holds the array for that request, and clearPendingRequest resets
     * both together.
     */
    private var pendingPermissions: Array<String>? = null
    private var pendingRequestCode = -1
    /**
     * Flags are set true by onRequestPermissionsResult when a denial comes with no system
     * rationale and set false on any grant; isAnyPermanentlyDenied reads them to choose the
     * blocked dialog.
     */
    private val storage = PermissionStorage(activity)
    /**
     * Holds the SettingsPermissionDialog shown by showBlockedDialog, while permissionDialog holds
     * the ContinueMessageDialog shown by showRationaleDialog; each show dismisses a still-showing
     * one before replacing it.
     */
    private var rationaleDialog: SettingsPermissionDialog? = null
    private var permissionDialog: ContinueMessageDialog? = null

    // ──────────────────────────────────────────────────────────────────────
    // Framework callbacks
    // ──────────────────────────────────────────────────────────────────────

    /** Forward onActivityResult(). */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // -1 is the idle value of pendingRequestCode, so it is rejected before the comparison
        // below could match an idle flow.
        if (requestCode == -1) return
        if (requestCode == pendingRequestCode) {
            // A cancelled result re-evaluates the pending permissions against what is granted now,
            // reporting grant or denial from that; any other result code is reported as a denial
            // straight away.
            if (resultCode == Activity.RESULT_CANCELED) {
                // Re-check permissions against pendingPermissions
                handlePermissionsResult(pendingPermissions!!)
            } else {
                listener?.onPermissionDenied(requestCode)
                clearPendingRequest()
            }
        }
    }

    /** Forward onRequestPermissionsResult(). */
    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        if (requestCode == pendingRequestCode) {
            // An empty grant array counts as a denial, so a request that returns no results
            // reports onPermissionDenied instead of a grant.
            var anyDenied = grantResults.isEmpty()
            for ((i, perm) in permissions.withIndex()) {
                // Example: permissions [RECORD_AUDIO, CAMERA] with grants [GRANTED, DENIED] sets
                // the audio flag false, flags CAMERA only if the system would no longer show its
                // rationale, and ends in onPermissionDenied.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    storage.setPermissionStored(perm, false)
                } else {
                    anyDenied = true
                    if (isPermissionPermanentlyDenied(perm)) {
                        storage.setPermissionStored(perm, true)
                    }
                }
            }
            // Pending state is cleared before the listener runs, so a listener that calls
            // startRequest again starts from a clean state and its new code is not wiped
            // afterwards.
            clearPendingRequest()
            if (!anyDenied) {
                listener?.onPermissionGranted(requestCode)
            } else {
                listener?.onPermissionDenied(requestCode)
            }
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Permission requests
    // ──────────────────────────────────────────────────────────────────────

    /**
     * Record the pending request, then start the permission request based on [requestCode].
     * Returns false for an unknown [requestCode].
     */
    fun startRequest(requestCode: Int, pendingCode: Int): Boolean {
        // requestCode only selects the permission set and dialog strings; pendingCode is what the
        // system request and the listener carry. E.g. startRequest(REQUEST_CAMERA_ATTACH, 42)
        // stores [CAMERA] and 42; if the camera is granted it clears that state and returns true
        // with no callback, otherwise it shows a dialog, returns false, and the result later
        // arrives as code 42.
        val permissions = requestPermissionMap[requestCode] ?: return false
        pendingPermissions = permissions
        // Set before the when below, because requestPermissionsWithRationale and
        // requestPermissionsFromSystem do nothing while pendingRequestCode is negative; a negative
        // pendingCode therefore shows no dialog and requests nothing.
        pendingRequestCode = pendingCode
        var handled = false
        // Each branch passes the same array stored in pendingPermissions; only the
        // camera-plus-microphone case takes its own path, which can ask for just the missing half.
        when (requestCode) {
            REQUEST_CAMERA_MICROPHONE -> handled = requestCameraAndMicrophone()
            REQUEST_MICROPHONE_CALL -> handled = requestIfNeeded(
                audio,
                R.string.permission_request_microphone_call,
                R.string.permission_blocked_microphone_call
            )

            REQUEST_MICROPHONE_RECORD -> handled = requestIfNeeded(
                audioRecord,
                R.string.permission_request_microphone_voice_record,
                R.string.permission_blocked_microphone_voice_record
            )

            REQUEST_CAMERA_ATTACH -> handled = requestIfNeeded(
                camera,
                R.string.permission_request_camera_attach_camera_photo,
                R.string.permission_blocked_camera_attach_camera_photo
            )

            REQUEST_CONTACT_ATTACH -> handled = requestIfNeeded(
                contacts,
                R.string.permission_request_contact_attach_contact,
                R.string.permission_blocked_contact_attach_contact
            )

            REQUEST_MICROPHONE_VR -> handled = requestIfNeeded(
                audioVoice,
                R.string.permission_request_microphone_vr_call,
                R.string.permission_blocked_microphone_vr_call
            )

            REQUEST_LOCATION_ATTACH -> handled = requestIfNeeded(
                location,
                R.string.permission_request_location_attach_location,
                R.string.permission_blocked_location_attach_location
            )

            REQUEST_STORAGE_SHARE -> handled = requestIfNeeded(
                storageShare,
                R.string.permission_request_external_storage_share_from_external,
                R.string.permission_blocked_external_storage_share_from_external
            )

            REQUEST_STORAGE_AUDIO -> handled = requestIfNeeded(
                storageAudio,
                R.string.permission_request_external_storage_attach_audio,
                R.string.permission_blocked_external_storage_attach_audio
            )

            REQUEST_STORAGE_VIDEO -> handled = requestIfNeeded(
                storageVideo,
                R.string.permission_request_external_storage_attach_video,
                R.string.permission_blocked_external_storage_attach_video
            )

            REQUEST_STORAGE_DOCUMENT -> handled = requestIfNeeded(
                storageDocument,
                R.string.permission_request_external_storage_attach_document,
                R.string.permission_blocked_external_storage_attach_document
            )

            REQUEST_STORAGE_IMAGE -> handled = requestIfNeeded(
                storageImage,
                R.string.permission_request_external_storage_attach_image,
                R.string.permission_blocked_external_storage_attach_image
            )

            REQUEST_CAMERA_PROFILE -> handled = requestIfNeeded(
                cameraProfile,
                R.string.permission_request_camera_change_profile_photo,
                R.string.permission_blocked_camera_change_profile_photo
            )

            REQUEST_CONTACT_FNF -> handled = requestIfNeeded(
                contactsFnf,
                R.string.permission_request_contact_connect_fnf,
                R.string.permission_blocked_contact_connect_fnf
            )

            REQUEST_STORAGE_BACKUP -> handled = requestIfNeeded(
                storageBackup,
                R.string.permission_request_external_storage_backup,
                R.string.permission_blocked_external_storage_backup
            )

            REQUEST_BLUETOOTH_CONNECT -> handled = requestIfNeeded(
                bluetooth,
                R.string.permission_request_bluetooth_connect,
                R.string.permission_blocked_bluetooth_connect
            )

            REQUEST_NOTIFICATIONS -> handled = requestIfNeeded(
                notifications,
                R.string.permission_request_notification,
                R.string.permission_request_notification
            )
        }
        // True only when nothing needed asking; false means a dialog was shown, or nothing
        // happened when pendingCode is negative, and any outcome arrives later through the
        // listener.
        return handled
    }

    /**
     * Returns true if all requested permissions are already granted (no prompt needed).
     * @return true if all were already granted — caller
     * should proceed immediately; false if a rationale dialog or system
     * request has been triggered.
     */
    private fun requestIfNeeded(
        permissions: Array<String>,
        @StringRes rationaleRes: Int,
        @StringRes blockedRes: Int
    ): Boolean {
        // Granted permissions also have their stored flags cleared, so a permission later granted
        // in system settings no longer leads to the blocked dialog.
        val alreadyGranted = areAllGranted(permissions)
        var handled: Boolean = false
        if (alreadyGranted) {
            clearFlags(permissions)
            // No listener call on this path; the true return value is the only signal, and
            // dropping the pending state makes a later result with that code be ignored.
            clearPendingRequest()
            handled = true
        } else {
            requestPermissionsWithRationale(permissions, rationaleRes, blockedRes)
        }
        return handled
    }

    /**
     * Show rationale dialog → requestPermissions, or the blocked dialog when a
     * permission is flagged as permanently denied. Does nothing without a pending request.
     */
    private fun requestPermissionsWithRationale(
        permissions: Array<String>,
        @StringRes rationaleRes: Int,
        @StringRes blockedRes: Int
    ) {
        // Stops calls made without a pending request, such as requestPermissionWithRationale
        // invoked directly or after the pending state was cleared.
        if(pendingRequestCode< 0) return

        // A single flagged permission in the array switches to the blocked dialog, even when the
        // others could still be asked for.
        if (!isAnyPermanentlyDenied(permissions)) {
            // The system request is made only from the continue callback handed to the dialog;
            // until that runs, the pending state stays as startRequest set it.
            showRationaleDialog(rationaleRes) {
                requestPermissionsFromSystem(permissions)
            }
        } else {
            showBlockedDialog(blockedRes)
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // Multi-permission requests
    // ──────────────────────────────────────────────────────────────────────

    fun requestCameraAndMicrophone(): Boolean {
        // hasPermission gives the same answer here as areAllGranted's generic branch. Both granted
        // returns true; both missing asks for the pair with the video-call strings; one missing
        // asks only for that one, so the flag check covers just it, while pendingPermissions still
        // holds both for a cancelled onActivityResult re-check.
        val audioGranted = hasPermission(Manifest.permission.RECORD_AUDIO)
        val cameraGranted = hasPermission(Manifest.permission.CAMERA)
        val both = audioGranted && cameraGranted
        var handled = false
        if (both) {
            clearFlags(audioAndCamera)
            clearPendingRequest()
            handled = true
        } else if (!audioGranted && !cameraGranted) {
            requestPermissionsWithRationale(
                audioAndCamera,
                R.string.permission_request_camera_microphone_video_call,
                R.string.permission_blocked_camera_microphone_video_call
            )
        } else if (!cameraGranted) {
            requestPermissionWithRationale(
                Manifest.permission.CAMERA,
                R.string.permission_request_camera_video_call,
                R.string.permission_blocked_camera_video_call
            )
        } else if (!audioGranted) {
            requestPermissionWithRationale(
                Manifest.permission.RECORD_AUDIO,
                R.string.permission_request_microphone_video_call,
                R.string.permission_blocked_microphone_video_call
            )
        }
        return handled
    }

    /**
     * Inherits the pending-code guard and the stored-flag check of
     * requestPermissionsWithRationale.
     */
    fun requestPermissionWithRationale(
        permission: String,
        @StringRes rationaleRes: Int,
        @StringRes blockedRes: Int
    ) {
        requestPermissionsWithRationale(arrayOf(permission), rationaleRes, blockedRes)
    }

    // ──────────────────────────────────────────────────────────────────────
    // System permission request
    // ──────────────────────────────────────────────────────────────────────

    fun requestSinglePermission(permission: String) {
        // Skips the rationale dialog and the stored-flag check and goes straight to the system
        // request, but only while a pending code is set.
        if (pendingRequestCode >= 0) {
            requestPermissionsFromSystem(arrayOf(permission))
        }
    }

    /**
     * The pending code is used as the system request code so onRequestPermissionsResult can match
     * it. Below API 23 nothing is requested and no result follows; there areAllGranted and
     * hasPermission report every permission granted, so the startRequest paths return true first.
     */
    private fun requestPermissionsFromSystem(permissions: Array<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pendingRequestCode >= 0) {
            activity.requestPermissions(permissions, pendingRequestCode)
        }
    }

    // ──────────────────────────────────────────────────────────────────────
    // State queries
    // ──────────────────────────────────────────────────────────────────────

    fun clearFlag(permission: String) {
        clearFlags(arrayOf(permission))
    }

    /**
     * Writes false for each permission; used after a confirmed grant so the blocked dialog is not
     * chosen for it again.
     */
    fun clearFlags(permissions: Array<String>) {
        for (perm in permissions) {
            storage.setPermissionStored(perm, false)
        }
    }

    /**
     * Unlike startRequest, this neither touches the pending state nor clears flags.
     */
    fun isGrantedForRequest(requestCode: Int): Boolean {
        val permissions = requestPermissionMap[requestCode] ?: return false
        return areAllGranted(permissions)
    }

    fun isPermissionGranted(permission: String): Boolean {
        return hasPermission(permission)
    }

    /**
     * Reads only the stored flags, not the live system state, so a flagged permission stays
     * blocked until a grant path writes false for it.
     */
    fun isAnyPermanentlyDenied(permissions: Array<String>): Boolean {
        return permissions.any { storage.isPermissionStored(it) }
    }

    /**
     * Dismisses both dialogs without changing the pending state or notifying the listener.
     */
    fun dismissDialogs() {
        rationaleDialog?.dismissDialog()
        permissionDialog?.dismissDialog()
    }

    // ──────────────────────────────────────────────────────────────────────
    // Dialogs
    // ──────────────────────────────────────────────────────────────────────

    fun showRationaleDialog(@StringRes rationaleRes: Int, onContinue: () -> Unit) {
        // A still-showing continue dialog is dismissed before the field is replaced, so the field
        // never loses track of a dialog that is still on screen.
        if (permissionDialog != null && permissionDialog!!.isDialogShowing()) {
            permissionDialog!!.dismissDialog()
        }
        permissionDialog = ContinueMessageDialog(
            activity, rationaleRes, onContinue
        )
        permissionDialog!!.showDialog()
    }

    fun showBlockedDialog(@StringRes blockedRes: Int) {
        if (rationaleDialog != null && rationaleDialog!!.isDialogShowing()) {
            rationaleDialog!!.dismissDialog()
        }
        rationaleDialog = SettingsPermissionDialog(
            activity, blockedRes, pendingRequestCode, {
                val requestCode = pendingRequestCode
                clearPendingRequest()
                listener?.onPermissionDenied(requestCode)
            })
        rationaleDialog!!.showDialog()
    }

    // ──────────────────────────────────────────────────────────────────────
    // Pending request lifecycle
    // ──────────────────────────────────────────────────────────────────────

    private fun clearPendingRequest() {
        // -1 is the idle value; onActivityResult rejects it explicitly and the request paths test
        // for a negative code.
        pendingRequestCode = -1
        pendingPermissions = null
    }

    // ──────────────────────────────────────────────────────────────────────
    // Internal helpers
    // ──────────────────────────────────────────────────────────────────────

    /** True when the system would not show a rationale for [permission]. */
    private fun isPermissionPermanentlyDenied(permission: String): Boolean {
        // Consulted only right after a denial, when a missing rationale means the user chose not
        // to be asked again; onRequestPermissionsResult then sets the stored flag.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * Handle the result of a permission check.
     *
     * If all [permissions] are granted, their flags are cleared and the listener
     * is notified of the grant; otherwise the listener is notified of the denial.
     * The pending request is cleared before the listener runs.
     */
    fun handlePermissionsResult(permissions: Array<String>) {
        // pendingRequestCode is read before it is cleared. Flags are cleared only on a full
        // grant and are not set on denial.
        val allGranted = areAllGranted(permissions)
        val requestCode = pendingRequestCode
        clearPendingRequest()

        // Unlike onRequestPermissionsResult, the outcome comes from a live check of every
        // permission, e.g. a pair where only CAMERA is now granted reports onPermissionDenied.
        if (allGranted) {
            clearFlags(permissions)
            listener?.onPermissionGranted(requestCode)
        } else {
            listener?.onPermissionDenied(requestCode)
        }
    }

    /** Returns true if the permission itself is granted (not just "all"). */
    private fun hasPermission(permission: String): Boolean {
        // Below API 23 permissions are granted at install time, so every permission reports true
        // there.
        val sdk = Build.VERSION.SDK_INT
        return (sdk < Build.VERSION_CODES.M) ||
                (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
    }

    /** True when every requested permission is already granted. */
    fun areAllGranted(permissions: Array<String>): Boolean {
        // Returns false at the first permission that is checked and not granted; a permission
        // whose check is skipped for the running API level counts as granted, and an empty array
        // returns true.
        for (perm in permissions) {
            when (perm) {
                Manifest.permission.POST_NOTIFICATIONS -> {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                        if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)
                            return false
                    }
                }

                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    // External storage permissions are only checked from api 23 up to api 28
                    val sdk = Build.VERSION.SDK_INT
                    // E.g. on API 30 WRITE_EXTERNAL_STORAGE is skipped, so REQUEST_STORAGE_IMAGE
                    // is treated as granted without any prompt.
                    if (sdk in Build.VERSION_CODES.M..Build.VERSION_CODES.P) {
                        if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)
                            return false
                    }
                }

                else -> {
                    // Camera, microphone, contacts, location and Bluetooth permissions land here
                    // and are checked on every level from API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)
                            return false
                    }
                }
            }
        }
        return true
    }
}
