/*
 * Builds the info block for a message whose content is a ContactBlockerContentJson, offering two
 * actions on the sender: saving the number as a contact and toggling whether that user is blocked.
 * The block button label starts from the content's blocked flag. The onActionSuccess callback,
 * handed to asyncMethods.showConfirmation, later updates both that flag and the label. Saving the
 * contact opens the system contacts insert screen, prefilled with the phone and optional name.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.selmetro.signalmessenger.ui.framework.models.ContactBlockerContentJson
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.ContentType

class ContactBlockerApp : BaseAppBlock() {

    init {
        id = 15
        contentType = ContentType.UnknownContact
    }

    override fun getAppInfoBlock(): View? {
        val v = LayoutInflater.from(context).inflate(R.layout.unknown_contact_option_layout, null)
        val addToContact: AppCompatTextView = v.findViewById(R.id.addToContactButton)
        val block: AppCompatTextView = v.findViewById(R.id.blockButton)
        val contentJson = message?.contentJson as ContactBlockerContentJson
        val phone: String = contentJson.contactNumber
        val name: String? = contentJson.name
        val remoteUserId = contentJson.userId
        // This is a var because the block listener reads it on every tap and onActionSuccess
        // reassigns it, so each confirmation request carries the current state rather than the
        // initial one.
        var isBlocked: Boolean = contentJson.blocked
        if (isBlocked) {
            block.setText(context?.getString(R.string.unblock))
        } else {
            block.setText(context?.getString(R.string.block))
        }
        // Keeps the captured isBlocked and the button label in step, so after a successful block
        // the next tap offers unblock.
        val onActionSuccess = { blocked: Boolean ->
            isBlocked = blocked
            if (blocked) {
                block.setText(context?.getString(R.string.unblock))
            } else {
                block.setText(context?.getString(R.string.block))
            }
        }
        // The number is normalised once, outside the listener: "15551234" becomes "+15551234",
        // while "+4420..." is kept as is.
        val newPhone = if (!phone.startsWith("+")) "+$phone" else phone
        addToContact.setOnClickListener {
            saveContact(newPhone, name)
        }
        block.setOnClickListener {
            asyncMethods?.showConfirmation(remoteUserId, onActionSuccess, isBlocked)
        }
        return v
    }

    private fun saveContact(phone: String, name: String?) {
        // The intent inserts a raw contact prefilled with the phone, and the extra asks the
        // contacts app to return here once the save completes.
        val intent = Intent(Intent.ACTION_INSERT)
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE)
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone)
        intent.putExtra("finishActivityOnSaveCompleted", true)

        // The name is added only when known; otherwise the insert screen leaves it for the user to
        // fill in.
        if (name != null)
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name)

        // The context must be an AppCompatActivity to start for a result; if no app handles the
        // insert action, a toast is shown instead of the exception escaping.
        try {
            // 28 is the request code for the contact insert screen
            (context as AppCompatActivity).startActivityForResult(intent, 28)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, context?.resources?.getString(R.string.could_not_save_contact), Toast.LENGTH_SHORT).show()
        }
    }
}
