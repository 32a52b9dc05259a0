/*
 * Exposes the Firebase Analytics instance as a property, read on each access.
 */
package uz.express24.express24driver.extensions

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

inline val firebaseAnalytics: FirebaseAnalytics
    get() = Firebase.analytics
