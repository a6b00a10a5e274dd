/*
 * Starts a worker service from a caller's intent and tags the intent with its ServiceType. If the
 * platform rejects a direct start with IllegalStateException, which Android raises for background
 * starts on Oreo and later, the worker intent is wrapped and sent to WakeupService instead. That
 * service reads the type and the nested intent back out.
 */
package com.selmetro.signalmessenger.service.helper

import android.content.Context
import android.content.Intent
import android.os.Build

class ServiceStarter {
    companion object Launcher{
        const val EXTRA_WORKER_INTENT = "workerIntent"
        const val EXTRA_WORKER_TYPE = "workerType"
        fun startWorker(context: Context, intent: Intent, serviceType:ServiceType) {
            // The type is written before either path runs, so the wrapped intent already carries
            // it when WakeupService reads it back.
            intent.putExtra(EXTRA_WORKER_TYPE, serviceType)
            try {
                context.startService(intent)
            } catch (e: IllegalStateException) {
                // Only this exception leads to the fallback; any other exception drops the start.
                startViaWakeupService(context,intent)
            } catch (e: Exception) {
                // Other failures to start the service are ignored
            }
        }

        // The names the callers give startWorker (they import this class as ServiceLauncher).
        fun launch(context: Context, intent: Intent, serviceType: ServiceType) = startWorker(context, intent, serviceType)

        fun start(context: Context, intent: Intent, serviceType: ServiceType) = startWorker(context, intent, serviceType)

        fun startService(context: Context, intent: Intent, serviceType: ServiceType) = startWorker(context, intent, serviceType)

        fun launchOrStartService(context: Context, intent: Intent, serviceType: ServiceType) = startWorker(context, intent, serviceType)

        /**
         * Returns the companion object itself, so callers holding only `launcher` reach the same
         * functions.
         */
        val launcher: Launcher get() = this

        private fun startViaWakeupService(context: Context, intent: Intent){
            val service = Intent(context, WakeupService::class.java).apply {
                putExtra(EXTRA_WORKER_INTENT, intent)
            }
            // A service started with startForegroundService must call startForeground soon after,
            // which WakeupService does in onCreate.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                context.startForegroundService(service)
            }else{
                context.startService(service)
            }
        }
    }

    enum class ServiceType {
        ConversationService,
        FileManagerService,
        NotificationService,
    }
}
