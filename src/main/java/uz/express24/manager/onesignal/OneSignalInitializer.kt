/*
 * Carries the Android Context that OneSignal.init passes to the SDK; only this module can read it.
 */
package uz.express24.manager.onesignal

import android.content.Context

class OneSignalInitializer(internal val context: Context)
