/*
 * Shows one media auto-download switch: onCreate sets up the toolbar, loads the switch from
 * storage.autoBackupEnabled and sets its On/Off label, then attaches a listener. The listener
 * writes each change through storage.setBackupInProgress and relabels the switch.
 */
package com.selmetro.signalmessenger.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CompoundButton
import app.ui.binding.ActivityMediaSettingsBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R

class MediaSettingsActivity : ChatActivity() {
    /**
     * Assigned in onCreate; reading it before then throws an uninitialized-property exception.
     */
    lateinit var binding: ActivityMediaSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaSettingsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        refreshAutoDownloadState()
        // Attached only after the initial isChecked assignment, so loading the stored state does
        // not fire onAutoDownloadChanged and write that value back.
        setupSwitchListener()
    }

    fun setupSwitchListener() {
        binding.autoDownloadSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onAutoDownloadChanged(buttonView, isChecked)
        }
    }

    fun refreshAutoDownloadState() {
        setupToolbar()
        val shouldAutoDownload = storage.autoBackupEnabled
        binding.autoDownloadSwitch.isChecked = shouldAutoDownload
        updateSwitchLabel(shouldAutoDownload)
    }

    fun updateSwitchLabel(checked: Boolean) {
        if (checked) {
            binding.autoDownloadSwitch.text = getString(R.string.on)
        } else {
            binding.autoDownloadSwitch.text = getString(R.string.off)
        }
    }

    fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.media_settings)
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Runs on each toggle after setup; buttonView is ignored, and only isChecked is stored and
     * shown.
     */
    private fun onAutoDownloadChanged(buttonView: CompoundButton, isChecked: Boolean) {
        storage.setBackupInProgress(isChecked)
        updateSwitchLabel(isChecked)
    }
}
