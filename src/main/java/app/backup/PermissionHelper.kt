package app.backup

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

/**
 * Every ensure method returns true right away when the permission is held or the API level is
 * below 23. Below 23, permissions are granted at install time. Otherwise it starts a request and
 * returns false. The user's answer arrives later in the activity's onRequestPermissionsResult,
 * tagged with the request code used here, so each code must be told apart there.
 */
class PermissionHelper(var context: AppCompatActivity) {

    /**
     * Function to check and request READ_CONTACTS permission.
     * This method uses the requestPermissions API on API 23+ (Android 6.0) and up.
     *
     * @return true if permission is already granted, false otherwise.
     */
    fun ensureContactsPermission(): Boolean {
        // Check if we are running on Android version 6.0 (API 23) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the READ_CONTACTS permission has been granted
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                context.requestPermissions(
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    1 // Request code for READ_CONTACTS permission
                )
                // False means the dialog was started, not that contacts access was refused. The
                // result comes back under code 1.
                return false // Return false to indicate permission request is pending
            }
        }
        // Return true indicating the permission is granted
        return true
    }

    /**
     * Function to check and request ACCESS_FINE_LOCATION permission.
     * This method uses the requestPermissions API on API 23+ (Android 6.0) and up.
     *
     * @return true if permission is already granted, false otherwise.
     */
    fun ensureLocationPermission(): Boolean {
        // Check if we are running on Android version 6.0 (API 23) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the ACCESS_FINE_LOCATION permission has been granted
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                context.requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    16 // Request code for ACCESS_FINE_LOCATION permission
                )
                // The location result comes back under the fixed code 16. Callers cannot choose a
                // different code.
                return false // Return false to indicate permission request is pending
            }
        }
        // Return true indicating the permission is granted
        return true
    }

    /**
     * Function to check and request WRITE_EXTERNAL_STORAGE permission.
     * This method uses the requestPermissions API on API 23+ (Android 6.0) and up.
     *
     * @return true if permission is already granted, false otherwise.
     */
    fun ensureExternalStoragePermission(requestCode: Int = 7): Boolean {
        // Check if we are running on Android version 6.0 (API 23) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the WRITE_EXTERNAL_STORAGE permission has been granted
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                context.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode // Request code for WRITE_EXTERNAL_STORAGE permission
                )
                // Uses the same permission and default code 7 as ensureWriteStoragePermission, so
                // the two results look identical unless callers pass different codes.
                return false // Return false to indicate permission request is pending
            }
        }
        // Return true indicating the permission is granted
        return true
    }

    /**
     * Function to check and request WRITE_EXTERNAL_STORAGE permission.
     * This method uses the requestPermissions API on API 23+ (Android 6.0) and up.
     *
     * @return true if permission is already granted, false otherwise.
     */
    fun ensureWriteStoragePermission(requestCode: Int = 7): Boolean {
        // Check if we are running on Android version 6.0 (API 23) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the WRITE_EXTERNAL_STORAGE permission has been granted
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                context.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode // Request code for WRITE_EXTERNAL_STORAGE permission
                )
                // Behaves exactly like ensureExternalStoragePermission, including the default code
                // 7.
                return false // Return false to indicate permission request is pending
            }
        }
        // Return true indicating the permission is granted
        return true
    }

    /**
     * Function to check and request RECORD_AUDIO permission.
     * This method uses the requestPermissions API on API 23+ (Android 6.0) and up.
     *
     * @return true if permission is already granted, false otherwise.
     */
    fun ensureRecordAudioPermission(requestCode: Int = 30): Boolean {
        // Check if we are running on Android version 6.0 (API 23) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the RECORD_AUDIO permission has been granted
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                context.requestPermissions(
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    requestCode // Request code for RECORD_AUDIO permission
                )
                // The default code is 30. Callers in PermissionRequests pass their own codes so
                // each flow can recognise its result.
                return false // Return false to indicate permission request is pending
            }
        }
        // Return true indicating the permission is granted
        return true
    }

    /**
     * Function to check and request Accounts permission.
     * This method uses the requestPermissions API on API 23+ (Android 6.0) and up.
     *
     * @return true if permission is already granted, false otherwise.
     */
    fun ensureAccountsPermission(): Boolean {
        // Check if we are running on Android version 6.0 (API 23) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the ACCOUNTS permission has been granted
            if (context.checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                context.requestPermissions(
                    arrayOf(Manifest.permission.GET_ACCOUNTS),
                    27 // Request code for Accounts permission
                )
                // The GET_ACCOUNTS result comes back under the fixed code 27.
                return false // Return false to indicate permission request is pending
            }
        }
        // Return true indicating the permission is granted
        return true
    }

    /**
     * Function to check and request CAMERA permission.
     * This method uses the requestPermissions API on API 23+ (Android 6.0) and up.
     *
     * @return true if permission is already granted, false otherwise.
     */
    fun ensureCameraPermission(requestCode: Int = 10): Boolean {
        // Check if we are running on Android version 6.0 (API 23) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the CAMERA permission has been granted
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission not granted, request it
                context.requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    requestCode // Request code for CAMERA permission
                )
                // The default code is 10. The call flow passes 36 instead.
                return false // Return false to indicate permission request is pending
            }
        }
        // Return true indicating the permission is granted
        return true
    }

}
