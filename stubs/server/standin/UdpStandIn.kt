// Stand-in for the app's UDP location server: receives the app's location datagrams on 127.0.0.1 and keeps
// them; start() points the app's "location.udp.host"/"location.udp.port" settings at it.
package standin

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object UdpStandIn {
    /** The datagrams received, as text. */
    val received = CopyOnWriteArrayList<String>()
    private var socket: DatagramSocket? = null

    fun start() {
        if (socket != null) return
        val udp = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
        socket = udp
        System.setProperty("location.udp.host", "127.0.0.1")
        System.setProperty("location.udp.port", udp.localPort.toString())
        thread(isDaemon = true, name = "udp-stand-in") {
            val buffer = ByteArray(2048)
            while (!udp.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                runCatching { udp.receive(packet) }.onSuccess {
                    val text = String(packet.data, 0, packet.length)
                    received += text
                    println("stand-in: UDP $text")
                }
            }
        }
    }
}
