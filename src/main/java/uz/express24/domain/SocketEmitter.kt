/*
 * Sends named events with any arguments, and disconnects with a completion callback.
 */
package uz.express24.domain

interface SocketEmitter {
    fun emit(event: String, vararg args: Any?)
    fun disconnectSocket(onDisconnected: () -> Unit)
}
