/*
 * Converts BigDecimal values to and from JSON strings, so amounts keep their exact decimal digits
 * instead of passing through a floating-point number. The descriptor declares a primitive string,
 * and the two methods form a matching round trip.
 */
package uz.express24.data.datasource.rest.serializer

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigDecimalSerializer : KSerializer<BigDecimal> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): BigDecimal {
        return BigDecimal.parseString(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: BigDecimal) {
        // toPlainString writes the digits without exponent notation, so a value such as 1E+3 goes
        // out as 1000.
        encoder.encodeString(value.toPlainString())
    }
}
