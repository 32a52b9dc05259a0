package uz.express24.data.model.network

import com.google.gson.TypeAdapter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The common reply of the driver API. Which fields are present depends on the call: data (an SMS
 * code, a token or a message), smsCode, token and wsToken on success, error and message on
 * failure. The status change answers data as an object (see ChangeOrderStatusResponse); read
 * here, such a data is null.
 */
class BaseResponse {
    @Expose
    @JsonAdapter(TextOnly::class)
    var data: String? = null

    @Expose
    var smsCode: Int? = null

    @Expose
    var token: String? = null

    @Expose
    var wsToken: String? = null

    @Expose
    var error: String? = null

    @Expose
    var message: String? = null
}

/** Reads a text or number as text, and anything else as null. */
class TextOnly : TypeAdapter<String?>() {
    override fun write(out: JsonWriter, value: String?) {
        out.value(value)
    }

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
        else -> null.also { reader.skipValue() }
    }
}
