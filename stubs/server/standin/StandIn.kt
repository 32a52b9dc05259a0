// Stand-in for the app's servers (not reachable here), used by the tests and the start command: one local
// MockWebServer that answers as the REST API (https://delivery.example/) from the in-memory state of
// CourierServer. It runs as a TLS tunnel proxy on 127.0.0.1 and a free port; the JVM's https proxy and trust
// store settings point the app's own clients at it, so the app's URL constants stay as they are.
package standin

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

object StandIn {
    private const val SPLIT = "\n---- server ----\n"
    val hosts = setOf("delivery.example", "ws.delivery.example")
    var rest = CourierServer()
        private set
    /** The socket server (wss://ws.delivery.example/connection/websocket), publishing rest's order changes. */
    val socket = SocketStandIn { rest }.also { myListListeners.add(it::onMyListChange) }
    private var server: MockWebServer? = null
    private var serverCertificate: HeldCertificate? = null
    private var ca: HeldCertificate? = null

    /**
     * Makes the keys and the trust store holding the stand-in's CA; call before the app builds its clients.
     * The keys are made once per JVM (each Robolectric sandbox loads this class anew) and kept in [dir].
     */
    fun prepareTrust(dir: File = File("target/standin")) {
        if (ca != null) return
        System.getProperty("standin.pem")?.let { pem ->
            val (authority, certificate) = File(pem).readText().split(SPLIT)
            ca = HeldCertificate.decode(authority)
            serverCertificate = HeldCertificate.decode(certificate)
            return
        }
        val authority = HeldCertificate.Builder().certificateAuthority(0).build()
        val certificate = HeldCertificate.Builder().signedBy(authority)
            .apply { hosts.forEach { addSubjectAlternativeName(it) } }.build()
        val password = "standin"
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("standin-ca", authority.certificate)
        }
        dir.mkdirs()
        val file = File(dir, "truststore.p12").absoluteFile
        file.outputStream().use { store.store(it, password.toCharArray()) }
        val pem = File(dir, "keys.pem").absoluteFile
        pem.writeText(authority.certificatePem() + authority.privateKeyPkcs8Pem() + SPLIT +
            certificate.certificatePem() + certificate.privateKeyPkcs8Pem())
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("standin.pem", pem.path)
        ca = authority
        serverCertificate = certificate
    }

    /** Starts the server with a fresh state and points the JVM's https proxy at it; returns its port. */
    fun start(): Int {
        prepareTrust()
        stop()
        rest = CourierServer()
        socket.connections.clear()
        rest.orders.listeners.add(socket::onChange)
        val tls = HandshakeCertificates.Builder().heldCertificate(serverCertificate!!, ca!!.certificate).build()
        val mock = MockWebServer()
        mock.useHttps(tls.sslSocketFactory(), true)
        mock.protocols = listOf(Protocol.HTTP_1_1)
        mock.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method == "CONNECT") {
                    val host = request.requestLine.split(' ')[1].substringBefore(':')
                    return if (host in hosts) MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                    else MockResponse().setResponseCode(403)
                }
                // A plain request to the stand-in's own port (no tunnel): the README's calls that change its state.
                if (request.path?.startsWith("/standin/") == true) return rest.admin(request)
                if (request.getHeader("Host")?.substringBefore(':') == "ws.delivery.example" &&
                    request.requestUrl?.encodedPath == SocketStandIn.PATH
                ) return MockResponse().withWebSocketUpgrade(socket.accept())
                return rest.dispatch(request)
            }

            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        }
        mock.start(InetAddress.getByName("127.0.0.1"), 0)
        server = mock
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", mock.port.toString())
        // The app's UDP location datagrams go to the UDP stand-in (kept across restarts: the app resolves it once).
        UdpStandIn.start()
        return mock.port
    }

    fun stop() {
        // A shutdown that gives up (a client still closing) leaves the next test a fresh server all the same.
        try { server?.shutdown() } finally { server = null }
    }
}
