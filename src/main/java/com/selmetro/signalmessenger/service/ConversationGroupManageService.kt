/*
 * Declares a Service whose onBind returns null, so no client can bind to it.
 */
package com.selmetro.signalmessenger.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ConversationGroupManageService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
