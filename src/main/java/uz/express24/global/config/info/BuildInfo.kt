/*
 * Copies the version code, version name and debug flag from BuildKonfig and its extensions when
 * each instance is constructed.
 */
package uz.express24.global.config.info

import uz.express24.global.config.BuildKonfig
import uz.express24.global.config.utils.DEBUG

class BuildInfo {
    val versionCode: String = BuildKonfig.VERSION_CODE
    val versionName: String = BuildKonfig.VERSION_NAME
    val isDebug: Boolean = BuildKonfig.DEBUG
}
