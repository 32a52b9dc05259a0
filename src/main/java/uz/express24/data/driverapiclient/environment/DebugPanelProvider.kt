/*
 * Holds debug settings that the environment, logging and sniffer interceptors read on every
 * request.
 */
package uz.express24.data.driverapiclient.environment

import uz.express24.app.debug.panel.data.environment.Environment

class DebugPanelProvider(
    var environment: Environment? = null,
    var isHttpLogcatLoggingEnabled: Boolean = false,
    var isHttpSnifferEnabled: Boolean = false
)
