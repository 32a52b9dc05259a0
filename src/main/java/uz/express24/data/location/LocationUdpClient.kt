/*
 * Turns a Location into a small JSON text and sends it as one UDP datagram to a host and port
 * fixed when the object is initialized. It keeps the previous location between calls so that speed
 * and azimuth can be derived when the device does not supply them.
 */
package uz.express24.data.location

import android.location.Location
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import uz.express24.data.common.SharedPreferenceManager

/**
 * Location client for send location through UDP
 */
object LocationUdpClient {

    private val udpServerUrl = if ("".startsWith("debug")) {
        "203.0.113.8"
    } else {
        // The setting "location.udp.host" (a system property) points it elsewhere, e.g. at this machine.
        System.getProperty("location.udp.host") ?: "203.0.113.161"
    }
    /**
     * Falls back to 8869 when the system property is absent or not a number.
     */
    private val udpServerPort = Integer.getInteger("location.udp.port", 8869)

    /**
     * Shared by every caller of this singleton, and only replaced when a packet is built for a
     * known driver.
     */
    private var lastLocation: Location? = null
    private val inetAddress = InetAddress.getByName(udpServerUrl)
    private val datagramSocket = DatagramSocket()

    private fun formDriverCoordinates(
        driverId: Long,
        latitude: Double,
        longitude: Double,
        speed: Float,
        accuracy: Float,
        azimuth: Float,
    ): String {
        return "{\"courier_id\":$driverId," +
                "\"latitude\":$latitude," +
                "\"longitude\":$longitude," +
                "\"speed\":$speed," +
                "\"accuracy\":$accuracy," +
                "\"azimuth\":$azimuth}"
    }

    fun sendLocation(
        currentLocation: Location,
        driverId: Long,
    ) {
        // With an unknown driver id nothing is sent and the stored previous location stays as it
        // was.
        if (driverId != SharedPreferenceManager.UNKNOWN_DRIVER_ID) {
            var speed = 0.0f
            var azimuth = 0.0f
            // Elapsed time is in whole seconds, e.g. 4500 ms gives 4. bearingTo gives -180..180
            // degrees, sent as the azimuth 0..360 (west is 270).
            lastLocation?.let { lastLocation ->
                val time = (currentLocation.time - lastLocation.time) / 1000

                if (time > 0) {
                    // Example: 100 m covered in 4 s gives 25 m/s.
                    speed = lastLocation.distanceTo(currentLocation) / time
                }
                azimuth = (lastLocation.bearingTo(currentLocation) + 360) % 360
            }
            // On the first call there is no previous location, so speed and azimuth stay 0 unless
            // the device reports a speed.
            this.lastLocation = currentLocation
            // A speed reported by the device takes precedence over the one computed from the two
            // fixes.
            if (currentLocation.hasSpeed()) {
                speed = currentLocation.speed
            }
            val sendData = formDriverCoordinates(
                driverId = driverId,
                latitude = currentLocation.latitude,
                longitude = currentLocation.longitude,
                speed = speed,
                accuracy = currentLocation.accuracy,
                azimuth = azimuth,
            )
            val sendBuffer = sendData.toByteArray()
            val sendPacket = DatagramPacket(
                /** buf=*/ sendBuffer,
                /** length=*/ sendData.length,
                /** address=*/ inetAddress,
                /** port=*/ udpServerPort,
            )
            // Errors from the send are not caught here and reach the caller.
            datagramSocket.send(sendPacket)
        }
    }


}
