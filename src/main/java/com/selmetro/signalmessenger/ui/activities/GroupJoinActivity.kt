/*
 * Shows a preview of the group reached through the link in the launching intent's data and lets
 * the user join it. In onCreate, loadGroupInfo asks the view model for the group's details. On
 * success it fills the name, member count and photo, then looks up a local thread to choose the
 * button label; on failure it shows a toast and closes. Pressing the button either sends a user
 * with no ownerId to the launcher, or asks the view model to join through the same URI and then
 * opens the resulting conversation or reports the failure. Each view-model callback goes through
 * runOnUiThread before it touches views.
 */
package com.selmetro.signalmessenger.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.backup.GroupJoinViewModel
import app.ui.binding.GroupJoinBinding
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GroupJoinActivity : BaseActivity() {

    lateinit var binding: GroupJoinBinding

    /**
     * Created on first use in loadGroupInfo. ViewModelProvider returns the same instance to this
     * activity across configuration changes.
     */
    private val viewModel: GroupJoinViewModel by lazy {
        ViewModelProvider(this).get(GroupJoinViewModel::class.java)
    }

    fun openGroup(conversationThread: ConversationThread?) {
        MessagesActivity.openConversation(this, conversationThread)
    }

    private fun loadGroupInfo() {
        binding.progressbar.visibility = View.VISIBLE
        // Details stay hidden while the lookup runs and are shown only in the success branch.
        binding.bottomDetails.setVisibility(View.GONE)
        viewModel.joinGroupViaUrl(applicationContext, intent.getData()) { state, error, groupData ->
            runOnUiThread {
                binding.progressbar.setVisibility(View.GONE)
                if (state) { //success
                    binding.bottomDetails.setVisibility(View.VISIBLE)
                    binding.tvGroupName.text = groupData?.groupName
                    binding.tvGroupMemberCount.text =
                        getString(R.string.member_count, groupData?.totalMember)
                    binding.buttonJoin.text = getString(R.string.join_group)
                    Glide.with(this).load(groupData?.groupPhoto)
                        .placeholder(R.drawable.group_join_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(binding.ivGroupImage)

                    // A missing groupId is passed as an empty string. The label stays on join when
                    // no thread is found, or when the thread's isRemoved is not 0. Only isRemoved
                    // equal to 0 switches it to open.
                    viewModel.loadThread(groupData?.groupId ?: "") {
                        runOnUiThread {
                            if (it == null) {
                                binding.buttonJoin.text = getString(R.string.join_group)
                            } else {
                                if (it.isRemoved == 0) {
                                    binding.buttonJoin.text = getString(R.string.open_group)
                                }
                            }
                        }
                    }
                } else { //if failed...
                    // Any failed lookup closes the screen after showing the view model's error
                    // text.
                    Toast.makeText(this, error, Toast.LENGTH_LONG).show() //show error toast...
                    finish()
                }
            }

        }
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = ""
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GroupJoinBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)

        setupToolbar()
        loadGroupInfo()

        binding.buttonJoin.setOnClickListener {
            val registeredNumber = (application as MyApp).persistenceStorage.ownerId
            // A null or empty ownerId means no registered owner, so the screen closes and the
            // launcher flow starts instead of a join.
            if (registeredNumber.isNullOrEmpty()) {
                finish()
                SplashActivity.startLauncher(this)
            } else {
                viewModel.joinGroupFromUri(intent.data) { isSuccess, errorMessage, groupThread ->
                    runOnUiThread {
                        if (isSuccess) { //joined successfully
                            // Finishing before opening the conversation keeps this join screen off
                            // the back stack.
                            finish() //finish current activity
                            openGroup(groupThread) //and open group...
                        } else {
                            //show error toasts...
                            if (errorMessage == "BANNED_ERROR") {
                                Toast.makeText(
                                    this,
                                    getString(R.string.you_are_banned_from_this_group),
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    this,
                                    "${getString(R.string.failed_to_join_group)} $errorMessage",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // Every failed join closes the screen, whichever message was shown.
                            finish()
                        }
                    }
                }
            }
        }
    }

}
