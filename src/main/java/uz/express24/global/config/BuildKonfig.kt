/*
 * Holds the build's version code, version name and OS label as fixed strings.
 */
package uz.express24.global.config

internal object BuildKonfig {
    val VERSION_CODE: String = "1"
    val VERSION_NAME: String = "3.2.38"
    val OS: String = "Android"
}
