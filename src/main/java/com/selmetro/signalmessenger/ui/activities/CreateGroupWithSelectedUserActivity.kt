/*
 * Lets the user name a group, pick a large or small type and optionally a picture, then asks
 * GroupCreateViewModel to create the group for the users passed in the launching intent. onCreate
 * restores any pending camera file path, builds the views, loads the users and starts observing
 * the result. A picture comes from the camera (permission code 10, request 9) or the gallery
 * (request 15); onActivityResult compresses it, ImageCropDialog crops it, and the bitmap is kept
 * until submit, when it is written to a temp file. On success it opens MessagesActivity with the
 * returned data and finishes; on failure it shows a delayed toast.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.permission.PermissionFlow
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import app.backup.DialogHelper
import app.backup.ImageHelper
import app.backup.RangeInputFilter
import app.backup.showLongToast
import app.backup.showShortToast
import androidx.core.content.ContextCompat
import app.conversation.GroupCreateViewModel
import app.ui.adapter.ItemSpacingDecoration
import app.ui.adapter.UserListAdapter
import app.garvaza.ProfileImageSheetFragment
import app.dialog.ImageCropDialog
import app.call.status.ChatHelper
import app.ui.binding.CreateGroupWithSelectedUsersBinding
import java.io.File

class CreateGroupWithSelectedUserActivity : ChatActivity(), UserListAdapter.OnUserActionListener {
    private val TAG = "CreateGroupWithSelected"
    private val viewModel: GroupCreateViewModel by lazy {
        ViewModelProvider(this).get(GroupCreateViewModel::class.java)
    }
    private val progressHelper: DialogHelper by lazy {
        DialogHelper(this)
    }
    /**
     * Created while the activity is built, so it posts the failure toast to the main thread's
     * looper.
     */
    private val toastHandler = Handler()

    private lateinit var selectedUserListAdapter: UserListAdapter
    /**
     * Set in openCamera and restored in onCreate after recreation; saveCapturedImage reads it, so
     * it must hold the file the camera app wrote to.
     */
    private lateinit var capturedImageFile: File
    lateinit var binding: CreateGroupWithSelectedUsersBinding
    /**
     * Null means no picture was chosen, and createGroup then sends an empty image path.
     */
    private var selectedImageBitmap: Bitmap? = null

    /**
     * Code 10 is the one hasCameraPermission passes, so only camera denials are tracked here.
     */
    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            10 -> {
                ChatHelper.trackPermissionSelect(application as MyApp, getString(R.string.firebase_event_permission_camera_denied))
            }
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            10 -> {
                // Retries the capture once permission arrives; openCamera picks a new temp file
                // first.
                openCamera()
                ChatHelper.trackPermissionSelect(application as MyApp, getString(R.string.firebase_event_permission_camera_allowed))
            }
        }
    }

    private fun loadSelectedUsers() {
        if (intent.hasExtra(EXTRA_SELECTED_USER)) {
            // Kept on the view model and shown in the list; without the extra the list stays
            // empty.
            viewModel.selectedUsers =
                intent.getParcelableArrayListExtra<User>(EXTRA_SELECTED_USER) as ArrayList<User>
            selectedUserListAdapter.setUsers(viewModel.selectedUsers)
        }
    }

    /**
     * Placeholder and error use the same drawable, so a null bitmap, as before any pick, shows the
     * gradient.
     */
    private fun createPlaceholderRequestOptions(@DrawableRes placeHolderImage: Int): RequestOptions {
        return RequestOptions()
            .centerCrop()
            .placeholder(placeHolderImage)
            .error(placeHolderImage)
    }

    private fun saveCapturedImage() {
        // Camera captures get rotation applied; the gallery path below does not ask for it.
        val processedImagePath =
            ImageHelper(this).compressToFile(Uri.fromFile(capturedImageFile), applyRotation = true)
        if (processedImagePath != null) {
            cropImage(processedImagePath)
            // The raw capture is deleted because the crop dialog reads the compressed copy.
            capturedImageFile.delete()
        } else {
            showLongToast(this, "Could not save the image! Please try again")
        }
    }

    private fun saveGalleryImage(data: Intent?) {
        // Throws if the picker returns no URI, since the double-bang forces a non-null value.
        val processedImagePath = ImageHelper(this).compressToFile(data?.data!!)
        if (processedImagePath != null) {
            cropImage(processedImagePath)
        } else {
            showLongToast(this, "Could not save the image! Please try again")
        }
    }

    override fun onUserClicked(user: User) {
    }

    private fun setupViews() {
        val itemSpacingDecoration = ItemSpacingDecoration(0, 80)
        selectedUserListAdapter = UserListAdapter(this, this, "")
        binding.selectedUserListView.adapter = selectedUserListAdapter
        binding.selectedUserListView.layoutManager = LinearLayoutManager(this)
        binding.selectedUserListView.addItemDecoration(itemSpacingDecoration)

        // Caps typing at 50; createGroup checks the trimmed length against the same limit.
        binding.groupTitleAndImageFieldLayout.groupNameField.filters =
            arrayOf(RangeInputFilter(0, 50))

        binding.doneButton.setOnClickListener {
            createGroup()
        }

        binding.groupTitleAndImageFieldLayout.groupImage.setOnClickListener {
            showProfileImageOptions()
        }

        binding.groupTitleAndImageFieldLayout.addImageIcon.setOnClickListener {
            showProfileImageOptions()
        }

        setupToolbar()
        // Starts checked, so a group is "large" unless the user turns the switch off.
        binding.groupTitleAndImageFieldLayout.switchGroupOptions.isChecked = true
        binding.groupTitleAndImageFieldLayout.tvGroupTypeTitle.text =
            getString(R.string.group_type_large_title)
        binding.groupTitleAndImageFieldLayout.tvGroupDescriptionText.text =
            getString(R.string.group_type_large_description)
        // Keeps the title and description in step with the switch; setting isChecked to its
        // current value does not fire the listener again.
        binding.groupTitleAndImageFieldLayout.switchGroupOptions.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.groupTitleAndImageFieldLayout.switchGroupOptions.isChecked = true
                binding.groupTitleAndImageFieldLayout.tvGroupTypeTitle.text =
                    getString(R.string.group_type_large_title)
                binding.groupTitleAndImageFieldLayout.tvGroupDescriptionText.text =
                    getString(R.string.group_type_large_description)
            } else {
                binding.groupTitleAndImageFieldLayout.switchGroupOptions.isChecked = false
                binding.groupTitleAndImageFieldLayout.tvGroupTypeTitle.text =
                    getString(R.string.group_type_small_title)
                binding.groupTitleAndImageFieldLayout.tvGroupDescriptionText.text =
                    getString(R.string.group_type_small_description)
            }
        }
    }

    // Request code 10 is answered in onPermissionGranted / onPermissionDenied
    private fun hasCameraPermission(): Boolean {
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_PROFILE, 10)
    }

    private fun observeGroupCreation() {
        // Bound to this activity's lifecycle, so results arriving after destruction are not
        // delivered.
        viewModel.groupResult.observe(this) { groupResult ->
            progressHelper.dismissProgressDialog()
            if (groupResult is Resource.Success) {
                val intent = Intent(this, MessagesActivity::class.java)
                // MessagesActivity is expected to read the new group's data under this key.
                intent.putExtra("extra.conversation.thread", groupResult.data)
                startActivity(intent)
                finish()
            } else if (groupResult is Resource.Failure) {
                // The toast waits 500 ms after the progress dialog is dismissed.
                toastHandler.postDelayed({
                    Toast.makeText(
                        this@CreateGroupWithSelectedUserActivity,
                        groupResult.exception.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }, 500)
            }
        }
    }

    override fun onUserLongClicked(user: User) {
    }

    /**
     * 1 means camera and 2 gallery; any other value from the sheet is ignored.
     */
    private fun handleProfileOption(option: Int) {
        when (option) {
            1 -> openCamera()
            2 -> openGallery()
        }
    }

    private fun setCroppedImage(bitmap: Bitmap) {
        selectedImageBitmap = bitmap
        showProfileImage(bitmap)
    }

    private fun openCamera() {
        // The temp file is chosen before the permission check, so onSaveInstanceState can keep its
        // path while a permission prompt or the camera app is in front.
        capturedImageFile = File(ImageHelper(this).createTempImagePath())
        // The camera starts here only when startRequest returns true; otherwise the grant comes
        // back through onPermissionGranted, which calls this again.
        if (hasCameraPermission()) {
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            val capturedPhotoUri = FileProvider.getUriForFile(
                this,
                "com.ccp.comm.provider",
                capturedImageFile.absoluteFile
            )
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedPhotoUri)
            // Request code 9 routes the result to saveCapturedImage in onActivityResult.
            startActivityForResult(intent, 9)
        }
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // Request code 15 routes the picked image to saveGalleryImage.
        startActivityForResult(intent, 15)
    }

    private fun showProfileImage(imageBitmap: Bitmap? = null) {
        val requestOption = createPlaceholderRequestOptions(R.drawable.profile_bg_blue_gradient)
        Glide.with(this).load(imageBitmap).apply(requestOption)
            .into(binding.groupTitleAndImageFieldLayout.groupImage)

        // The add icon becomes a small camera only once a picture is set.
        if (imageBitmap != null) {
            binding.groupTitleAndImageFieldLayout.addImageIcon.setImageResource(R.drawable.camera_white_16)
        }
    }

    private fun setupToolbar() {
        binding.appScreenToolbar.toolbar.title =
            getString(R.string.create_group)
        binding.appScreenToolbar.toolbar.navigationIcon =
            ContextCompat.getDrawable(
                this,
                R.drawable.arrow_back_white_24
            )
        setSupportActionBar(binding.appScreenToolbar.toolbar)
        binding.appScreenToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * The sheet reports the chosen option as an Int, which handleProfileOption maps to camera or
     * gallery.
     */
    private fun showProfileImageOptions() {
        val fragment = ProfileImageSheetFragment.newInstance()
        fragment.clickListener = {
            handleProfileOption(it)
        }
        fragment.show(supportFragmentManager, "profileImageOption")
    }

    /**
     * A null path does nothing, so no dialog appears when compression failed upstream.
     */
    private fun cropImage(imagePath: String?) {
        if (imagePath != null) {
            val imageUri = Uri.fromFile(File(imagePath))
            val dialog = ImageCropDialog(this)
            // The callback runs when the user confirms the crop, storing and displaying the
            // bitmap.
            dialog.show(imageUri) { bitmap ->
                setCroppedImage(bitmap)
            }
        }
    }

    /**
     * Example: "  Team  " trims to "Team" (4 chars) and is sent; a blank field shows the
     * missing-name toast; 51 chars after trimming shows the length toast.
     */
    private fun createGroup() {
        val groupName = binding.groupTitleAndImageFieldLayout.groupNameField.text.toString().trim()
        if (groupName.isNotEmpty()) {
            if (groupName.length > 50) {
                showShortToast(
                    this,
                    getString(R.string.max_group_name_length_msg)
                )
            } else {
                // The bitmap is written to disk only at submit, so picking several images before
                // submitting leaves only the last one saved.
                val imagePath = if (selectedImageBitmap != null) {
                    ImageHelper(this).saveToTempFile(selectedImageBitmap!!)
                } else {
                    ""
                }
                progressHelper.showProgress(getString(R.string.creating_group))
                // The switch state decides the type string sent to the view model.
                val type =
                    if (binding.groupTitleAndImageFieldLayout.switchGroupOptions.isChecked) "large" else "small"
                viewModel.createGroup(groupName, imagePath, type)
            }
        } else {
            showShortToast(
                this,
                getString(R.string.please_provide_group_name)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so a backed-out capture keeps the previous
        // picture.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                9 -> {
                    saveCapturedImage()
                }
                15 -> saveGalleryImage(data)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The check avoids touching the lateinit field before openCamera has ever run.
        if (::capturedImageFile.isInitialized) {
            outState.putString(STATE_CAPTURED_IMAGE_PATH, capturedImageFile.absolutePath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the views are built, so a camera result delivered after recreation still
        // finds its file.
        savedInstanceState?.getString(STATE_CAPTURED_IMAGE_PATH)?.let { capturedImageFile = File(it) }
        binding = CreateGroupWithSelectedUsersBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupViews()
        loadSelectedUsers()
        observeGroupCreation()
    }

    override fun onUserSelectionChanged(user: User, isVideo: Boolean) {
    }

    companion object {
        /**
         * Callers put the selected users under this key as a parcelable ArrayList.
         */
        const val EXTRA_SELECTED_USER = "extra.selected.user"
        private const val STATE_CAPTURED_IMAGE_PATH = "state.captured.image.path"
    }
}
