/*
 * Keeps one reusable View per app type and direction (receiving or sending) for chat app blocks,
 * and hands each provider its earlier View so the provider can reuse it or replace it.
 * receivingBlockFor and sendingBlockFor pick a branch by the provider's runtime type, call the
 * provider with that type's stored View, store whatever comes back and return it. The two
 * directions never share a View, and File providers and providers of any other type get no stored
 * View.
 */
package profile.media

import android.view.View
import app.chat.actions.AppBlockProvider
import com.selmetro.signalmessenger.ui.framework.apps.AudioApp
import com.selmetro.signalmessenger.ui.framework.apps.CameraApp
import com.selmetro.signalmessenger.ui.framework.apps.ContactApp
import com.selmetro.signalmessenger.ui.framework.apps.FileApp
import com.selmetro.signalmessenger.ui.framework.apps.GifApp
import com.selmetro.signalmessenger.ui.framework.apps.ImageApp
import com.selmetro.signalmessenger.ui.framework.apps.VideoApp

class AppBlocks
{
    // Each receiving field is null until the first call for its app type, then holds whatever the
    // provider last returned, which may itself be null.
    private var imageReceivingBlock: View? = null
    private var contactReceivingBlock: View? = null
    private var audioReceivingBlock: View? = null
    private var videoReceivingBlock: View? = null
    private var gifReceivingBlock: View? = null
    private var cameraReceivingBlock: View? = null
    private var fileReceivingBlock: View? = null

    // The sending fields follow the same rule as the receiving ones, so an app type can hold a
    // receiving and a sending View at once.
    private var fileSendingBlock: View? = null
    private var imageSendingBlock: View? = null
    private var contactSendingBlock: View? = null
    private var audioSendingBlock: View? = null
    private var videoSendingBlock: View? = null
    private var gifSendingBlock: View? = null
    private var cameraSendingBlock: View? = null

    private var textReceivingBlock: View? = null
    private var textSendingBlock: View? = null

    // The `is` checks run top to bottom, so a provider matching more than one type takes the first
    // branch listed. For example, an ImageApp call with imageReceivingBlock still null passes
    // null, and the View it returns is then passed back on the next ImageApp call.
    fun receivingBlockFor(iApp: AppBlockProvider): View? {
        return when (iApp)
        {
            is ImageApp -> {
                imageReceivingBlock = iApp.getAppReceivingBlock(imageReceivingBlock)
                return imageReceivingBlock
            }
            is VideoApp -> {
                videoReceivingBlock = iApp.getAppReceivingBlock(videoReceivingBlock)
                return videoReceivingBlock
            }
            is CameraApp -> {
                cameraReceivingBlock = iApp.getAppReceivingBlock(cameraReceivingBlock)
                return cameraReceivingBlock
            }
            is AudioApp -> {
                audioReceivingBlock = iApp.getAppReceivingBlock(audioReceivingBlock)
                return audioReceivingBlock
            }
            is GifApp -> {
                gifReceivingBlock = iApp.getAppReceivingBlock(gifReceivingBlock)
                return gifReceivingBlock
            }
            is ContactApp -> {
                contactReceivingBlock = iApp.getAppReceivingBlock(contactReceivingBlock)
                return contactReceivingBlock
            }
            is FileApp -> {
                // A FileApp always gets null and nothing is stored, so each call gets whatever
                // block the provider builds without a prior View.
                return iApp.getAppReceivingBlock(null)
            }
            else -> {
                // Providers of no listed type use the no-argument call, and their result is
                // returned without being kept.
                return iApp.getAppReceivingBlock()
            }
        }
    }

    // Works the same way as receivingBlockFor, but reads and writes only the sending fields.
    fun sendingBlockFor(iApp: AppBlockProvider): View? {
        return when (iApp) {
            is ImageApp -> {
                imageSendingBlock = iApp.getAppSendingBlock(imageSendingBlock)
                return imageSendingBlock
            }

            is VideoApp -> {
                videoSendingBlock = iApp.getAppSendingBlock(videoSendingBlock)
                return videoSendingBlock
            }

            is CameraApp -> {
                cameraSendingBlock = iApp.getAppSendingBlock(cameraSendingBlock)
                return cameraSendingBlock
            }

            is AudioApp -> {
                audioSendingBlock = iApp.getAppSendingBlock(audioSendingBlock)
                return audioSendingBlock
            }

            is GifApp -> {
                gifSendingBlock = iApp.getAppSendingBlock(gifSendingBlock)
                return gifSendingBlock
            }

            is ContactApp -> {
                contactSendingBlock = iApp.getAppSendingBlock(contactSendingBlock)
                return contactSendingBlock
            }

            is FileApp -> {
                // As with receiving, a FileApp gets null and its result is not stored.
                return iApp.getAppSendingBlock(null)
            }

            else -> {
                return iApp.getAppSendingBlock()
            }
        }
    }

}
