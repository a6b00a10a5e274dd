/*
 * Account screen. onCreate inflates the layout and sets a toolbar whose back arrow finishes the
 * activity. The delete-account row starts DeleteMyAccountActivity and finishes this screen.
 */
package com.selmetro.signalmessenger.ui.activities

import androidx.core.content.ContextCompat
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.AccountActivityBinding
import com.ccp.comm.R

class MyAccountActivity : ChatActivity() {


    /**
     * Assigned in initLayout. Any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AccountActivityBinding

    fun initLayout() {
        binding = AccountActivityBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // setupToolbar reads binding, so it must run after binding is assigned above.
        setupToolbar()
        binding.linearLayoutCompatDeleteAccount.setOnClickListener { onDeleteAccountClicked(it) }
    }

    fun onDeleteAccountClicked(view: View) {
        openDeleteAccount()
    }

    fun openDeleteAccount() {
        val intent = Intent(this, DeleteMyAccountActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so leaving the delete screen does not
        // return here.
        finish()
    }

    fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.my_account)
        setSupportActionBar(binding.appScreensToolbar.toolbar)

        binding.appScreensToolbar.toolbar.navigationIcon = ContextCompat.getDrawable(
            this,
            R.drawable.arrow_back_white_24
        )
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener { onBackClicked(it) }
    }

    fun onBackClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
    }
}
