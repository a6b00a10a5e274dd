/*
 * Camera attachment block built on ImageApp: its dock entry launches the system camera, which
 * writes a photo into a new PNG cache file. A dock click first asks the host through asyncMethods
 * whether camera permission is held. If it is, capture starts at once; otherwise the block
 * registers for the permission result, and onRequestPermissionsResult starts capture only on a
 * grant. The capture intent hands the photo's content URI to the camera app and, as AppIntentData,
 * to the host's result handling.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import app.backup.FileHelper
import app.permission.PermissionFlow
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import java.io.File

class CameraApp : ImageApp() {
    init {
        super.id = 11
        this.contentType = ContentType.Camera
    }

    /**
     * Replaced with a new cache file on every launch; it is the file the camera writes into.
     */
    private var capturedImageFile: File? = null

    private fun openCameraActivity() {
        capturedImageFile = FileHelper(context!!).createPngCacheFile()
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws; the forced non-null context throws if none is attached.
        val photoUri = FileProvider.getUriForFile(
            context!!,
            "com.ccp.comm.provider",
            capturedImageFile?.absoluteFile!!
        )

        val captureImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Lets the camera app read the content URI it is handed as the output target.
        captureImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // With EXTRA_OUTPUT set, the camera writes the full image to photoUri instead of returning
        // a thumbnail in the result.
        captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        // Tag the intent with the requesting app and its request code
        captureImageIntent.putExtra("extra_app_id", id)
        captureImageIntent.putExtra(
            "extra_request_code_for_activity_result",
            REQUEST_CODE_APP_DOCK_USE_OLD_INTENT
        )

        asyncMethods?.startActivityForResult(
            captureImageIntent,
            this,
            AppIntentData.AppIntentDataUriList(photoUri)
        )
    }

    override fun getAppBottomDock(): View? {
        val inflater = LayoutInflater.from(context)
        val view =
            inflater.inflate(R.layout.layout_imageapp_appdock, null)

        val dockIcon = view.findViewById<ImageView>(R.id.attachmentTypeIcon)
        dockIcon.setImageResource(R.drawable.camera_attachment)
        val dockTitle = view.findViewById<TextView>(R.id.attachmentTypeTitle)
        dockTitle.text = context?.getString(R.string.camera)

        return view
    }

    override fun onAppDockViewClicked(): Boolean {

        // Throws if asyncMethods is null, since the returned Boolean is forced non-null.
        val permissionState = asyncMethods?.onMenuItemSelected(PermissionFlow.REQUEST_CAMERA_ATTACH)!!

        if (permissionState) {

            openCameraActivity()
        } else {
            asyncMethods?.onPermissionResult(PermissionFlow.REQUEST_CAMERA_ATTACH, this)
        }

        // Reports the click as handled in both branches.
        return true
    }

    override fun onRequestPermissionsResult(isGranted: Boolean) {
        // A denial does nothing, so the user must tap the dock again to retry.
        if (isGranted)
            openCameraActivity()
    }
}
