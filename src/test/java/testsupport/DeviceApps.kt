package testsupport

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.provider.Settings
import org.robolectric.Shadows.shadowOf

/**
 * The phone's own apps that answer what the app hands to others (the permission dialog, pickers, camera,
 * browser, mail, SMS, share sheet, app settings, Play services' sign-in): with checkActivities on, only an intent that
 * nothing handles fails to start.
 */
fun installDeviceApps(app: Application) {
    val packages = shadowOf(app.packageManager)
    fun handles(component: ComponentName, vararg actions: String) {
        packages.addActivityIfNotPresent(component)
        for (action in actions) for (data in 0..2) packages.addIntentFilterForActivity(component, IntentFilter(action).apply {
            listOf(Intent.CATEGORY_DEFAULT, Intent.CATEGORY_BROWSABLE, Intent.CATEGORY_OPENABLE).forEach(::addCategory)
            if (data == 1) addDataType("*/*")
            if (data == 2) listOf("content", "file", "http", "https", "mailto", "smsto", "package").forEach(::addDataScheme)
        })
    }
    handles(ComponentName(app.packageManager.permissionControllerPackageName, "GrantPermissions"), PackageManager.ACTION_REQUEST_PERMISSIONS)
    handles(ComponentName("device.apps", "Picker"), Intent.ACTION_VIEW, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT,
        Intent.ACTION_OPEN_DOCUMENT_TREE, MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_CHOOSER, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    handles(ComponentName("device.apps", "Messages"), Intent.ACTION_SENDTO)
    handles(ComponentName("com.google.android.gms", "SignIn"), "com.google.android.gms.auth.GOOGLE_SIGN_IN")
}
