// Stand-in for Firebase Android SDK (firebase-common 20.x / BoM 30.x, not served by the registry): only the members this app calls.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

/** Entry point of the Kotlin extensions (Firebase.analytics, ...). */
object Firebase

/** The default app; throws IllegalStateException before FirebaseApp.initializeApp. */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
