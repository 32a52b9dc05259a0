/*
 * Adds module-internal computed properties to BuildKonfig. Each getter runs on every read and
 * returns an android.os.Build value, the fixed ANDROID type or a false debug flag.
 */
package uz.express24.global.config.utils

import android.os.Build
import uz.express24.global.config.BuildKonfig
import uz.express24.global.config.info.DeviceType

internal val BuildKonfig.DEVICE_TYPE: DeviceType
    get() = DeviceType.ANDROID

internal val BuildKonfig.MANUFACTURER: String
    get() = Build.MANUFACTURER

internal val BuildKonfig.MODEL: String
    get() = Build.MODEL

internal val BuildKonfig.OS_VERSION: String
    get() = Build.VERSION.RELEASE

internal val BuildKonfig.DEBUG: Boolean get() = false
