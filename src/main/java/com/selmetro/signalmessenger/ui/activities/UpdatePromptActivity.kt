package com.selmetro.signalmessenger.ui.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.UpdateActivityBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.models.UpdateMetadata

/**
 * Tells the user that a newer release must be installed. SplashActivity opens it with the
 * release's metadata under "update_metadata".
 */
class UpdatePromptActivity : AppCompatActivity() {

    private lateinit var binding: UpdateActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UpdateActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val metadata = intent.getSerializableExtra("update_metadata") as UpdateMetadata?
        binding.tvAppNeedsUpdate.text = getString(R.string.app_needs_update, metadata?.versionName ?: "")
        binding.tvDescription.text = metadata?.note ?: ""
        binding.btnUpdate.text = getString(R.string.update)
        binding.btnUpdate.setOnClickListener { metadata?.let { openStore(it) } }
        binding.tvSkip.setOnClickListener { finish() }
    }

    /** The release's "store" field is the address the new version is fetched from. */
    private fun openStore(metadata: UpdateMetadata) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(metadata.store)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
