/*
 * Forwards the chooser dialog's cancel and video-selected callbacks to the owning CallingActivity,
 * passing the selected profile through unchanged even when it is null.
 */
package com.selmetro.signalmessenger.call.ui

import app.calbeza.CalbezaChooserDialogFragment
import com.selmetro.signalmessenger.database.entities.ProfileVideo

class CalbeZaCallback(private val activity: CallingActivity
): CalbezaChooserDialogFragment.Callback
{
    override fun onCancelled() { activity.onCalbeZaCancelled() }
    override fun onVideoSelected(profile: ProfileVideo?) { activity.onCalbeZaVideoSelected(profile) }
}
