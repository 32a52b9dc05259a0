/*
 * Enumerates delivery types, each with a lowercase code; the lookup matches names ignoring case
 * and returns null when nothing matches.
 */
package uz.express24.data.common

enum class DeliveryType(val type: String) {
    FOOT("foot"),
    BIKE("bike"),
    SCOOTER("scooter"),
    CAR("car");

    companion object {
        fun valueOfOrNull(value: String): DeliveryType? = runCatching {
            valueOf(value.uppercase())
        }.getOrNull()
    }
}
