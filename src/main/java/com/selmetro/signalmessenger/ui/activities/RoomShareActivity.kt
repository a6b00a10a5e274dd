/*
 * Acts as a hand-off screen: onCreate reads the room URL and password extras, opens the system
 * share chooser with a plain-text link, and finishes at once.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.ccp.comm.R

class RoomShareActivity : ChatActivity() {

     fun shareRoomLink(webUrl: String, webPassword: String) {
          // An empty or missing URL shares nothing, and the activity just finishes.
          if (!TextUtils.isEmpty(webUrl)) {
               // For URL room/7 and password pw the text is room/7?code=pw; the password is
               // inserted unencoded, and an empty one leaves ?code= at the end.
               val shareLink = "$webUrl?code=$webPassword"
               val intent = Intent(Intent.ACTION_SEND)
               intent.type = "text/plain"
               intent.putExtra(Intent.EXTRA_TEXT, shareLink)
               startActivity(
                    Intent.createChooser(
                         intent,
                         getString(R.string.share_room_link_via)
                    )
               )
          }
     }

     public override fun onCreate(savedInstanceState: Bundle?) {
          super.onCreate(savedInstanceState)
          val webUrl = intent.getStringExtra(EXTRA_WEB_URL) ?: ""
          val webPassword = intent.getStringExtra(EXTRA_WEB_PASSWORD) ?: ""
          shareRoomLink(webUrl, webPassword)
          finish()
     }

     companion object {
          const val EXTRA_WEB_URL = "extra.web.url"
          const val EXTRA_WEB_PASSWORD = "extra.web.password"
     }
}
