/*
 * Holds full error message texts in a companion object, so a received message can be compared with
 * them as a whole string. Each constant is the exact text, not a pattern, so any change in wording
 * stops it matching.
 */
package uz.express24.express24driver.custom

class ErrorTypesOfCentrifuge {

    companion object {
        const val EXPECTED_HTTP = "Expected HTTP 101 response but was '502 Bad Gateway'"
        const val SOCKET_CLOSED = "Socket closed"
        const val SOFTWARE_CAUSED = "Software caused connection abort"
        const val FORCE_DISCONNECT = "force disconnect"
        const val STALE = "stale"
        const val SHUTDOWN = "shutdown"
        const val CONNECTION_ERROR = "connection error"
        const val READ_ERROR = "Read error: ssl=0x6ec4b043c8: I/O error during system call, Software caused connection abort"
        const val SSL_ERROR = "ssl=0x6ef2ffd8c8: I/O error during system call, Software caused connection abort"
        const val UNABLE_RESOLVE = "Unable to resolve host \"ws.delivery.example\": No address associated with hostname"
        /**
         * This is the four-letter text "null", not a null reference.
         */
        const val NULL_ERROR = "null"
        const val DELETE = "DELETE"
        const val UPDATE = "UPDATE"
    }
}
