/*
 * Runs as a helper screen with an empty layout that either lets the user pick a gallery image or
 * take a camera photo, with the image ending up in the file path passed in EXTRA_PATH. onCreate
 * reads the path and the action, which defaults to pick, and starts the matching external activity
 * unless saved state shows one is already running. Camera capture first goes through the
 * permission helper with request code 10, and the grant callback for that code calls launchCamera
 * again. In onActivityResult, a camera result needs no further work because the file is already
 * written, while a gallery result is compressed into the path by ImageHelper; the caller learns
 * the outcome only from the result code.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.backup.ImageHelper
import app.permission.PermissionFlow
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import app.logging.FileLogger
import app.call.status.ChatHelper
import java.io.File

class ImagePickHelperActivity : ChatActivity() {

    private var photoPath: String? = null
    private var action: String? = null
    // Set once the picker or camera is started; a recreated screen then waits for its result.
    private var launched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        photoPath = intent.getStringExtra(EXTRA_PATH)
        action = intent.action
        if (action == null) action = ACTION_PICK

        // Without a target path neither flow has anywhere to write the image, so the caller gets
        // RESULT_CANCELED at once.
        if (photoPath == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        // Restoring the flag keeps a recreated activity from opening a second picker or camera
        // while the first is still showing; on a fresh start savedInstanceState is null, so the
        // comparison gives false.
        launched = savedInstanceState?.getBoolean(STATE_LAUNCHED) == true
        if (!launched) {
            when (action) {
                ACTION_PICK -> launchGalleryPicker()
                ACTION_CAPTURE -> launchCamera()
            }
        }
    }


    private fun launchGalleryPicker() {
        FileLogger.d(TAG, "launching gallery picker")
        val pick = Intent(Intent.ACTION_PICK)
        pick.type = "image/*"
        // 15: gallery pick request
        startActivityForResult(pick, 15)
        launched = true
    }


    private fun launchCamera() {
        FileLogger.d(TAG, "launching camera picker")
        val file = File(photoPath!!)
        // If this returns false, the camera is not started and launched stays false;
        // onPermissionGranted with code 10 calls this method again.
        if (hasCameraPermission()) {
            // The camera app writes straight into the file behind this content URI, so its result
            // intent carries no image and onActivityResult only has to report success.
            val outputFileUri = FileProvider.getUriForFile(this, "com.ccp.comm.provider", file.absoluteFile)
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            }
            // 9: camera capture request
            startActivityForResult(camera, 9)
            launched = true
        }
    }

    // 10 is the request code reported back to the permission callbacks
    private fun hasCameraPermission(): Boolean {
        return permissionHelper.startRequest(
            PermissionFlow.REQUEST_CAMERA_PROFILE,
            10
        )
    }

    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            10 -> {
                launchCamera()
                ChatHelper.trackPermissionSelect(
                    application as MyApp,
                    getString(R.string.firebase_event_permission_camera_allowed)
                )
            }
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            10 -> {
                ChatHelper.trackPermissionSelect(
                    application as MyApp,
                    getString(R.string.firebase_event_permission_camera_denied)
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_LAUNCHED, launched)
    }

    /**
     * A missing data intent or URI makes the !! throw, and that is handled the same way as a
     * failure while compressing: RESULT_CANCELED is set. The activity finishes in both cases.
     */
    private fun handlePickedImage(data: Intent?) {
        try {
            val helper = ImageHelper(this)
            helper.compressToFile(data?.data!!, outputPath = photoPath)
            setResult(RESULT_OK)
        } catch (ex: Exception) {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        FileLogger.d(TAG, "on activity result for $requestCode and $resultCode")
        // Any other code, such as RESULT_CANCELED when the user backs out of the picker or camera,
        // is passed to the caller unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Code 9 is the camera, and the photo is already in photoPath.
                9 -> {
                    setResult(RESULT_OK)
                    finish()
                }
                15 -> {
                    handlePickedImage(data)
                }
            }
        } else {
            setResult(resultCode)
            finish()
        }
    }

    companion object {

        private const val TAG = "OpenPickerHelperActivit"
        const val EXTRA_PATH = "path"
        const val ACTION_PICK = "action.pick"
        const val ACTION_CAPTURE = "action.capture"
        private const val STATE_LAUNCHED = "state.launched"
    }
}
