/*
 * Builds a chooser bottom sheet for the room from the app database's video repository and
 * initialVideo, stores it in bottomSheet, and shows it under the "face-recon" tag.
 */
package com.selmetro.signalmessenger.call.ui

import app.calls2.ProfileVideoRepository
import app.calbeza.CalbezaChooserDialogFragment
import com.selmetro.signalmessenger.application.MyApp

fun CallingActivity.showCalbeZa(roomId: String)
{
    val database = (application as MyApp).database
    val repository = ProfileVideoRepository(database)
    bottomSheet = CalbezaChooserDialogFragment(roomId, repository, initialVideo, CalbeZaCallback(this))
    bottomSheet?.show(supportFragmentManager, "face-recon")
}
