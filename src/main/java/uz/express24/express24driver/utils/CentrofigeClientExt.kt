/*
 * Creates the Centrifuge websocket client with the options and listener supplied by the caller.
 */
package uz.express24.express24driver.utils

import io.github.centrifugal.centrifuge.Client
import io.github.centrifugal.centrifuge.EventListener
import io.github.centrifugal.centrifuge.Options

private const val CENTRIFUGE_URL = "wss://ws.delivery.example/connection/websocket?format=protobuf"

/**
 * Computed on each read: the URL of the environment selected in the debug panel wins, otherwise
 * the built-in default is used.
 */
val socketUrl: String get() = getAppDeps().debugPanelComponent.currentEnvironment?.socketUrl ?: CENTRIFUGE_URL

fun centrifugeClient(opts: Options, listener: EventListener) =
    Client(socketUrl, opts, listener)
