/*
 * Shows a help screen with a back-arrow toolbar over a vertical list of four fixed entries.
 * Tapping an entry opens a support email draft, one of two web pages, or the app info screen.
 * onCreate inflates the binding and sets it as the content view before the list and toolbar are
 * set up, because both read views from it. Taps come back through the adapter's listener interface
 * and are routed by the numeric id that getHelpItems gives each entry.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.homescreen.HelpItem
import app.ui.adapter.HelpAdapter
import app.ui.binding.HelpLayoutBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R

class HelpActivity : ChatActivity(), HelpAdapter.OnHelpItemClickListener {
    lateinit var binding: HelpLayoutBinding
    lateinit var adapter: HelpAdapter

    companion object { const val TAG = "HelpActivity" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HelpLayoutBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupRecyclerView()
        setupToolbar()
    }

    fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.help)
        this.setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        // Tapping the arrow calls onBackClicked, which only finishes the activity.
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener { onBackClicked(it) }
    }

    fun onBackClicked(view: View) { finish() }

    fun setupRecyclerView() {
        adapter = HelpAdapter(this)
        binding.recyclerViewHelp.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewHelp.adapter = adapter
        adapter.updateItems(getHelpItems())
    }

    override fun onHelpItemClick(item: HelpItem) {
        // These ids must match the ones set in getHelpItems; any id other than 1 to 4 does
        // nothing.
        when (item.itemId.toInt()) {
            1 -> sendSupportEmail("support@messenger.example", "Messenger Support")
            2 -> openUrl("https://www.messenger.example/privacy-policy")
            3 -> openUrl("https://www.messenger.example/terms-use")
            4 -> startActivity(Intent(this, AppInfoActivity::class.java))
        }
    }

    fun sendSupportEmail(recipient: String, subject: String) {
        try {
            // This value is read from the intent that started the screen; if the extra is missing,
            // the template writes the text null into the body.
            val phone = intent.getStringExtra("phone_number")
            val appVersion = getAppVersionName()
            val body = "\n\n User: $phone\n Device: ${Build.MODEL} (Android ${Build.VERSION.RELEASE})\n App version: $appVersion"
            // Subject and body are URI-encoded so that spaces and line breaks survive inside the
            // mailto URI.
            val uri = "mailto:$recipient?&subject=${Uri.encode(subject)}&body=${Uri.encode(body)}"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            // Resolved against the intent that started this activity
            if (this.intent.resolveActivity(packageManager) != null) { startActivity(intent) }
        } catch (e: Exception) { }
    }

    fun openUrl(url: String) {
        // If starting a viewer fails, for example because no app handles the URL, the error is
        // only printed and the screen stays open.
        try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        catch (e: Exception) { e.printStackTrace() }
    }

    fun getAppVersionName(): String {
        // Falls back to an empty version string when the package lookup fails.
        return try { packageManager.getPackageInfo(packageName, 0).versionName }
        catch (e: PackageManager.NameNotFoundException) { e.printStackTrace(); "" }
    }

    fun getHelpItems(): ArrayList<HelpItem> {
        val items = ArrayList<HelpItem>()
        // Only this entry has a subtitle; the others pass the icon by name and leave the remaining
        // fields at their defaults.
        items.add(HelpItem(1, getString(R.string.contact_us), getString(R.string.questions_need_help), R.drawable.ic_use_contact_help))
        items.add(HelpItem(2, getString(R.string.privacy_policy), iconRes = R.drawable.ic_outline_privacy_policy_24))
        items.add(HelpItem(3, getString(R.string.terms_of_service), iconRes = R.drawable.ic_terms_icon))
        items.add(HelpItem(4, getString(R.string.app_info), iconRes = R.drawable.ic_info_icon_help))
        return items
    }
}
