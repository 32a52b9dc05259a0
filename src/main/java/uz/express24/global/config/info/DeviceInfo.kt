/*
 * Gathers device type, OS name and version, model and manufacturer at construction. The OS name is
 * a BuildKonfig constant. The other four come from extension properties that read android.os.Build
 * or return ANDROID.
 */
package uz.express24.global.config.info

import uz.express24.global.config.BuildKonfig
import uz.express24.global.config.utils.DEVICE_TYPE
import uz.express24.global.config.utils.MANUFACTURER
import uz.express24.global.config.utils.MODEL
import uz.express24.global.config.utils.OS_VERSION

class DeviceInfo {
    val deviceType: DeviceType = BuildKonfig.DEVICE_TYPE
    val os: String = BuildKonfig.OS
    val osVersion: String = BuildKonfig.OS_VERSION
    val model: String = BuildKonfig.MODEL
    val manufacturer: String = BuildKonfig.MANUFACTURER
}
