/*
 * Adapts the audio block for voice messages. It sets the id and content type, builds a preview
 * label from the recorded duration, and starts a download for Pending attachments before handing
 * layout to the inherited inflateView. Receiving blocks download whenever the status is Pending,
 * while sending blocks download only for an https contentUrl; the sending call also passes whether
 * dispatchState is Cached. Intent data is accepted only as a URI list, which goes to
 * parseGalleryData.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.view.View
import app.call.status.ChatHelper
import app.media.util.MediaUtils
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.AppIntentData
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus

class VoiceApp : AudioApp() {

    init {
        id = 16
        contentType = ContentType.Voice
    }

    override fun getPreviewIcon(): Int? {
        return R.drawable.ic_outline_voice
    }

    override fun getPreviewText(): String? {
        // duration is multiplied by 1000 before formatting, so a duration of 12 is passed as
        // 12000; with no duration the label is the plain voice_message string.
        val durationText = message?.contentJson?.duration?.let { ChatHelper.formatElapsedTime(it*1000) }
        return if (durationText != null) context?.getString(R.string.voice_message)+" ("+durationText+")" else context?.getString(R.string.voice_message)
    }

    override fun getAppReceivingBlock(view: View?): View? {
        // Initiate media loading if audio is not loaded
        when {
            message?.contentAsyncStatus == FileAsyncStatus.Pending -> {
                MediaUtils.startFileDownload(context!!, message!!)
            }
        }
        return inflateView(view, R.layout.layout_voiceapp_receiving_block, false, false, )
    }

    override fun getAppSendingBlock(view: View?): View? {
        // Initiate media loading if audio is not loaded
        when {
            message?.contentJson?.contentUrl?.startsWith("https://")==true && message?.contentAsyncStatus == FileAsyncStatus.Pending -> {
                MediaUtils.startFileDownload(context!!, message!!)
            }
        }
        return inflateView(view, R.layout.layout_voiceapp_sending_block, true, message?.dispatchState == DispatchState.Cached)
    }

    override suspend fun setAppIntentData(appIntentData: AppIntentData): Boolean {
        // Any other intent type is ignored, and the method returns true either way.
        when(appIntentData){
            is AppIntentData.AppIntentDataUriList ->
                parseGalleryData(
                    appIntentData.uriList
                )
            else -> { }
        }
        return true
    }

    override fun getPreviewNotificationEmoji(): String? {
        // Fixed emoji string used for notification previews.
        return "\ud83c\udfa4"
    }

}
