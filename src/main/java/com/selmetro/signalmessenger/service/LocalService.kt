package com.selmetro.signalmessenger.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import java.util.Random

class LocalService : Service() {

    private val binder = LocalServiceBinder()
    private val random = Random()
    val tag: String
        get() = ""

    /** method for clients  */
    fun nextRandomNumber(): Int {
        // Returns a value from 0 to 99 inclusive.
        return random.nextInt(100)
    }

    inner class LocalServiceBinder : Binder() {
        /**
         * Gives in-process clients this same service instance.
         */
        fun getService(): LocalService {
            return this@LocalService
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

}
