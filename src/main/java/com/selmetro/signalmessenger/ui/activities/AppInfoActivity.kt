/*
 * Shows the app's info screen: onCreate inflates the view binding, makes its toolbar the action
 * bar with a back arrow that finishes the activity, then fills the version label from the
 * installed package's versionName.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import app.ui.binding.AppInfoActivityBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R

class AppInfoActivity : BaseActivity() {

    lateinit var binding: AppInfoActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpViews()
    }

    private fun setUpViews() {
        // The binding has to be assigned here, before setUpToolbar and showAppVersion, because
        // both of them read it.
        binding = AppInfoActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setUpToolbar()
        showAppVersion()
    }

    private fun setUpToolbar() {
        binding.appScreensToolbar.toolbar.apply {
            title = getString(R.string.app_info_toolbar)
            setSupportActionBar(this)
            navigationIcon = ContextCompat.getDrawable(this@AppInfoActivity, R.drawable.arrow_back_white_24)
            setNavigationOnClickListener {
                finish()
            }
        }
    }

    private fun showAppVersion() {
        try {
            // If the package lookup fails, the exception is only printed and the label keeps
            // whatever text the layout gave it.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            binding.tvVersionCode.text = getString(R.string.app_version, packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }
}
