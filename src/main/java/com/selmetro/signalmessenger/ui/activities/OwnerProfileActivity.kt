/*
 * Shows the current user's profile. onCreate inflates the layout, sets up the toolbar and then
 * observes the view model's user LiveData. Each non-null user update fills in the name and number.
 * When a picture is set, it is loaded through Glide with a URL built from the picture value and
 * the stored access token.
 */
package com.selmetro.signalmessenger.ui.activities

import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.backup.DataHelper
import app.ui.binding.OwnerProfileBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.selmetro.signalmessenger.database.entities.User
import com.ccp.comm.R
import app.conversation.CurrentUserViewModel

class OwnerProfileActivity : ChatActivity() {
    val TAG = "OwnerProfileActivity"

    /**
     * Created on first access, in observeOwner. It is scoped to this activity, so it is reused
     * across configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[CurrentUserViewModel::class.java]
    }
    lateinit var binding: OwnerProfileBinding

    fun initLayout() {
        binding = OwnerProfileBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupToolbar()
    }

    fun observeOwner() {
        // Updates are tied to this activity's lifecycle, so they are delivered only while it is
        // started and stop when it is destroyed.
        viewModel.userLiveData.observe(this) {
            onOwnerChanged(it)
        }
    }

    /**
     * A null user is ignored, and the views keep what they last showed.
     */
    fun onOwnerChanged(owner: User?) {
        if (owner != null) {
            owner.toString()
            showOwner(owner)
        }
    }


    fun showOwner(owner: User) {
        // With no picture, no load is started and the image view keeps its current content.
        if (owner.picture != null) {
            loadProfileImage(owner.picture!!)
        }
        binding.ownerNameView.text = owner.name
        binding.ownerNumberView.text = owner.number
    }

    fun loadProfileImage(userImage: String) {
        val options = DataHelper.glideOptions(R.drawable.ic_user_default)
        val accessToken = storage.accessToken
        // The access token goes into the Glide URL together with the picture value.
        val glideUrl = DataHelper.createGlideUrl(userImage, accessToken)
        (Glide.with(this)
            .load(glideUrl)
            .centerCrop() as RequestBuilder<*>)
            .apply(options)
            .into(binding.ownerImage)
    }


    fun setupToolbar() {
        setSupportActionBar(binding.includeAppScreensToolbar.toolbar)
        // An empty title leaves the toolbar without a title.
        supportActionBar?.setTitle("")

        binding.includeAppScreensToolbar.toolbar.navigationIcon = ContextCompat.getDrawable(
            this,
            R.drawable.arrow_back_white_24
        )
        binding.includeAppScreensToolbar.toolbar.setNavigationOnClickListener { onBackClicked(it) }
    }

    fun onBackClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        // Runs after initLayout, so binding is assigned before any update reaches showOwner.
        observeOwner()
    }
}
