package com.selmetro.signalmessenger.ui.framework.apps

import android.view.View
import android.widget.ImageView

import com.selmetro.signalmessenger.ui.framework.apps.ProgressIndicatingApp.ProgressingAppState

/**
 * Customized listener for play/pause button to update its visibility after progress for
 * any downloading or uploading task in play/pause view type is updated.
 *
 * @param playPauseButton view that holds play/pause button.
 * */

internal class PlayPauseVisibilityListener(private val playPauseButton: ImageView) :
    (ProgressingAppState) -> Unit {
    override fun invoke(state: ProgressingAppState) {
        // The when covers every enum value, so adding a state fails compilation until it is
        // handled here.
        when (state) {
            // Only a completed task shows the button; progressing and cancelled both hide it.
            ProgressingAppState.COMPLETED -> {
                playPauseButton.visibility = View.VISIBLE
            }
            ProgressingAppState.PROGRESSING -> {
                playPauseButton.visibility = View.GONE
            }
            ProgressingAppState.CANCELLED -> {
                playPauseButton.visibility = View.GONE
            }
        }
    }
}
