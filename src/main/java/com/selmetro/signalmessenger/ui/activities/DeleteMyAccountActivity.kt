/*
 * Guards account deletion behind a phone-number check. The user enters a number with a country
 * code picker. Only if the full number equals the current user's stored number does the screen
 * open the removal confirmation and close itself. The current user comes from the view model's
 * live data and is copied into the view model as it arrives, and the submit button and the
 * keyboard's Done action both run the same check.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.conversation.DeleteAccountViewModel
import app.ui.binding.DeleteMyAccountBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User

class DeleteMyAccountActivity : ChatActivity() {

    val viewModel: DeleteAccountViewModel by lazy {
        ViewModelProvider(this).get(DeleteAccountViewModel::class.java)
    }

    lateinit var binding: DeleteMyAccountBinding

    private fun openRemoveConfirmation() {

            // This screen finishes after launching the confirmation, so going back from there does
            // not return here.
            val intent= Intent(this, RemoveAccountConfirmationActivity::class.java)
            startActivity(intent)
            finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding()

        binding.btnDelete.setOnClickListener(this::onSubmitClicked)
        binding.phoneNoInputTxt.setOnDoneAction { verifyPhoneNumber() }

    }

    private fun initBinding() {
        binding = DeleteMyAccountBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        setupToolbar()
        // Links the phone field to the picker; verifyPhoneNumber later relies on the picker's
        // validation and full-number read.
        binding.countyCodePicker.registerCarrierNumberEditText(binding.phoneNoInputTxt)
        observeUser()
    }

    private fun observeUser() {
        viewModel.currentUserLiveData.observe(this) { onUserChanged(it) }
    }

    private fun onSubmitClicked(view: View) {
        verifyPhoneNumber()
    }

    private fun onUserChanged(user: User?) {
        // Null emissions are ignored, so the last non-null user stays in the view model.
        user?.let { viewModel.currentUser = it }
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.delete_my_account)
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                this,
                R.drawable.arrow_back_white_24
            )
        )
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener(this::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun verifyPhoneNumber() {
        if (binding.countyCodePicker.isValidFullNumber()) {
            // Inputs are disabled and the button animates while checking; both failure paths
            // re-enable them and revert the animation.
            binding.countyCodePicker.isEnabled = false
            binding.phoneNoInputTxt.isEnabled = false
            binding.btnDelete.startAnimation()

            val completePhoneNumber = binding.countyCodePicker.getFullNumber()
            // The selected country code is stored before the match is decided, so it is saved on a
            // mismatch too.
            storage.setBackupToken(binding.countyCodePicker.getSelectedCountryCode())
            var userName=viewModel.currentUser.number

            // Exact string comparison: any difference in format between the picker's full number
            // and the stored number counts as a mismatch.
            if (completePhoneNumber==userName){
                binding.btnDelete.stopAnimation()
                openRemoveConfirmation()
            }else{
                binding.countyCodePicker.isEnabled = true
                binding.phoneNoInputTxt.isEnabled = true
                binding.btnDelete.revertAnimation()

                Toast.makeText(this, resources.getString(R.string.login_error_msg), Toast.LENGTH_LONG).show()
            }


        } else {
            binding.countyCodePicker.isEnabled = true
            binding.phoneNoInputTxt.isEnabled = true
            binding.btnDelete.revertAnimation()
            Toast.makeText(this, resources.getString(R.string.login_error_msg), Toast.LENGTH_LONG).show()

        }
    }

    fun EditText.setOnDoneAction(callback: () -> Unit) {
        this.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                callback()
            }
            // Returning false leaves the event unconsumed, so the editor's default Done handling
            // still runs.
            false
        }
    }
}
