// Stand-in for firebase-common-ktx's Firebase object (com.google.firebase.ktx.Firebase): the
// receiver of the Firebase.messaging / Firebase.analytics extensions. No Firebase project runs here.
package com.google.firebase.ktx

object Firebase
