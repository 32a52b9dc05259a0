/*
 * Base for enum serializers that read a JSON string, map it through a subclass's lookup, and fall
 * back to a subclass default when anything in that step fails, so an unexpected server value does
 * not abort decoding. Subclasses implement only the two protected functions. The KSerializer entry
 * points are final and hidden from direct Kotlin calls, while the serialization framework still
 * reaches them through the interface.
 */
package uz.express24.data.datasource.rest.serializer

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class EnumSafetySerializer<T : Enum<*>>(serialName: String) : KSerializer<T> {

    @OptIn(ExperimentalSerializationApi::class)
    final override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(serialName, PrimitiveKind.STRING)

    protected abstract fun deserialize(name: String): T

    protected abstract fun getDefaultValue(): T

    @Deprecated(message = "hidden for use", level = DeprecationLevel.HIDDEN)
    final override fun deserialize(decoder: Decoder): T {
        // runCatching also catches a failure of decodeString itself, such as a non-string token,
        // and that case yields the default too.
        return runCatching { deserialize(decoder.decodeString()) }.getOrNull()
            ?: getDefaultValue()
    }

    @Deprecated(message = "hidden for use", level = DeprecationLevel.HIDDEN)
    final override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.name)
    }
}
