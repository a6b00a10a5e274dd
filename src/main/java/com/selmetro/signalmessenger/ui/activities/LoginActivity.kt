/*
 * Collects a phone number for registration and sends it to the view model's login call, then hands
 * over to VerificationActivity. The flow starts when the user presses next or the keyboard's done
 * action. submitPhoneNumber checks that the field is not empty and shows a confirmation dialog.
 * Pressing Okay runs validateAndSubmit, which checks the number with the country code picker,
 * locks the inputs and observes the LiveData that login returns. resourceObserver then either
 * moves on with the saved phoneNoTxt or unlocks the inputs and shows the error. onCreate also
 * fetches remote config and starts SessionClearService before the views are set up.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.responses.LoginResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.SessionClearService
import app.conversation.AuthViewModel
import app.ui.binding.CustomDialogBinding
import app.ui.binding.LoginBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.FileLogger
import app.call.status.ChatHelper
import androidx.core.text.HtmlCompat

class LoginActivity : BaseActivity() {

    private val TAG = "LoginActivity"
    lateinit var binding: LoginBinding
    private lateinit var phoneNoTxt: String
    private val viewModel: AuthViewModel by lazy {
        ViewModelProvider(this).get(AuthViewModel::class.java)
    }

    private val inputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Receives updates from each LiveData that login returns. It is observed with this activity as
     * lifecycle owner, so updates arrive only while the screen is at least started. Progress
     * changes nothing, and the button animation started in validateAndSubmit keeps running until
     * success or failure.
     */
    val resourceObserver = Observer<Resource<LoginResponse>> {
        when (it) {
            is Resource.Success -> {
                binding.nextBtn.stopAnimation()
                (application as MyApp).persistenceStorage.setBackupHost(it.data.verify_token)
                val intent = Intent(
                    this@LoginActivity, VerificationActivity::class.java
                )
                intent.apply {
                    putExtra("extra.phone.no", phoneNoTxt)
                }
                startActivity(intent)
                finish()
            }
            is Resource.Failure -> {
                // Undoes the locking done in validateAndSubmit so the user can correct the number
                // and try again.
                binding.countyCodePicker.setEnabled(true)
                binding.phoneNoInputTxt.setEnabled(true)
                binding.nextBtn.revertAnimation()
                Toast.makeText(this@LoginActivity, it.exception.message, Toast.LENGTH_LONG).show()
            }
            is Resource.Progress -> {}
        }
    }

    override fun onSessionCleared() {}

    private fun showKeyboard() {
        // Used after Edit in the confirmation dialog; SHOW_FORCED toggles the soft keyboard open
        // for the field that just took focus.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(binding.phoneNoInputTxt.windowToken, 0)
    }

    private fun setupViews() {
        binding.countyCodePicker.registerCarrierNumberEditText(binding.phoneNoInputTxt)

        binding.phoneNoInputTxt.setupEditorAction { submitPhoneNumber() }

        binding.nextBtn.setOnClickListener { submitPhoneNumber() }
    }

    /**
     * Only IME_ACTION_DONE fires the callback. Returning false leaves the action unconsumed, so
     * the editor's default handling still runs.
     */
    fun EditText.setupEditorAction(callback: () -> Unit) {
        setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callback.invoke()
            }
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.fetchRemoteConfig()
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        FileLogger.d(TAG, "onCreate")
        SessionClearService.start(this, storage)
        setupViews()
        binding.setupScreenToolbar.toolbarTitle.setGravity(Gravity.CENTER_HORIZONTAL)
    }

    /**
     * The keyboard is hidden first and the dialog cannot be cancelled, so it closes only through
     * Edit, which returns to the number field, or Okay, which goes on to validation. The number is
     * inserted into a string resource and rendered as HTML with flag 0, the legacy mode.
     */
    private fun showVerifyDialog(message: String) {
        hideKeyboard()
        val inflator: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogBinding = CustomDialogBinding.inflate(inflator)
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.tvMessage.text =
            HtmlCompat.fromHtml(getString(R.string.verifying_phone_message, message), 0)

        dialogBinding.tvEdit.setOnClickListener {
            dialog.dismiss()
            binding.phoneNoInputTxt.requestFocus()
            showKeyboard()
        }
        dialogBinding.tvOkay.setOnClickListener {
            dialog.dismiss()
            validateAndSubmit()
        }
        dialog.show()
    }

    private fun submitPhoneNumber() {
        // Only emptiness is checked here, and validity for the chosen country is checked after the
        // user confirms. For example, typing 12 still opens the dialog, and pressing Okay then
        // ends in the invalid-input toast and event.
        if (binding.phoneNoInputTxt.text.isNotEmpty()) {
            // The dialog shows this formatted form, while validateAndSubmit sends the unformatted
            // fullNumber.
            val message = binding.countyCodePicker.formattedFullNumber
            showVerifyDialog(message)
        } else {
            Toast.makeText(
                this@LoginActivity, resources.getString(R.string.login_error_msg), Toast.LENGTH_LONG
            ).show()
        }
    }


    private fun validateAndSubmit() {
        // Both branches run on the main thread, so views are updated directly inside the
        // coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            if (binding.countyCodePicker.isValidFullNumber()) {
                // The picker and field stay locked and the button keeps animating until
                // resourceObserver sees success or failure.
                binding.countyCodePicker.setEnabled(false)
                binding.phoneNoInputTxt.setEnabled(false)
                binding.nextBtn.startAnimation()
                phoneNoTxt = binding.countyCodePicker.fullNumber
                storage.setBackupToken(binding.countyCodePicker.selectedCountryCode)
                // Each confirmed submit gets a new LiveData from login and attaches the same
                // observer to it.
                val data = viewModel.login(phoneNoTxt)
                data.observe(this@LoginActivity, resourceObserver)
                ChatHelper.logFirebaseEvent(
                    application as MyApp,
                    "",
                    "registrations",
                    getString(R.string.firebase_event_registration_mobile_input_valid),
                    "",
                    "select_content"
                )
            } else {
                binding.countyCodePicker.setEnabled(true)
                binding.phoneNoInputTxt.setEnabled(true)
                binding.nextBtn.revertAnimation()
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@LoginActivity,
                        resources.getString(R.string.login_error_msg),
                        Toast.LENGTH_LONG
                    ).show()
                }
                ChatHelper.logFirebaseEvent(
                    application as MyApp,
                    "",
                    "registrations",
                    getString(R.string.firebase_event_registration_mobile_input_invalid),
                    "",
                    "select_content"
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.nextBtn.dispose()
    }
}
