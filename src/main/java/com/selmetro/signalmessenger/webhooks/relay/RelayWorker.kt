/*
 * A WorkManager job that, when run, clears the relay-enabled flag in the private relay_pref
 * preferences through ChatHelper and then reports success.
 */
package com.selmetro.signalmessenger.webhooks.relay

import android.content.Context
import android.content.SharedPreferences
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.call.status.ChatHelper

class RelayWorker(
    val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    val sharedPrefs: SharedPreferences =
        context.getSharedPreferences("relay_pref", Context.MODE_PRIVATE)

    override fun doWork(): Result {

        // The editor is passed to ChatHelper; it is not committed or applied here.
        val editor = sharedPrefs.edit()
        ChatHelper.putRelayEnabled(false,sharedPrefs,editor)

        return Result.success()
    }
}
