/*
 * Pairs the online and offline states with the numeric codes 1 and 0.
 */
package uz.express24.data.common

enum class DriverStatus(val driverStatusCode: Int) {
    ONLINE(1), OFFLINE(0);

}
