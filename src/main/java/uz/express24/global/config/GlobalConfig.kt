/*
 * Process-wide singleton holding one shared BuildInfo and one DeviceInfo, created once.
 */
package uz.express24.global.config

import uz.express24.global.config.info.BuildInfo
import uz.express24.global.config.info.DeviceInfo

object GlobalConfig {
    val buildInfo = BuildInfo()
    val deviceInfo = DeviceInfo()
}
