// Stand-in for firebase-common-ktx's entry point (com.google.firebase.ktx.Firebase and Firebase.app):
// the receiver of the Firebase.analytics / Firebase.messaging extensions.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
