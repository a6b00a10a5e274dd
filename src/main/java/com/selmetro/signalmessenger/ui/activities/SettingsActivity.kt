/*
 * Shows the settings screen with two entries: one opens NotificationPriorityDialog and the other
 * opens LanguageDialog, both given the shared storage. onCreate builds the view through
 * initContent. The language path recreates the activity when storage.backupAccount differs after
 * that dialog closes.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import app.dialog.LanguageDialog
import app.dialog.NotificationPriorityDialog
import app.ui.binding.SettingsLayoutBinding
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import com.ccp.comm.R

class SettingsActivity : ChatActivity() {
    lateinit var binding: SettingsLayoutBinding

    private fun initContent() {
        binding = SettingsLayoutBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupToolbar()
        binding.notificationPriorityButton.setOnClickListener {
            showSettingsDialog()
        }
        binding.chats.setOnClickListener {
            showLanguageDialog()
        }
    }

    private fun setupToolbar() {
        binding.includeAppScreensToolbar.toolbar.title = getString(R.string.settings)
        setSupportActionBar(binding.includeAppScreensToolbar.toolbar)
        val drawable = ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.includeAppScreensToolbar.toolbar.navigationIcon = drawable
        binding.includeAppScreensToolbar.toolbar.setNavigationOnClickListener { finish() }
    }

    private fun showLanguageDialog()
    {
        // Resources.getSystem() gives the device configuration, not this app's, so the dialog
        // receives the system locale, with en as the fallback when there is none.
        val currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        val languageCode=currentLocale?.language?:"en"
        val dialog = LanguageDialog(this, storage,languageCode)
        // Captured before the dialog opens so the dismiss listener compares against the old value;
        // any difference triggers recreate().
        val languageCode1 = storage.backupAccount
        // Recreate the screen when the selected language changed
        dialog.setOnDismissListener {
            if (languageCode1 != storage.backupAccount) {
                recreate()
            }
        }
        dialog.show()
    }


    private fun showSettingsDialog() {
        // Shown without a dismiss listener, so closing it never recreates this screen.
        NotificationPriorityDialog(this, storage).apply {
            show()
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContent()
    }
}
