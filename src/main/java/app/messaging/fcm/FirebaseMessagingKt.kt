/*
 * Kotlin helpers for Firebase Cloud Messaging: an extension that returns the FirebaseMessaging
 * instance, and an inline builder that configures a RemoteMessage for a recipient.
 */
package app.messaging.fcm

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.ktx.Firebase

private const val LIBRARY_NAME = "fire-fcm-ktx"

/**
 * Sets the name that Java callers see for this extension.
 */
@JvmName("getCMessaging")
fun Firebase.getMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

inline fun buildRemoteMessage(to: String, init: RemoteMessage.Builder.() -> Unit): RemoteMessage =
    RemoteMessage.Builder(to).apply(init).build()
