/*
 * Formats a nullable duration as zero-padded minutes and seconds text.
 */
package uz.express24.data.shared.model.formatting

import kotlin.time.Duration

@JvmInline
value class DurationFormat(val value: Duration?) {
    fun asHumanReadableTime(): String? {
        if (value == null) return null
        val millis = value.inWholeMilliseconds
        // Hours drop out: 3,725,000 ms gives 02:05.
        val minutes = millis / 60000 % 60
        val seconds = millis / 1000 % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
