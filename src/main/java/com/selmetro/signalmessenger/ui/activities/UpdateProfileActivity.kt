/*
 * Runs the screen for setting up a first profile or editing an existing one. It fills the form,
 * lets the user capture, pick, crop or reset a profile picture, and sends the name, announcement
 * and image through NewChatViewModel. The "updateUserProfile" extra chooses the mode. When it is
 * true, the screen stays open after saving and shows the announcement and number fields; otherwise
 * a successful save moves on to auto backup or home. Images flow from the sheet option to the
 * camera (request 9, after permission request 10) or the gallery (request 15), then through
 * onActivityResult, compression and ImageCropDialog into profileBitmap, which saveProfile writes
 * to a temp file.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Selection
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.permission.PermissionFlow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import app.backup.CharCountWatcher
import app.backup.DataHelper
import app.backup.ImageHelper
import app.backup.RangeInputFilter
import app.backup.ToastHelper
import app.backup3.PreferenceStore
import app.call.status.ChatHelper
import app.garvaza.ProfileImageSheetFragment
import app.dialog.ImageCropDialog
import app.ui.binding.UpdateProfileBinding
import androidx.core.content.ContextCompat
import java.io.File

/**
 * onPermissionGranted and onPermissionDenied override ChatActivity hooks, and permissionHelper is
 * not declared here; this screen reacts only to request code 10, the one checkCameraPermission
 * passes.
 */
class UpdateProfileActivity : ChatActivity() {

    companion object {
        const val TAG = "UpdateProfileActivity"
    }

    /**
     * Holds the latest cropped picture. It is null until a crop finishes and is set back to null
     * by setupDefaultImage. saveProfile writes it to a temp file, and loadProfileImage uses it as
     * the thumbnail.
     */
    private var profileBitmap: Bitmap? = null
    lateinit var binding: UpdateProfileBinding
    /**
     * The lazy delegate fetches the system service on the first hideKeyboard call, which comes
     * after the activity has a context.
     */
    private val inputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * ViewModelProvider scoped to this activity returns the same NewChatViewModel after a
     * configuration change, so its LiveData survives recreation.
     */
    private val viewModel: NewChatViewModel by lazy {
        ViewModelProvider(this).get(NewChatViewModel::class.java)
    }

    private lateinit var singularToast: ToastHelper

    /**
     * Set by observeUser from the loaded user's picture and passed to
     * ProfileImageSheetFragment.newInstance. It stays false for a first-time profile.
     */
    private var hasPicture: Boolean = false

    /**
     * Filled in onCreateOptionsMenu; onPrepareOptionsMenu uses let because it may still be null.
     */
    private var doneMenuItem: MenuItem? = null
    /**
     * Only written in launchCamera and onCreate; onSaveInstanceState checks isInitialized before
     * reading it.
     */
    lateinit var capturedImageFile: File

    override fun onPermissionGranted(requestCode: Int) {
        // 10 is the camera permission request
        if (requestCode == 10) {
            // Retries the whole capture, so launchCamera makes a new temp file path and checks the
            // permission again.
            launchCamera()
            ChatHelper.trackPermissionSelect(
                application as MyApp,
                getString(R.string.firebase_event_permission_camera_allowed)
            )
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        if (requestCode == 10) {
            ChatHelper.trackPermissionSelect(
                application as MyApp,
                getString(R.string.firebase_event_permission_camera_denied)
            )
        }
    }

    internal fun startConversationService() {
        val intent = Intent(this, ConversationService::class.java)
        ServiceLauncher.launch(this, intent, ServiceLauncher.ServiceType.ConversationService)
    }

    /**
     * Example: a userType of 2 registers the observer and then refreshes. A userType of 1, or a
     * missing extra (read as -1), skips both and leaves the form empty. The observer is registered
     * first so it is active when the refresh delivers a user.
     */
    private fun loadUserIfEditing() {
        if (intent.hasExtra("userType") &&
            intent.getIntExtra("userType", -1) == 2
        ) {
            observeUser()
            viewModel.refreshCurrentUser()
        }
    }

    /**
     * Callback target for the crop dialog. It stores the bitmap for saveProfile and shows it at
     * once.
     */
    private fun setCroppedBitmap(croppedBitmap: Bitmap) {
        profileBitmap = croppedBitmap
        showProfileImage(croppedBitmap)
    }

    // Options of the profile image sheet: 1 camera, 2 gallery, 8 delete picture
    private fun handleImageOption(option: Int) {
        when (option) {
            1 -> launchCamera()
            2 -> launchGalleryPicker()
            8 -> setupDefaultImage()
        }
    }

    /**
     * Reached from sheet option 1 and from onPermissionGranted. When checkCameraPermission returns
     * false, no capture intent starts here, and the permission callback calls back into this
     * method.
     */
    private fun launchCamera() {
        val imageHelper = ImageHelper(this)
        // capturedImageFile is assigned here and restored in onCreate after recreation, so
        // handleCapturedImage can read it when the capture result arrives.
        capturedImageFile = File(imageHelper.createTempImagePath())

        if (checkCameraPermission()) {
            // FileProvider throws IllegalArgumentException if this authority does not match a
            // provider declared for the app.
            val imageUri = FileProvider.getUriForFile(
                this, "com.ccp.comm.provider",
                capturedImageFile.absoluteFile
            )

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // The camera writes the image to capturedImageFile instead of returning it in the
            // result, which is why handleCapturedImage ignores the result intent.
            startActivityForResult(intent, 9)
        }
    }

    private fun launchGalleryPicker() {
        // The picked image arrives as a content URI in data.data, read by handlePickedImage.
        val galleryIntent = Intent(Intent.ACTION_PICK)
        galleryIntent.type = "image/*"
        startActivityForResult(galleryIntent, 15)
    }

    /**
     * This resets the shown image and clears any earlier crop. On success it closes
     * in edit mode and navigates on otherwise, matching saveProfile.
     */
    private fun setupDefaultImage() {
        // Clearing the bitmap means a later saveProfile sends an empty image path.
        profileBitmap = null
        val options = DataHelper.glideOptions(R.drawable.default_avatar)
        Glide.with(this)
            .load(R.drawable.default_avatar)
            .apply(options)
            .into(binding.profileImage)

        viewModel.checkProfileResult().observe(this) { isSucceed ->
            if (isSucceed == true) {
                if (intent.getBooleanExtra("updateUserProfile", false)) {
                    finish()
                } else {
                    navigateAfterSave()
                }
            } else {
                // Any value other than true, including null, shows the generic error toast.
                singularToast.showResToast(R.string.something_went_wrong, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * The gallery URI is compressed to a file before cropping. A null path leaves the current
     * picture unchanged and only shows a toast.
     */
    private fun handlePickedImage(data: Intent?) {
        val imageHelper = ImageHelper(this)
        val selectedUri = data?.data
        val imagePath = imageHelper.compressToFile(selectedUri!!)
        if (imagePath != null) {
            loadImageFromPath(imagePath)
        } else {
            singularToast.showShortTextToast("Could not save the image! Please try again")
        }
    }

    /**
     * Reads capturedImageFile, so it depends on launchCamera or the onCreate restore having set
     * it. The raw capture is deleted only when compression returns a path; on failure the file
     * stays on disk.
     */
    private fun handleCapturedImage() {
        val imageHelper = ImageHelper(this)
        val selectedUri = Uri.fromFile(capturedImageFile)
        val imagePath = imageHelper.compressToFile(selectedUri, true)
        if (imagePath != null) {
            loadImageFromPath(imagePath)
            capturedImageFile.delete()
        } else {
            singularToast.showShortTextToast("Could not save the image! Please try again")
        }
    }

    private fun hideKeyboard() {
        // Every view in the window shares the same token, so the name field's token closes the
        // keyboard whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(binding.profileNameEditText.windowToken, 0)
    }

    /**
     * Example: with the text "Ana", length() is 3, so the cursor lands after the last character.
     */
    fun EditText.focusAtEnd() {
        requestFocus()
        setSelection(length())
    }

    private fun checkCameraPermission(): Boolean {
        // Returns the result of permissionHelper.startRequest; launchCamera starts the capture
        // only on true.
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_PROFILE, 10)
    }

    /**
     * Both callbacks return false, so Glide still sets the loaded drawable, or the error drawable,
     * on the target.
     */
    private class ProfileImageListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            if (e != null) {
                e.message
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            return false
        }
    }

    /**
     * Returning false leaves the action unconsumed, so the keyboard's default Done handling still
     * runs after the callback.
     */
    fun EditText.setOnEditorDoneAction(callback: () -> Unit) {
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) callback()
            return@setOnEditorActionListener false
        }
    }

    /**
     * The order matters. The binding must be inflated and set before any view is touched, and
     * singularToast must exist before any observer registered by loadUserIfEditing can show a
     * toast.
     */
    private fun initialize() {
        binding = UpdateProfileBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        singularToast = ToastHelper(this)

        binding.profileImage.setOnClickListener { showImageOptions() }
        // Called without a bitmap, so addImageIcon keeps the icon from the layout.
        showProfileImage()
        setupToolbar()
        configureEditMode()
        loadUserIfEditing()
        configureNameField()
        configureAnnouncementField()
        // The keyboard's Done action, the done button and the menu item in onOptionsItemSelected
        // all lead to saveProfile.
        binding.profileNameEditText.setOnEditorDoneAction {
            saveProfile()
        }
        binding.doneButton.setOnClickListener { saveProfile() }
    }

    /**
     * A backupFrequency of -1 opens auto backup setup, and any other value goes home. With no
     * stored backupTestSettings, neither branch runs and the activity stays open.
     */
    private fun navigateAfterSave() {
        val preferences = PreferenceStore(this)
        val settings = preferences.backupTestSettings

        if (settings != null) {
            if (settings.backupFrequency == -1) {
                goToAutoBackup()
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }
    }

    private fun goToAutoBackup() {
        startActivity(Intent(this, AutoBackupActivity::class.java))
        finish()
    }

    private fun observeUser() {
        // Runs on every emission, so a later refresh overwrites whatever the user has typed into
        // the three fields.
        viewModel.currentUserLiveData.observe(this) { currentUser ->
            if (currentUser != null) {
                hasPicture = !currentUser.picture.isNullOrEmpty()

                binding.profileNameEditText.setText(currentUser.name)
                binding.profileAnnouncementEditText.setText(currentUser.userAnnouncement)
                binding.profileMobileNumberEditText.setText(currentUser.number)

                // Puts the cursor after the loaded name; for example, a five-letter name places it
                // at 5.
                Selection.setSelection(binding.profileNameEditText.text, binding.profileNameEditText.text.length)

                val options = DataHelper.glideOptions(R.drawable.default_avatar)
                Glide.with(this@UpdateProfileActivity)
                    .load(currentUser.picture)
                    .apply(options)
                    .into(binding.profileImage)

                // Only a non-empty picture switches to the camera icon; a null or empty one keeps
                // the layout's icon.
                currentUser.picture?.let {
                    if (it.isNotEmpty()) {
                        binding.addImageIcon.setImageResource(R.drawable.camera_white_16)
                    }
                }
            }
        }
    }

    /**
     * A null path does nothing. The crop dialog hands its bitmap to setCroppedBitmap.
     */
    private fun loadImageFromPath(imagePath: String?) {
        if (imagePath != null) {
            val uri = Uri.fromFile(File(imagePath))
            val cropDialog = ImageCropDialog(this)
            cropDialog.show(uri) { croppedBitmap -> setCroppedBitmap(croppedBitmap) }
        }
    }

    /**
     * Requires the extra to be both present and true. setupToolbar and onPrepareOptionsMenu only
     * test that it is present, so an extra of false gets the edit title and menu item but the
     * first-time layout here.
     */
    private fun configureEditMode() {
        val isEditMode =
            intent.hasExtra("updateUserProfile") &&
                intent.getBooleanExtra("updateUserProfile", false)

        if (isEditMode) {
            binding.layoutVrGirdBackground.root.visibility = View.GONE

            binding.profileNameEditText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.edit_black_24, 0
            )
            binding.profileAnnouncementEditText.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.edit_black_24, 0
            )
        } else {
            binding.layoutVrGirdBackground.root.visibility = View.VISIBLE
        }
    }

    private fun configureAnnouncementField() {
        val isEditMode =
            intent.hasExtra("updateUserProfile") &&
                intent.getBooleanExtra("updateUserProfile", false)

        if (isEditMode) {
            binding.profileAnnouncementLayout.visibility = View.VISIBLE
            binding.profileMobileNumberLayout.visibility = View.VISIBLE
            // Using += appends to the existing filters array, keeping any filters set in the
            // layout. The watcher below uses the same limit of 200 for the counter view.
            binding.profileAnnouncementEditText.filters += RangeInputFilter(0, 200)
            binding.profileAnnouncementEditText.addTextChangedListener(
                CharCountWatcher(
                    binding.profileAnnouncementEditText,
                    200,
                    binding.profileAnnouncementCounterTextView
                )
            )
        } else {
            binding.profileAnnouncementLayout.visibility = View.GONE
            binding.profileMobileNumberLayout.visibility = View.GONE
        }
    }

    private fun configureNameField() {
        // The name gets the same pairing with a limit of 25: the filter, plus a watcher that
        // drives profileNameCounterTextView.
        binding.profileNameEditText.filters += RangeInputFilter(0, 25)
        binding.profileNameEditText.addTextChangedListener(
            CharCountWatcher(
                binding.profileNameEditText,
                25,
                binding.profileNameCounterTextView
            )
        )
    }

    /**
     * The bitmap defaults to null, which initialize relies on. Only a real bitmap switches
     * addImageIcon to the camera icon.
     */
    private fun showProfileImage(profileAvatar: Bitmap? = null) {
        val options = DataHelper.glideOptions(R.drawable.default_avatar)
        Glide.with(this)
            .load(profileAvatar)
            .apply(options)
            .into(binding.profileImage)

        if (profileAvatar != null) {
            binding.addImageIcon.setImageResource(R.drawable.camera_white_16)
        }
    }

    private fun setupToolbar() {
        // Sets the first-time title and centred gravity, which are replaced below whenever the
        // extra is present, whatever its value.
        binding.setupScreenToolbar.toolbarTitle.text = getString(R.string.setup_your_profile_page)
        binding.setupScreenToolbar.toolbarTitle.gravity = Gravity.CENTER_HORIZONTAL

        if (intent.hasExtra("updateUserProfile")) {
            binding.setupScreenToolbar.toolbarTitle.text = getString(R.string.setup_your_profile)
            binding.setupScreenToolbar.toolbarTitle.gravity = Gravity.LEFT

            // The back arrow appears only when the extra is true, and tapping it closes the screen
            // without saving.
            if (intent.getBooleanExtra("updateUserProfile", false)) {
                setSupportActionBar(binding.setupScreenToolbar.setupScreenToolbar)
                binding.setupScreenToolbar.setupScreenToolbar.navigationIcon =
                    ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
                binding.setupScreenToolbar.setupScreenToolbar.setNavigationOnClickListener {
                    finish()
                    hideKeyboard()
                }
            }
        }
    }

    private fun showImageOptions() {
        // The option number the sheet reports goes to handleImageOption; "profileImageOption" is
        // the fragment's tag in the manager.
        val bottomSheet = ProfileImageSheetFragment.newInstance(hasPicture)
        bottomSheet.clickListener = { option ->
            handleImageOption(option)
        }
        bottomSheet.show(supportFragmentManager, "profileImageOption")
    }

    private fun saveProfile() {
        // Both fields are trimmed, so a name made only of spaces counts as empty: it shows
        // profile_error and never reaches the view model.
        val name = binding.profileNameEditText.text.toString().trim()
        val announcement = binding.profileAnnouncementEditText.text.toString().trim()
        if (name.isNotEmpty()) {
            binding.doneButton.showProgress()
            // This stays false unless the extra is present and true, the same test
            // configureEditMode uses.
            var isEditRequest = false

            if (intent.hasExtra("updateUserProfile")) {
                isEditRequest = intent.getBooleanExtra("updateUserProfile", false)
            }

            if (isEditRequest) {
                binding.linearProgressBar.visibility = View.VISIBLE
            }
            profileBitmap?.let { ImageHelper(this).encodeToBase64(it) }
            val bitmap = profileBitmap
            // Without a cropped bitmap, the path is empty and no temp file is written.
            val imagePath: String = if (bitmap != null) ImageHelper(this).saveToTempFile(bitmap) else ""

            // Each save observes a new LiveData. In edit mode the screen stays and restores the
            // button and bar; a first-time success hands off to navigateAfterSave.
            viewModel.updateProfile(
                this, name, null, imagePath,
                isEditRequest, isEditRequest, announcement
            ).observe(this) {
                if (isEditRequest) {
                    if (it is Resource.Success) {
                        // A non-empty returned picture URL is loaded, with the local bitmap shown
                        // as the thumbnail meanwhile.
                        if (it.data.picture?.isNotEmpty() == true)
                            loadProfileImage(it.data.picture)
                        binding.doneButton.hideProgress()
                        binding.linearProgressBar.visibility = View.GONE
                        singularToast.showTextToast(getString(R.string.profile_update_sucessful), Toast.LENGTH_SHORT)
                    } else if (it is Resource.Failure) {
                        singularToast.showTextToast(it.exception.message, Toast.LENGTH_SHORT)
                        binding.doneButton.hideProgress()
                        binding.linearProgressBar.visibility = View.GONE
                    }
                } else {
                    if (it is Resource.Success) {
                        navigateAfterSave()
                    } else if (it is Resource.Failure) {
                        singularToast.showTextToast(it.exception.message, Toast.LENGTH_SHORT)
                        binding.doneButton.hideProgress()
                        binding.linearProgressBar.visibility = View.GONE
                    }
                }
            }
        } else {
            // hideProgress runs here even though showProgress was not called, which keeps the
            // button in its idle state.
            binding.doneButton.hideProgress()
            singularToast.showShortTextToast(getString(R.string.profile_error))
        }
    }

    private fun loadProfileImage(imageUrl: String?) {
        // A circle crop plus the default avatar as placeholder and error image keep the view round
        // and filled while the URL loads or if it fails.
        val options = RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(this@UpdateProfileActivity)
            .load(imageUrl)
            .thumbnail(
                Glide.with(this@UpdateProfileActivity)
                    .load(profileBitmap)
                    .apply(RequestOptions().circleCrop())
            )
            .listener(ProfileImageListener())
            .apply(options)
            .into(binding.profileImage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are dropped for both requests, so the previous picture stays.
        if (resultCode == Activity.RESULT_OK) {
            // 15: gallery pick, 9: camera capture
            when (requestCode) {
                15 -> handlePickedImage(data)
                9 -> handleCapturedImage()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before initialize. When the key is absent, the lateinit field stays unset until
        // launchCamera assigns it.
        savedInstanceState?.getString("capturedImageFile")?.let { capturedImageFile = File(it) }
        initialize()
        // Starts the service on every onCreate, including recreation after rotation.
        startConversationService()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check avoids UninitializedPropertyAccessException when the camera was never opened.
        if (::capturedImageFile.isInitialized) {
            outState.putString("capturedImageFile", capturedImageFile.absolutePath)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_group_save_actions_menu, menu)
        // onCreateOptionsMenu runs before onPrepareOptionsMenu, so the item is usually set by the
        // time its visibility is applied.
        doneMenuItem = menu.findItem(R.id.action_done)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // saveProfile runs before the keyboard is hidden; every item returns true, marking it as
        // handled.
        if (item.itemId == R.id.action_done) {
            saveProfile()
            hideKeyboard()
            return true
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // This tests presence only, so an extra of false still shows the menu item and hides the
        // bottom button.
        val isEditMode = intent.hasExtra("updateUserProfile")

        doneMenuItem?.let { item ->
            item.isVisible = isEditMode
        }

        // The bottom button is the inverse of the menu item, so exactly one save control is
        // visible.
        binding.doneButton.visibility = if (isEditMode) View.GONE else View.VISIBLE

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Shows loadingContainer and disables doneButton, so the button cannot start saveProfile while
     * the container is visible.
     */
    private fun showLoading() {
        binding.loadingContainer.visibility = View.VISIBLE
        binding.doneButton.isEnabled = false
    }
}
