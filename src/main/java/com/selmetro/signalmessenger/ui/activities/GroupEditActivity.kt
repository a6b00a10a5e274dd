/*
 * Lets a group member edit a group's name, information text, announcement and picture, and returns
 * the saved thread to the caller. The thread passed in the launch intent fills the three fields
 * first, and LiveData observers on GroupEditViewModel then overwrite them whenever the model
 * emits. A new picture comes from the camera or gallery, is compressed to a file, cropped in
 * ImageCropDialog and kept in croppedBitmap until saving. Saving validates the trimmed name,
 * writes the bitmap to a temp file, calls updateGroupInfo and waits on groupInfoResultLiveData. On
 * success it sets RESULT_OK and finishes. Back navigation asks before dropping unsaved edits.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import app.permission.PermissionFlow
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.google.android.material.textfield.TextInputEditText
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.Resource
import app.ui.binding.GroupEditBinding
import app.dialog.ImageCropDialog
import androidx.core.content.ContextCompat
import app.call.status.ChatHelper
import app.garvaza.ProfileImageSheetFragment
import app.backup.DataHelper
import app.backup.DialogHelper
import app.backup.ImageHelper
import app.backup.RangeInputFilter
import app.backup.ToastHelper
import app.conversation.GroupEditViewModel
import java.io.File

class GroupEditActivity : ChatActivity() {

    /**
     * Path the camera app writes to. openCamera sets it before launching, and it is saved and
     * restored under "captured_image_path" so the request-code-9 result can still find it after
     * the activity is recreated.
     */
    private lateinit var capturedImageFile: File
    private lateinit var singularToast: ToastHelper
    /**
     * Stays null until onCreateOptionsMenu runs, so updateMenuVisibility does nothing before the
     * menu exists.
     */
    private var actionDoneItem: MenuItem? = null
    /**
     * Holds the thread name read in loadConversation, or "" when the thread has no name.
     */
    var groupName = ""
    lateinit var binding: GroupEditBinding
    /**
     * A non-null value marks a new picture that is still pending. onDoneClicked counts it as a
     * change, and a save writes it to a temp file.
     */
    private var croppedBitmap: Bitmap? = null
    private val viewModel by lazy { ViewModelProvider(this)[GroupEditViewModel::class.java] }
    private val inputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The path is restored before initViews so a camera result delivered after recreation
        // reads the same file.
        savedInstanceState?.getString("captured_image_path")?.let { capturedImageFile = File(it) }
        binding = GroupEditBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        // initViews fills the fields from the intent before the observers attach; any later
        // LiveData emission replaces that text.
        initViews()
        observeConversation()
        observeUser()
        observeGroupName()
        observeGroupInfo()
        observeAnnouncement()
    }

    private fun initViews() {
        singularToast = ToastHelper(this)
        setupToolbar()
        setupGroupNameField()
        setupGroupInfoField()
        setupAnnouncementField()
        loadConversation()
        binding.groupImage.setOnClickListener(this::onProfileImageClick)
        binding.addGroupImageIcon.setOnClickListener(this::onEditPhotoClick)
        setupClickListeners()
    }

    private fun onProfileImageClick(v: View) = showProfileImageOptions()

    private fun onEditPhotoClick(v: View) = showProfileImageOptions()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_group_save_actions_menu, menu)
        // Visibility is checked at once because the thread may already be loaded before the menu
        // is created.
        actionDoneItem = menu.findItem(R.id.action_done)
        updateMenuVisibility()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // lateinit stays unset until openCamera runs, so the check avoids an exception on the
        // first save.
        if (::capturedImageFile.isInitialized) {
            outState.putString("captured_image_path", capturedImageFile.absolutePath)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item reports handled; only action_done triggers a save.
        if (item.itemId == R.id.action_done) {
            hideKeyboard()
            saveGroupChanges()
        }
        return true
    }

    private fun observeConversation() {
        // Null emissions are ignored, so the last non-null thread stays in the view model.
        viewModel.thread.observe(this) { thread ->
            onConversationChanged(thread)
        }
    }

    private fun observeUser() {
        viewModel.fetchCurrentUser().switchMap { viewModel.thread }
    }

    private fun observeAnnouncement() {
        viewModel.announcement.observe(this) { value -> onAnnouncementChanged(value) }
    }

    private fun observeGroupInfo() {
        viewModel.groupInfo.observe(this) { value -> onGroupInfoChanged(value) }
    }

    private fun observeGroupName() {
        viewModel.groupName.observe(this) { value -> onGroupNameChanged(value) }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.title = getString(R.string.edit_group_name_and_photo)
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.arrow_back_black_24)
        // Back navigation goes through the unsaved-changes check instead of finishing directly.
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
    }

    private fun showProfileImageOptions() {
        val profileSheet = ProfileImageSheetFragment.newInstance().apply {
            clickListener = this@GroupEditActivity::handleProfileImageOption
        }

        profileSheet.show(
            supportFragmentManager,
            "profileImageOption"
        )
    }

    /**
     * The sheet reports the choice as an int: 1 opens the camera, 2 the gallery, any other value
     * does nothing.
     */
    private fun handleProfileImageOption(i: Int) {
        when (i) {
            1 -> openCamera()
            2 -> openGallery()
        }
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
        // Request code 15 is routed to onGalleryResult in onActivityResult.
        startActivityForResult(intent, 15)
    }

    private fun openCamera() {
        // A new temp path is made on every call, including the second call from
        // onPermissionGranted.
        capturedImageFile = File(ImageHelper(this).createTempImagePath())
        // When this returns false nothing launches here; onPermissionGranted for request code 10
        // calls openCamera again.
        if (checkCameraPermission()) {
            // Wraps the file in a content URI under the app's provider authority so the camera app
            // can write the full-size image into capturedImageFile.
            val uri = FileProvider.getUriForFile(
                this,
                "com.ccp.comm.provider",
                capturedImageFile.absoluteFile
            )

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(MediaStore.EXTRA_OUTPUT, uri)
            }
            // Request code 9 is routed to onCameraCaptured.
            startActivityForResult(intent, 9)
        }
    }

    private fun setupGroupNameField() = with(binding.groupNameEditText) {
        val filters = filters
        // Appends RangeInputFilter(0, 50) to the filters already on the view instead of replacing
        // them. The info field gets 500 and the announcement field gets 200.
        this.filters = filters + RangeInputFilter(0, 50)
        setOnFocusChangeListener(this@GroupEditActivity::onGroupNameFocusChanged)

    }

    private fun setupGroupInfoField() = with(binding.groupInfoEditText) {
        val filters = filters
        this.filters = filters + RangeInputFilter(0, 500)
        setOnFocusChangeListener(this@GroupEditActivity::onGroupInfoFocusChanged)
        // The listener receives the edit text itself, so the handler checks that field's focus and
        // line count.
        setOnTouchListener { view, event -> onGroupInfoTouch(this, view, event) }
    }
    private fun setupAnnouncementField() = with(binding.groupAnnouncementEditText) {
        val filters = filters
        this.filters = filters + RangeInputFilter(0, 200)
        setOnFocusChangeListener(this@GroupEditActivity::onAnnouncementFocusChanged)
        setOnTouchListener { view, event -> onAnnouncementTouch(this, view, event) }
    }

    // Lets a focused field with more than 8 lines scroll instead of its parent.
    private fun onGroupInfoTouch(
        textInput: TextInputEditText,
        view: View,
        event: MotionEvent
    ): Boolean {
        if (textInput.hasFocus()) {
            val text = textInput.text
            if (!text.isNullOrEmpty() && textInput.lineCount > 8) {
                textInput.performClick()
                textInput.parent.requestDisallowInterceptTouchEvent(true)

                // Masking drops the pointer-index bits so a plain ACTION_UP is matched. On release
                // the parent may intercept again, so the page can scroll.
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    textInput.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Returning false leaves the event to the edit text's own handling of scrolling and cursor
        // placement. For example, a focused 10-line info text scrolls inside the field, while a
        // 6-line one lets the parent scroll.
        return false
    }

    // Lets a focused field with more than 4 lines scroll instead of its parent.
    private fun onAnnouncementTouch(
        textInput: TextInputEditText,
        view: View,
        event: MotionEvent
    ): Boolean {
        if (textInput.hasFocus()) {
            val text = textInput.text
            if (!text.isNullOrEmpty() && textInput.lineCount > 4) {
                textInput.performClick()
                textInput.parent.requestDisallowInterceptTouchEvent(true)

                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    // Hands interception back to the parent when the finger lifts; without this
                    // the parent would stay unable to scroll.
                    textInput.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return false
    }


    private fun onAnnouncementFocusChanged(v: View, hasFocus: Boolean) {
        // Only gaining focus changes the buttons; losing focus leaves them as they are.
        if (hasFocus) showAnnouncementEditing()
    }


    private fun onGroupInfoFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) showGroupInfoEditing()
    }

    private fun onGroupNameFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) showGroupNameEditing()
    }

    /**
     * Hides the button for the field being edited and shows the other two, so at most one edit
     * button is hidden at a time.
     */
    private fun showAnnouncementEditing() {
        binding.groupAnnouncementEditButton.visibility = View.GONE
        binding.groupNameEditButton.visibility = View.VISIBLE
        binding.groupInfoEditButton.visibility = View.VISIBLE
    }

    private fun showGroupInfoEditing() {
        binding.groupInfoEditButton.visibility = View.GONE
        binding.groupNameEditButton.visibility = View.VISIBLE
        binding.groupAnnouncementEditButton.visibility = View.VISIBLE
    }

    private fun showGroupNameEditing() {
        binding.groupNameEditButton.visibility = View.GONE
        binding.groupInfoEditButton.visibility = View.VISIBLE
        binding.groupAnnouncementEditButton.visibility = View.VISIBLE
    }

    /**
     * A model update replaces the field text; clearFocusedEditText then puts the cursor back at
     * the end of whichever field has focus.
     */
    private fun onAnnouncementChanged(value: String) {
        binding.groupAnnouncementEditText.setText(value)
        clearFocusedEditText()
    }

    private fun onGroupInfoChanged(value: String) {
        binding.groupInfoEditText.setText(value)
        clearFocusedEditText()
    }

    private fun onGroupNameChanged(value: String) {
        binding.groupNameEditText.setText(value)
        clearFocusedEditText()
    }

    private fun onConversationChanged(thread: ConversationThread?) {
        if (thread != null) {
            // This stored thread is what onCameraResult returns to the caller after a successful
            // save.
            viewModel.conversationThread = thread
            updateMenuVisibility()
        }
    }

    private fun moveCursorToEnd(editText: EditText) {
        // Selection is set before focus is requested. Focusing fires the field's focus listener,
        // which updates the edit buttons.
        editText.text?.let { editText.setSelection(it.length) }
        editText.requestFocus()
    }

    private fun setupClickListeners() {
        binding.groupNameEditButton.setOnClickListener(this::onGroupNameEditClick)
        binding.groupInfoEditButton.setOnClickListener(this::onGroupInfoEditClick)
        binding.groupAnnouncementEditButton.setOnClickListener(this::onGroupAnnouncementEditClick)
    }

    private fun onGroupNameEditClick(v: View) {
        moveCursorToEnd(binding.groupNameEditText)
        showGroupNameEditing()
    }

    private fun onGroupInfoEditClick(v: View) {
        moveCursorToEnd(binding.groupInfoEditText)
        showGroupInfoEditing()
    }

    private fun onGroupAnnouncementEditClick(v: View) {
        moveCursorToEnd(binding.groupAnnouncementEditText)
        showAnnouncementEditing()
    }

    /**
     * A null path does nothing. Otherwise the file opens in the crop dialog, which delivers its
     * bitmap to onImageCropped.
     */
    private fun processImagePath(path: String?) {
        if (path != null) {
            val uri = Uri.fromFile(File(path))
            ImageCropDialog(this).apply {
                show(
                    imageUri = uri,
                    imageReceiver = this@GroupEditActivity::onImageCropped
                )
            }
        }
    }

    private fun onImageCropped(output: Bitmap) {
        setCroppedBitmap(output)
    }


    private fun setCroppedBitmap(output: Bitmap?) {
        croppedBitmap = output
        updateImage(output)
    }

    /**
     * With a null bitmap Glide shows the avatar placeholder. The edit icon is set only for a
     * non-null bitmap and is not reset here.
     */
    private fun updateImage(imageBitmap: Bitmap? = null) {
        val option = DataHelper.glideOptions(drawable = R.drawable.avatar_placeholder)
        Glide.with(this)
            .load(imageBitmap)
            .apply(option)
            .into(binding.groupImage)

        if (imageBitmap != null) binding.addGroupImageIcon.setImageResource(R.drawable.edit_white_16)
    }

    private fun loadConversation() {
        // Without this extra the fields stay empty until the view model emits.
        if (intent.hasExtra("extra.conversation.thread")) {
            // Must run before conversationThread is read below, because it is what sets that
            // thread.
            viewModel.loadThreadFromIntent(intent)

            binding.groupNameEditText.setText(viewModel.conversationThread?.name)
            binding.groupInfoEditText.setText(viewModel.conversationThread?.groupInformation)
            binding.groupAnnouncementEditText.setText(viewModel.conversationThread?.groupAnnouncement)
            groupName = viewModel.conversationThread?.name ?: ""

            val option = DataHelper.glideOptions(
                drawable = com.ccp.comm.R.drawable.circle_placeholder
            )
            Glide.with(this)
                .load(viewModel.conversationThread?.picture)
                .apply(option)
                .into(binding.groupImage)

            // By default the name field gets focus with the cursor at the end; handleEditMode may
            // move focus elsewhere.
            binding.groupNameEditText.requestFocus()

            binding.groupNameEditText.text?.let { binding.groupNameEditText.setSelection(it.length) }
            handleEditMode()
        }
    }

    private fun handleEditMode() {
        // A missing or unknown mode leaves focus on the name field as set above; each known mode
        // focuses its field and hides that field's edit button.
        val mode = intent.getStringExtra("GROUP_EDIT_ACTION")
        when (mode) {
            "GROUP_NAME_EDIT_MODE" -> {
                moveCursorToEnd(binding.groupNameEditText)
                binding.groupNameEditButton.visibility = View.GONE
            }

            "GROUP_DESCRIPTION_EDIT_MODE" -> {
                moveCursorToEnd(binding.groupInfoEditText)
                binding.groupInfoEditButton.visibility = View.GONE
            }

            "GROUP_ANNOUNCEMENT_EDIT_MODE" -> {
                moveCursorToEnd(binding.groupAnnouncementEditText)
                binding.groupAnnouncementEditButton.visibility = View.GONE
            }
        }
    }

    private fun updateMenuVisibility() {
        // The Done item is shown only when the thread is not removed and the current user is
        // privileged.
        actionDoneItem?.isVisible =
            viewModel.isThreadRemoved().not() && viewModel.isCurrentUserPrivileged()
        // A hidden Done item closes the screen. Before the menu exists the safe call yields null,
        // not false, so nothing happens.
        if (actionDoneItem?.isVisible == false) discardAndFinish()
    }

    private fun onNavigationClick(v: View) {
        onDoneClicked()
    }

    private fun onDoneClicked() {
        // Fields are trimmed before comparing. The fourth hasChanges argument is null, and the
        // picture is checked separately through croppedBitmap.
        val name = binding.groupNameEditText.text.toString().trim()
        val info = binding.groupInfoEditText.text.toString().trim()
        val announcement = binding.groupAnnouncementEditText.text.toString().trim()
        if (croppedBitmap != null || viewModel.hasChanges(name, info, announcement, null)) {
            showDiscardDialog()
        } else {
            discardAndFinish()
        }
    }

    /**
     * Code 10 matches checkCameraPermission; a denial only records an analytics event.
     */
    override fun onPermissionDenied(requestCode: Int) {
        if (requestCode == 10) {
            ChatHelper.trackPermissionSelect(
                application as MyApp,
                getString(R.string.firebase_event_permission_camera_denied)
            )
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 10) {
            // Runs the camera flow again now that permission is granted, creating a fresh temp
            // file.
            openCamera()
            ChatHelper.trackPermissionSelect(
                application as MyApp,
                getString(R.string.firebase_event_permission_camera_allowed)
            )
        }
    }

    private fun showDiscardDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.group_edit_dialog_title))
            .setMessage(getString(R.string.group_edit_dialog_description))
            .setPositiveButton(getString(R.string.discard), this::onDiscardClick)
            .setNegativeButton(getString(R.string.apply), this::onApplyClick)
            .create().show()
    }

    private fun onApplyClick(dialog: DialogInterface, w: Int) {
        dialog.dismiss()
        hideKeyboard()
        saveGroupChanges()
    }

    private fun onDiscardClick(dialog: DialogInterface, w: Int) {
        // The dialog is dismissed after finish has been requested; finishing only takes effect
        // once the callback returns.
        discardAndFinish()
        dialog.dismiss()
    }

    private fun discardAndFinish() {
        hideKeyboard()
        finish()
    }

    private fun hideKeyboard() {
        // Uses the name field's window token, which every view in this window shares.
        inputMethodManager.hideSoftInputFromWindow(binding.groupNameEditText.windowToken, 0)
    }

    private fun saveGroupChanges() {
        val name = binding.groupNameEditText.text.toString().trim()
        val info = binding.groupInfoEditText.text.toString().trim()
        val announcement = binding.groupAnnouncementEditText.text.toString().trim()
        // Checks run in order: empty name, then name over 50 by ChatHelper.countCharacters, then
        // privilege. Only a privileged user with a valid name reaches the save.
        if (name.isNotEmpty()) {
            when {
                ChatHelper.countCharacters(name) > 50 -> {
                    singularToast.showTextToast(getString(R.string.max_group_name_length_msg), Toast.LENGTH_SHORT)
                }

                viewModel.isCurrentUserPrivileged() -> {
                    //save image
                    val externalPath =
                        croppedBitmap?.let { ImageHelper(this).saveToTempFile(it) } ?: ""

                    viewModel.updateGroupInfo(name, info, announcement, externalPath)
                    // The progress dialog stays up until onSaveResult gets a Success or Failure.
                    showSavingDialog()
                }

                else -> {
                    singularToast.showResToast(R.string.failed_to_update, Toast.LENGTH_SHORT)
                }
            }
        } else {
            singularToast.showTextToast(getString(R.string.please_provide_group_name), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Public entry that runs the same checks and save flow as saveGroupChanges.
     */
    fun submitGroupChanges() {
        val name = binding.groupNameEditText.text.toString().trim()
        val info = binding.groupInfoEditText.text.toString().trim()
        val announcement = binding.groupAnnouncementEditText.text.toString().trim()
        if (name.isNotEmpty()) {
            when {
                ChatHelper.countCharacters(name) > 50 -> {
                    singularToast.showTextToast(getString(R.string.max_group_name_length_msg), Toast.LENGTH_SHORT)
                }

                viewModel.isCurrentUserPrivileged() -> {
                    val externalPath =
                        croppedBitmap?.let { ImageHelper(this).saveToTempFile(it) } ?: ""

                    viewModel.updateGroupInfo(name, info, announcement, externalPath)
                    showSavingDialog()
                }

                else -> {
                    singularToast.showResToast(R.string.failed_to_update, Toast.LENGTH_SHORT)
                }
            }
        } else {
            singularToast.showTextToast(getString(R.string.please_provide_group_name), Toast.LENGTH_SHORT)
        }
    }

    private fun showSavingDialog() {

        val dialogHelper = DialogHelper(this)
        val message = getString(R.string.saving_changes)
        dialogHelper.showProgress(message)

        // Results arrive through a lifecycle-bound observer and are handed to onSaveResult along
        // with this dialog.
        viewModel.groupInfoResultLiveData.observe(this@GroupEditActivity) {
            onSaveResult(dialogHelper, it)
        }
    }

    private fun onSaveResult(dialogHelper: DialogHelper, it: Resource<*>?) {
        // Success closes the progress dialog and returns the thread. Failure closes it and shows
        // the exception message, or failed_to_update when the message is null. Any other value
        // leaves the dialog showing.
        if (it is Resource.Success) {
            dialogHelper.dismissProgressDialog()
            onCameraResult()
        } else if (it is Resource.Failure) {
            dialogHelper.dismissProgressDialog()
            singularToast.showTextToast(it.exception.message ?: getString(R.string.failed_to_update), Toast.LENGTH_SHORT)
        }
    }

    private fun onCameraResult() {
        // Puts the thread under the same key the launch intent used, so the caller reads the
        // result the same way it passed the thread in.
        val data = Intent().apply {
            putExtra(
                "extra.conversation.thread",
                viewModel.conversationThread
            )
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun clearFocusedEditText() {
        // Only a focused EditText is touched; any other focused view is left alone.
        if (currentFocus != null && currentFocus is EditText) {
            moveCursorToEnd(currentFocus as EditText)
        }
    }

    private fun checkCameraPermission(): Boolean {
        // Request code 10 ties this request to onPermissionGranted and onPermissionDenied.
        return permissionHelper.startRequest(
            PermissionFlow.REQUEST_CAMERA_PROFILE,
            10
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, and any temp camera file stays on disk.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                9 -> {
                    onCameraCaptured()
                }

                15 -> {
                    onGalleryResult(data)
                }
            }
        }
    }

    private fun onCameraCaptured() {
        val imageUri = Uri.fromFile(capturedImageFile)

        // Compresses the captured picture into a new file. A null return means it failed.
        val path = ImageHelper(this).compressToFile(imageUri, true)

        if (path != null) {
            processImagePath(path)
            // The raw capture is deleted only after the compressed copy has gone to the crop
            // dialog; on failure it is kept.
            capturedImageFile.delete()
        } else {
            singularToast.showShortTextToast("Could not save the image! Please try again")
        }
    }

    private fun onGalleryResult(data: Intent?) {

        // The picked image's URI comes from the result intent's data.
        val imageUri = data?.data!!

        val path = ImageHelper(this).compressToFile(
            sourceFileURI = imageUri
        )

        if (path != null) {
            processImagePath(path)
        } else {
            singularToast.showShortTextToast("Could not save the image! Please try again")
        }
    }

    /**
     * Calls the callback on the keyboard's Done action and returns false so the editor's default
     * handling of that action still runs.
     */
    fun EditText.setOnDoneListener(callback: () -> Unit) {
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callback()
            }
            false
        }
    }

    companion object {
        private const val TAG = "GroupEditActivity"
    }
}
