/*
 * Runs the settings screen: it builds a fixed list of numbered SettingsItem rows, sends each
 * tapped id to another activity or a dialog, and shows the signed-in user in a header fed by
 * ProfileViewModel. Setting a chat background spans the activity result flow: launchCamera or
 * launchGalleryPicker starts a request, onActivityResult matches its request code, a handle method
 * copies the image into cache, ImageCropDialog crops it, and applyCroppedBitmap saves the result
 * and writes its path to storage.backgroundImage. Logout is requested through AuthViewModel, and
 * its logoutResult observer then starts SessionClearService. Database and log files leave the app
 * as ACTION_SEND shares of FileProvider content URIs.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.backup.DataHelper
import app.backup.DialogHelper
import app.backup.FileHelper
import app.backup.ImageHelper
import app.backup.showShortToast
import app.backup3.PreferenceStore
import app.call.session.CallSettingsStore
import app.call.status.ChatHelper
import app.garvaza.BackgroundImageRemovalSheet
import app.conversation.AuthViewModel
import app.conversation.ProfileViewModel
import app.dialog.ImageCropDialog
import app.dialog.LanguageDialog
import app.dialog.MqttSettingsDialog
import app.dialog.NotificationPriorityDialog
import app.logging.FileLogger as Logger
import app.permission.PermissionFlow
import app.ui.adapter.LogFileAdapter
import app.ui.binding.SettingsMenuBinding
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.service.SessionClearService
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import settings.SettingsAdapter
import settings.SettingsItem

@AndroidEntryPoint
class SettingsMenuActivity : BaseSettingsMenuActivity(), SettingsAdapter.Listener {
    private val logTag = "SettingsActivity"
    /**
     * Created on first use. Only exportDatabase reads it.
     */
    private val preferenceStore: PreferenceStore by lazy { PreferenceStore(this) }
    /**
     * One lazy instance serves both the logout alert and the export progress dialog, so the object
     * that shows the progress dialog is the same one that later dismisses it.
     */
    private val dialogHelper by lazy { DialogHelper(this) }
    /**
     * Assigned by launchCamera before the capture starts and restored in onCreate after
     * recreation. handleCapturedImage reads this same file when the camera result returns.
     */
    private lateinit var capturedBackgroundImageFile: File
    /**
     * Assigned in onCreate before any view is touched, so later methods may use it without a
     * check.
     */
    lateinit var binding: SettingsMenuBinding
    lateinit var adapter: SettingsAdapter

    @Inject
    lateinit var callSettingStorage: CallSettingsStore
    /**
     * Obtained from ViewModelProvider with this activity as owner, so the same instance outlives a
     * recreate, such as the one triggered by a language change.
     */
    private val profileViewModel: ProfileViewModel by lazy { ViewModelProvider(this)[ProfileViewModel::class.java] }
    /**
     * Lazy, so it is only looked up when the Android 14+ branch of allowLockScreenNotifications
     * first needs it.
     */
    private val notificationManager: NotificationManager by lazy { applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val authViewModel: AuthViewModel by viewModels()
    /**
     * Path of the cache copy that was handed to the crop dialog. applyCroppedBitmap deletes that
     * file once the cropped version is saved.
     */
    private var backgroundImagePath: String? = null
    /**
     * Holds the raw number without the added "+". It stays "" until the first User arrives, and
     * that value is what HelpActivity receives if it is opened earlier.
     */
    private var userNumber: String? = ""
    private var croppedBitmap: Bitmap? = null

    /**
     * Each User emission redraws the profile header through bindUser.
     */
    private val userObserver = Observer<User> { user ->
        bindUser(user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any pending camera result is delivered, so handleCapturedImage can read
        // the file even after the activity was recreated while the camera app was in front.
        savedInstanceState?.getString("capturedBackgroundImageFile")?.let { capturedBackgroundImageFile = File(it) }
        binding = SettingsMenuBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // The adapter must exist before setupRecycler attaches it and submits the list.
        adapter = SettingsAdapter(this)

        // The order matters: the toolbar is set up first, then the recycler takes the adapter
        // created above, then the LiveData observers start filling the header.
        setupToolbar()
        setupRecycler()
        observeProfile()
        observeViewModels()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A lateinit property is only set once a camera launch has happened. Reading it earlier
        // would throw UninitializedPropertyAccessException, so the save step checks first.
        if (::capturedBackgroundImageFile.isInitialized) {
            outState.putString("capturedBackgroundImageFile", capturedBackgroundImageFile.absolutePath)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored silently, and no toast is shown.
        if (resultCode == Activity.RESULT_OK) {
            // These request codes have to match the ones passed to startActivityForResult in
            // launchGalleryPicker (15) and launchCamera (9).
            when (requestCode) {
                // gallery pick
                15 -> handlePickedImage(data)
                // camera capture
                9 -> handleCapturedImage()
            }
        }
    }

    /**
     * Called back once a permission request succeeds. Code 10 is the one checkCameraPermission
     * passes, so the camera launch resumes and creates a fresh temp file.
     */
    override fun onPermissionGranted(requestCode: Int) {
        // camera permission request
        if (requestCode == 10) {
            launchCamera()
            ChatHelper.trackPermissionSelect(
                application as MyApp,
                getString(R.string.firebase_event_permission_camera_allowed)
            )
        }
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.settings)
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupRecycler() {
        // Tapping the profile header opens UpdateProfileActivity through openUpdateProfile.
        binding.constraintLayoutProfile.setOnClickListener {
            openUpdateProfile()
        }
        binding.settingsRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.settingsRecyclerView.adapter = adapter
        // The list is built once per activity instance. After a language change, recreate rebuilds
        // it, so the titles are read again in the new locale.
        adapter.submitList(buildSettingsItems())
    }

    /**
     * Each number here is the key that onItemClicked switches on, and the order of the add calls
     * is the on-screen order. Renumbering a row means changing the matching branch in
     * onItemClicked.
     */
    private fun buildSettingsItems(): ArrayList<SettingsItem> {
        val list = ArrayList<SettingsItem>()

        list.add(
            SettingsItem(
                1,
                getString(R.string.all_chat_media),
                R.drawable.ic_settings_all_chat_media
            )
        )

        list.add(
            SettingsItem(
                2,
                getString(R.string.archived_chats),
                R.drawable.ic_settings_hidden_chat
            )
        )

        list.add(
            SettingsItem(
                3,
                getString(R.string.blocked_contacts),
                R.drawable.ic_settings_block_user
            )
        )

        list.add(
            SettingsItem(
                4,
                getString(R.string.backup),
                R.drawable.ic_settings_backup
            )
        )

        list.add(
            SettingsItem(
                5,
                getString(R.string.media_settings),
                R.drawable.ic_settings_auto_download
            )
        )
        list.add(
            SettingsItem(
                6,
                getString(R.string.change_default_background),
                R.drawable.change_background
            )
        )

        list.add(
            SettingsItem(
                7,
                getString(R.string.app_language),
                R.drawable.ic_settings_app_language
            )
        )

        list.add(
            SettingsItem(
                8,
                getString(R.string.account_str),
                R.drawable.ic_account_icon_profile
            )
        )

        list.add(
            SettingsItem(
                9,
                getString(R.string.help),
                R.drawable.ic_settings_help
            )
        )

        list.add(
            SettingsItem(
                10,
                getString(R.string.logout),
                R.drawable.ic_exit_group
            )
        )

        return list
    }

    /**
     * Most ids open an activity or a dialog directly. For id 9, userNumber goes along as the
     * "phone_number" extra, so it may be "" or null before a User has been bound.
     */
    override fun onItemClicked(item: SettingsItem) {
        when (item.itemId) {
            // openActivity only uses the class of the instance passed in. The object itself is
            // never started.
            1 -> openActivity(AllChatsMediaActivity())
            2 -> openActivity(ArchivedChatsActivity())
            3 -> openActivity(BlockedContactActivity())
            4 -> openActivity(BackupActivity())
            5 -> openActivity(MediaSettingsActivity())
            6 -> showBackgroundOptions()
            7 -> showLanguageDialog()
            8 -> openActivity(MyAccountActivity())
            9 -> startActivity(Intent(this, HelpActivity::class.java).putExtra("phone_number", userNumber))
            10 -> showLogoutDialog()
            11 -> showLogFileChooser()
            12 -> exportDatabase()
            13 -> showNotificationPriorityDialog()
            14 -> showCallSettingsDialog()
            15 -> allowLockScreenNotifications()
        }
    }

    private fun observeProfile() {
        profileViewModel.userLiveData.observe(this, userObserver)
    }

    private fun observeViewModels() {
        // Any logoutResult emission, whatever its value, leads to clearSession.
        authViewModel.logoutResult.observe(this) {
            clearSession()
        }
        // The message shown is a fixed string resource. The emitted error value is not displayed.
        authViewModel.errorMessage.observe(this) {
            Toast.makeText(this, getString(R.string.login_error_service), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Glide center-crops the picture into the header and uses the default profile drawable per
     * DataHelper.glideOptions. The number shown gets a leading plus sign, for example "15551234"
     * becomes "+15551234", "+4412" stays as it is, and null is passed through unchanged.
     */
    private fun bindUser(user: User) {
        Glide.with(this)
            .load(user.picture)
            .centerCrop()
            .apply(
                DataHelper.glideOptions(R.drawable.default_profile_image)
            )
            .into(binding.profileImage)

        binding.profileName.text = user.name
        var number = user.number
        if (number != null && !number.startsWith("+")) {
            number = "+$number"
        }
        binding.profileStatus.text = number
        // The unprefixed value is stored, e.g. "15551234" rather than "+15551234".
        userNumber = user.number
    }

    private fun showLanguageDialog() {
        // Reads the device-wide locale from Resources.getSystem, not the app's own configuration.
        // If no locale exists, it falls back to "en".
        val currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        val currentLanguageCode = currentLocale?.language ?: "en"
        val languageDialog = LanguageDialog(this, storage, currentLanguageCode)
        // Snapshot taken before the dialog opens. On dismiss, the activity is recreated only when
        // storage.backupAccount has changed, so cancelling without a change does not reload the
        // screen.
        val oldLanguage = storage.backupAccount
        languageDialog.setOnDismissListener {
            if (oldLanguage != storage.backupAccount) {
                recreate()
            }
        }
        languageDialog.show()
    }

    /**
     * The positive button calls logout(1) and the neutral button calls logout(2), matching the
     * "this device" and "all devices" labels. The negative button only closes the alert.
     */
    private fun showLogoutDialog() {
        dialogHelper.showAlertDialog(
            getString(R.string.logout_prompt),
            object : DialogHelper.ThreeChoiceListener {
                override fun onPositive() {
                    authViewModel.logout(1)
                }

                override fun onNegative() {
                }

                override fun onNeutral() {
                    authViewModel.logout(2)
                }
            },
            positiveText = getString(R.string.logout_from_this_device),
            neutralText = getString(R.string.logout_for_all_devices),
            cancelable = true,
            isDarkTheme = isDarkTheme(this)
        )
    }

    private fun showBackgroundOptions() {
        // A background counts as set only when the stored path is non-null and non-empty.
        // removeBackgroundImage writes "", so after removal the sheet reports no image.
        var isImageSet = false
        val bgImageFilePath = storage.backgroundImage
        if (bgImageFilePath != null && bgImageFilePath.isNotEmpty()) {
            isImageSet = true
        }

        val bottomSheet = BackgroundImageRemovalSheet.newInstance(isImageSet)
        // The option id chosen in the sheet is forwarded to applyBackgroundOption.
        bottomSheet.clickListener = { itemId ->
            applyBackgroundOption(itemId)
        }
        bottomSheet.show(
            supportFragmentManager,
            "GroupBackgroundImageOption"
        )
    }

    /**
     * Ids 1, 2 and 9 mean camera, gallery and remove. Any other id does nothing.
     */
    private fun applyBackgroundOption(option: Int) {
        when (option) {
            // camera
            1 -> launchCamera()

            // gallery
            2 -> launchGalleryPicker()

            // remove photo
            9 -> removeBackgroundImage()
        }
    }

    private fun shareDatabaseFile(dbFile: File) {
        val packageName = applicationContext.packageName
        // The authority is the package name plus ".provider". FileProvider.getUriForFile throws
        // IllegalArgumentException if the file is not under a path configured for that authority.
        val dbFileUri = FileProvider.getUriForFile(this, "$packageName.provider", dbFile)

        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "application/octet-stream"
        share.putExtra(Intent.EXTRA_STREAM, dbFileUri)
        share.putExtra(Intent.EXTRA_SUBJECT, "Exported database")
        // Without this read grant, the receiving app could not open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(share)
    }

    /**
     * Works like shareDatabaseFile, but shares as text/plain with "log.txt" as the subject.
     */
    private fun shareLogFile(logFile: File) {
        val packageName = applicationContext.packageName
        val logFileUri = FileProvider.getUriForFile(this, "$packageName.provider", logFile)

        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_STREAM, logFileUri)
        share.putExtra(Intent.EXTRA_SUBJECT, "log.txt")
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(share)
    }

    /**
     * Request code 15 brings the picked URI back into handlePickedImage.
     */
    private fun launchGalleryPicker() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, 15)
    }

    /**
     * The temp file is created before the permission check. When permission is missing, the
     * request is made instead and onPermissionGranted calls this method again, which replaces the
     * file. The camera writes to EXTRA_OUTPUT, so handleCapturedImage reads the file rather than
     * the result intent.
     */
    private fun launchCamera() {
        capturedBackgroundImageFile = File(ImageHelper(this).createTempImagePath())
        if (checkCameraPermission()) {
            val outputFileUri = FileProvider.getUriForFile(
                this,
                "com.ccp.comm.provider",
                capturedBackgroundImageFile.absoluteFile
            )
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            startActivityForResult(intent, 9)
        }
    }

    /**
     * Deletes the stored image file and then sets the path to "", which showBackgroundOptions
     * treats as no background.
     */
    private fun removeBackgroundImage() {
        val tempImagePath = storage.backgroundImage
        ChatHelper.deleteFile(tempImagePath)
        storage.backgroundImage = ""
        showShortToast(this, getString(R.string.background_removed_successfully))
    }

    /**
     * A null path is ignored. Otherwise the file is shown in ImageCropDialog, and the crop result
     * is handled later in applyCroppedBitmap.
     */
    private fun applyBackgroundImage(imagePath: String?) {
        if (imagePath != null) {
            val imagePathUri = Uri.fromFile(File(imagePath))
            val imageCropDialog = ImageCropDialog(this)
            imageCropDialog.show(imagePathUri) { croppedBitmap ->
                applyCroppedBitmap(croppedBitmap)
            }
        }
    }

    /**
     * Called from the crop dialog callback after the handler has already set backgroundImagePath.
     */
    private fun applyCroppedBitmap(croppedBitmap: Bitmap?) {
        this.croppedBitmap = croppedBitmap
        croppedBitmap?.let {
            ImageHelper(this).encodeToBase64(it)
        }

        // A null bitmap gives an empty imageUrl, so storage.backgroundImage becomes "" and the
        // background reads as unset.
        val imageUrl = croppedBitmap?.let { ImageHelper(this).saveToCacheFile(it) } ?: ""
        storage.backgroundImage = imageUrl
        // Removes the intermediate cache copy now that the cropped image has its own file.
        ChatHelper.deleteFile(backgroundImagePath!!)

        showShortToast(this, getString(R.string.background_update_successfully))
    }

    /**
     * A missing data URI throws inside the try block and ends in the same toast as a failed copy.
     */
    private fun handlePickedImage(data: Intent?) {
        try {
            val fileUri = data?.data!!
            val imagePath = FileHelper(this).copyUriToCache(fileUri)
            if (imagePath != null) {
                applyBackgroundImage(imagePath)
                // Assigned right after the crop dialog opens. The crop callback that reads it only
                // runs once the user confirms the crop.
                backgroundImagePath = imagePath
            } else {
                showShortToast(this, getString(R.string.something_went_wrong))
            }
        } catch (e: Exception) {
            showShortToast(this, getString(R.string.something_went_wrong))
        }
    }

    /**
     * Copies the camera output into cache, then deletes the original temp file once the copy
     * exists. If the copy fails, the temp file is kept and only a toast is shown.
     */
    private fun handleCapturedImage() {
        try {
            val fileUri = Uri.fromFile(capturedBackgroundImageFile)
            val imagePath = FileHelper(this).copyUriToCache(fileUri)
            if (imagePath != null) {
                applyBackgroundImage(imagePath)
                capturedBackgroundImageFile.delete()
                backgroundImagePath = imagePath
            } else {
                showShortToast(this, getString(R.string.something_went_wrong))
            }
        } catch (e: Exception) {
            showShortToast(this, getString(R.string.something_went_wrong))
        }
    }

    /**
     * Checkbox index 0 maps to the audio bridge flag and index 1 to the video room flag. Each
     * toggle is written to callSettingStorage at once, and OK only closes the dialog.
     */
    private fun showCallSettingsDialog() {
        val items: Array<CharSequence> = arrayOf(
            "Skip audio bridge", "Skip video room"
        )

        // create a boolean array to show the default checked items in the dialog
        val isSelected = booleanArrayOf(
            callSettingStorage.isSkipAudioBridge(),
            callSettingStorage.isSkipVideoRoom()
        )
        val builder = AlertDialog.Builder(this)
        // set the title of the dialog
        builder.setTitle("Call Setting Option (Debug Only)")
        builder.setMultiChoiceItems(items, isSelected) { _, which, b ->
            when (which) {
                0 -> {
                    callSettingStorage.setSkipAudioBridge(b)
                }

                1 -> {
                    callSettingStorage.setSkipVideoRoom(b)
                }
            }
        }
        builder.setPositiveButton(
            "OK", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }
        )
        builder.show()
    }

    /**
     * Lists the files in the "logs" folder under the external files directory. If the folder is
     * missing or empty, a "No log file found" message is shown instead of a list.
     */
    private fun showLogFileChooser() {
        val logDir = File(getExternalFilesDir(null), "logs")
        // The adapter's click lambda captures this variable before it is assigned. It is set just
        // before show, so it is filled by the time any row can be tapped.
        var logFileDialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Select log file to share")

        if (logDir.exists()) {
            val logFiles = logDir.listFiles()
            val tempList = mutableListOf<File>()

            logFiles?.forEach { file ->
                tempList.add(file)
            }

            // sort by file name in descending order
            val sortedFiles = tempList.sortedByDescending { it.name }

            val sortedList = ArrayList<File>(sortedFiles)

            if (!sortedList.isEmpty()) {
                // Create a custom adapter for the dialog
                val adapter =
                    LogFileAdapter(
                        context = this,
                        fileList = sortedList,
                        itemClickListener = { file ->
                            shareLogFile(file)
                            logFileDialog?.dismiss()
                        }
                    )

                // Set the custom adapter to the dialog
                builder.setAdapter(adapter) { dialog, which -> }
            } else {
                builder.setMessage("No log file found")
            }
        } else {
            builder.setMessage("No log file found")
        }

        // When the activity is finishing, the dialog is not created at all.
        if (!isFinishing) {
            val dialog = builder.create()
            logFileDialog = dialog
            dialog.show()
        }
    }

    private fun showMqttSettingsDialog() {
       MqttSettingsDialog(this, storage).show()
    }

    /**
     * The dialog gets the inherited storage.
     */
    private fun showNotificationPriorityDialog() {
        NotificationPriorityDialog(this, storage).show()
    }

    /**
     * Blocks touches on the window and shows a non-cancelable progress dialog, then exports on the
     * inherited IO scope. After about one second it reports on the UI thread, where a null file
     * means failure, and after about one more second it restores touch. The window therefore
     * ignores taps for at least two seconds.
     */
    private fun exportDatabase() {
        val myApp = application as MyApp
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        dialogHelper.showProgressWithCancelable(false, getString(R.string.exporting))

        getIoScope().launch {
            val dbFile = preferenceStore.exportDatabase(myApp.persistenceStorage.dbName)
            delay(1000)
            runOnUiThread {
                if (dbFile == null) {
                    showShortToast(this@SettingsMenuActivity, "Exportation failed!")
                } else {
                    showShortToast(this@SettingsMenuActivity, "Exportation successful.")
                    shareDatabaseFile(dbFile)
                }
                // This dismiss runs on both the success path and the failure path.
                dialogHelper.dismissProgressDialog()
            }
            delay(1000)
            runOnUiThread {
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            }
        }
    }

    /**
     * The service receives "session_expired" under "extra.message.type". It is called only from
     * the logoutResult observer.
     */
    private fun clearSession() {
        val sessionClearIntent = Intent(this, SessionClearService::class.java)
        sessionClearIntent.putExtra("extra.message.type", "session_expired")
        startService(sessionClearIntent)
    }

    private fun isDarkTheme(context: Context): Boolean {
        // Masks uiMode down to its night bits, so the result is true only when night mode is
        // explicitly on. Undefined counts as not dark.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    private fun checkCameraPermission(): Boolean {
        // Request code 10 is the value onPermissionGranted checks before relaunching the camera.
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_ATTACH, 10)
    }

    /**
     * When the lowercased manufacturer equals the one vendor string checked here, it opens that
     * vendor's permission editor by explicit class name for this package. Otherwise, on Android
     * 14+, it opens the full-screen-intent settings unless canUseFullScreenIntent is already true.
     * Below Android 14 it only shows a toast.
     */
    fun allowLockScreenNotifications() {
        when {
            Build.MANUFACTURER.lowercase(Locale.getDefault()) == "xiaomi" -> {
                Logger.peekInstance()?.logDebug(
                    logTag,
                    "for xiaomi " + Build.MANUFACTURER
                )
                val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
                intent.putExtra("extra_pkgname", packageName)
                startActivity(intent)
            }

            else -> {
                Logger.peekInstance()?.logDebug(
                    logTag, "for non-xiaomi " + Build.MANUFACTURER

                )

                // Because the SDK level is checked here first, openFullScreenIntentSettings is
                // only called from this path on Android 14 or above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (!notificationManager.canUseFullScreenIntent()) {
                        openFullScreenIntentSettings(this)
                    } else {
                        showShortToast(
                            this,
                            "Lock screen notification is already allowed for your device"
                        )
                    }
                } else {
                    showShortToast(
                        this,
                        "This feature is only available for Android 14 or above"
                    )
                }
            }
        }
    }

    /**
     * Sends userType CHAT_TYPE_INDIVIDUAL_CHAT (2) and updateUserProfile = true to
     * UpdateProfileActivity.
     */
    private fun openUpdateProfile() {
        val intent = Intent(this, UpdateProfileActivity::class.java)
        intent.putExtra("userType", CHAT_TYPE_INDIVIDUAL_CHAT)
        intent.putExtra("updateUserProfile", true)
        startActivity(intent)
    }

    /**
     * On Android 14+, opens the system page for managing this package's full-screen intent
     * permission, addressed by a "package:" URI built from context.packageName.
     */
    fun openFullScreenIntentSettings(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val intent =
                Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } else {
            throw NotImplementedError(
                "An operation is not implemented: " +
                        "VERSION.SDK_INT < UPSIDE_DOWN_CAKE doesn't require this " +
                        "full screen intent alert permission now. But, if it requires " +
                        "in future, we need to call appropriate action intent here."
            )
        }
    }

    /**
     * Only activity.javaClass is used to build an explicit Intent. The instance passed in is
     * thrown away.
     */
    private fun openActivity(activity: Activity) {
        startActivity(Intent(this, activity.javaClass))
    }

    companion object {
        /**
         * Passed as the "userType" extra when the profile editor is opened from the header.
         */
        private const val CHAT_TYPE_INDIVIDUAL_CHAT = 2

    }
}
