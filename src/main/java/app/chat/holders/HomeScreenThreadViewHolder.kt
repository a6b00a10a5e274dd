/*
 * Fills one home-screen conversation row from a HomeScreenThread: the title, a Glide-loaded
 * avatar, status icons, a relative date, a last-message preview with an optional sender prefix,
 * the unread bubble and the multi-select checkbox. All child views are looked up once, when the
 * holder is built, and bindThread writes each of them on every call. Visibilities are set in both
 * directions, so a recycled row does not show icons left over from the thread it held before. When
 * updateTextColors is called after bindThread, it restyles the text and overrides the date colour
 * that bindThread chose.
 */
package app.chat.holders

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.views.ShapeImageView

import app.backup.DataHelper
import app.homescreen.HomeScreenThread
import app.prefs.DateUtils
import androidx.core.content.ContextCompat

import java.util.Date

class HomeScreenThreadViewHolder(view: View):PlainViewHolder(view) {
    private val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.checkbox)

    private val avatar: ShapeImageView = itemView.findViewById(R.id.dialogAvatar)
    private val name: TextView = itemView.findViewById(R.id.dialogName)
    private val date: TextView = itemView.findViewById(R.id.dialogDate)
    private val lastMessage: TextView = itemView.findViewById(R.id.dialogLastMessage)
    private val lastMessageAvatar: ImageView =
        itemView.findViewById(R.id.dialogLastMessageUserAvatar)
    private val pinnedIcon: ImageView = itemView.findViewById(R.id.pinnedIcon)
    private val mutedIcon: ImageView = itemView.findViewById(R.id.mutedIcon)
    private val callingIcon: ImageView = itemView.findViewById(R.id.inCallAnimatedIcon)
    private val unreadBubble: TextView = itemView.findViewById(R.id.dialogUnreadBubble)
    private val selectionForeground: RelativeLayout =
        itemView.findViewById(R.id.selectionForeground)
    private val threadContainer: RelativeLayout =
        itemView.findViewById(R.id.conversationThreadContainer)
    private val threadCallingAvatar: ImageView = itemView.findViewById(R.id.ivThreadCallingAvatar)
    private val lastMessageSenderName : TextView = itemView.findViewById(R.id.lastMessageSenderName)
    private val titleAvatar : ImageView = itemView.findViewById(R.id.titleAvatar)

    fun bindThread(context: Context, homeScreenThread: HomeScreenThread, enableDialogMultiSelect: Boolean, isTabletCol: Boolean = false) {
        name.text = homeScreenThread.name

        if (homeScreenThread.isSelectedValue) {
            selectionForeground.visibility = View.VISIBLE
        } else {
            selectionForeground.visibility = View.GONE
        }

        // Picks the fallback avatar. A group thread with a null or empty messageThreadId gets
        // people_defaul. A group thread that has a messageThreadId, and any thread with an empty
        // groupId, gets ic_user_empty.
        val defaultImg = if (homeScreenThread.groupId.isNotEmpty() ) {
            if (homeScreenThread.messageThreadId.isNullOrEmpty()) {
                R.drawable.people_defaul
            } else {
                R.drawable.ic_user_empty
            }
        } else {
            R.drawable.ic_user_empty
        }
        // The options built from the chosen drawable are applied to the request, after circleCrop,
        // for the thread's avatar.
        val defaultAvatar = DataHelper.glideOptions(
            defaultImg
        )
        Glide.with(context)
            .load(homeScreenThread.avatar)
            .circleCrop()
            .apply(defaultAvatar).into(avatar)

        // isPinned is a numeric flag, and only the exact value 1 shows the pin. Any other value,
        // such as 0 or 2, hides it.
        if (homeScreenThread.isPinned == 1) pinnedIcon.visibility = View.VISIBLE else pinnedIcon.visibility = View.GONE

        if (homeScreenThread.isNotificationMutedValue) {
            mutedIcon.visibility = View.VISIBLE
        } else {
            mutedIcon.visibility = View.GONE
        }

        setCallingAvatarVisible(homeScreenThread.isCallRunning)

        // The title badge is shown only when the thread supplies a drawable resource. It is hidden
        // otherwise, so a recycled row drops the badge from its previous thread.
        homeScreenThread.titleAvatar?.let {
            titleAvatar.setImageResource(it)
            titleAvatar.visibility = View.VISIBLE
        } ?: run {
            titleAvatar.visibility = View.GONE
        }

        // A timestamp of 0 means the thread has no last message, so the date is cleared instead of
        // showing the epoch. Any other value is read as epoch milliseconds.
        if ( homeScreenThread.lastMessageCreatedAt != 0L ) {
            val lastMessageDate = Date(homeScreenThread.lastMessageCreatedAt)
            date.text = DateUtils.getRelativeDayWithTime(date.context, lastMessageDate, false)
        } else {
            date.text = ""
        }

        // The preview text wins whenever it is non-null, even if it is empty. The raw last-message
        // text is used only when there is no preview, and an empty string is used when both are
        // null.
        if (homeScreenThread.lastMessagePreviewText != null) {
            lastMessage.text = homeScreenThread.lastMessagePreviewText
        } else {
            lastMessage.text = homeScreenThread.lastMessageTextValue ?: ""
        }

        // set media default image
        homeScreenThread.lastMessagePreviewIcon?.let {
            // The icon is a drawable resource id. Zero or a negative value is treated the same as
            // null and hides the media icon.
            if ( it > 0 ) {
                lastMessageAvatar.visibility = View.VISIBLE
                lastMessageAvatar.setImageResource(it)
            } else {
                lastMessageAvatar.visibility = View.GONE
            }
        } ?: run {
            lastMessageAvatar.visibility = View.GONE
        }

        // The prefix starts hidden, so it appears only when one of the two rules below applies on
        // this bind.
        lastMessageSenderName.visibility = View.GONE
        val senderName = homeScreenThread.lastMessageSenderNameValue
        // Group threads with a known sender get a prefix with a colon. A value of 1 in
        // lastMessageFromOwnerValue shows the localized "you" string instead of the sender, for
        // example "Ann: " or "You: ".
        if ( homeScreenThread.groupId.isNotEmpty() && senderName != null ) {
            lastMessageSenderName.visibility = View.VISIBLE
            lastMessageSenderName.text =
                if ( homeScreenThread.lastMessageFromOwnerValue == 1L ) {
                    context.getString(R.string.you) + ": "
                } else {
                    "$senderName: "
                }
        }

        // Reaction previews replace any prefix set above, and they drop the colon, for example
        // "Ann ". This also applies to threads with no groupId.
        if (homeScreenThread.lastMessageContentTypeValue == ContentType.Reaction.toString() && senderName != null) {
            lastMessageSenderName.visibility = View.VISIBLE
            lastMessageSenderName.text = if (homeScreenThread.lastMessageFromOwnerValue == 1L) "${context.getString(
                R.string.you)} " else "$senderName "
        }

        // Any unseen message tints the date and bolds the title.
        if (homeScreenThread.unseenCountValue > 0) {
            date.setTextColor(context.resources.getColor(R.color.for_unseen_msg))
            // Counts from 1 to 99 are formatted into the bubble with no padding. For 100 or more,
            // such as 150, the bubble shows the fixed unread_count_99 text with half-padding on
            // all four sides.
            if (homeScreenThread.unseenCountValue < 100) {
                unreadBubble.text = context.getString(R.string.unread_count, homeScreenThread.unseenCountValue)
                unreadBubble.setPadding(0,0,0,0)
            } else {
                unreadBubble.text = context.getString(R.string.unread_count_99)

                unreadBubble.setPadding(context.resources.getDimension(R.dimen.tv_unseen_count_padding_half).toInt(),
                    context.resources.getDimension(R.dimen.tv_unseen_count_padding_half).toInt(),
                    context.resources.getDimension(R.dimen.tv_unseen_count_padding_half).toInt(),
                    context.resources.getDimension(R.dimen.tv_unseen_count_padding_half).toInt())

            }
            name.setTypeface(name.typeface, Typeface.BOLD)
        } else {
            // With nothing unseen, the typeface is rebuilt as NORMAL only if it is currently bold.
            // This undoes the bolding from an earlier bind of this recycled row.
            date.setTextColor(ContextCompat.getColor(context,R.color.warm_grey))
            val typeface = name.typeface
            name.typeface = if ( typeface.isBold ) Typeface.create(typeface, Typeface.NORMAL) else typeface
        }

        if (enableDialogMultiSelect) {
            checkBox.visibility = View.VISIBLE
        } else {
            checkBox.visibility = View.GONE
        }
        // The selection overlay and the checkbox state both follow isSelectedValue. The checkbox
        // is still checked even when multi-select hides it.
        if (homeScreenThread.isSelectedValue) {
            selectionForeground.visibility = View.VISIBLE
            checkBox.isChecked = true
        } else {
            selectionForeground.visibility = View.GONE
            checkBox.isChecked = false
        }
        // The bubble is visible only for a positive unseen count, matching the text and padding
        // set above.
        unreadBubble.visibility = if (homeScreenThread.unseenCountValue > 0) View.VISIBLE else View.GONE

        // The cast requires the bubble's background to be a GradientDrawable, or it throws
        // ClassCastException. The accent fill is applied again on every bind.
        val bg = unreadBubble.background as GradientDrawable
        bg.setColor(context.resources.getColor(R.color.colorAccent))

        // The tablet-column background is applied only when isTabletCol is true.
        if (isTabletCol) threadContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.color_card_view_group_details))

    }

    /**
     * Restyles the text for the row's backdrop. Over an image everything is white. Otherwise the
     * title is soft grey, the sender and message are warm grey, and the date uses the unseen
     * colour only when fadeValue is positive.
     */
    fun updateTextColors(context: Context, isImageDialog: Boolean, fadeValue : Int) {
        if (isImageDialog) {
            name.setTextColor(Color.WHITE)
            date.setTextColor(Color.WHITE)
            lastMessageSenderName.setTextColor(Color.WHITE)
            lastMessage.setTextColor(Color.WHITE)
        } else {
            val softGray = ContextCompat.getColor(context,R.color.background_image_text_color)
            name.setTextColor(softGray)
            lastMessageSenderName.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
            lastMessage.setTextColor(ContextCompat.getColor(context,R.color.warm_grey))
            if ( fadeValue > 0 ) {
                date.setTextColor(ContextCompat.getColor(context,R.color.for_unseen_msg))
            } else {
                date.setTextColor(ContextCompat.getColor(context,R.color.warm_grey))
            }
        }
    }

    /**
     * Maps the call flag to VISIBLE or GONE for the calling avatar.
     */
    private fun setCallingAvatarVisible(isVisible : Boolean){
        if( isVisible ){
            threadCallingAvatar.visibility = View.VISIBLE
        }
        else{
            threadCallingAvatar.visibility = View.GONE
        }
    }
}
