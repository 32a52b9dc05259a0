/*
 * Sealed base type for environments, each optionally holding an API URL and a socket URL.
 */
package uz.express24.app.debug.panel.data.environment

sealed class Environment(
    val apiUrl: String? = null,
    val socketUrl: String? = null
)
