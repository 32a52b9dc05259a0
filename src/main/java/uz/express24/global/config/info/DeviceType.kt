/*
 * Platform kinds reported by DeviceInfo; in this Android code, DEVICE_TYPE only yields ANDROID.
 */
package uz.express24.global.config.info

enum class DeviceType {
    ANDROID, IOS
}
