/*
 * Turns possibly missing values into display text, with a fixed placeholder for null or empty
 * strings, and offers a generic null-default helper.
 */
package uz.express24.data.common

object NullChecker {

    const val DEFAULT_STRING = "Не указанно"

    fun checkNull(any: Any?): String {
        return any?.let {
            // Only an empty String gets the placeholder; "  " and other types pass through
            // toString, so 0 gives "0".
            if (it is String && it.isEmpty()) {
                DEFAULT_STRING
            }else {
                "$it"
            }
        } ?: DEFAULT_STRING
    }

    /**
     * The same as [checkNull] with the value as receiver: `value.checkNull()`.
     */
    @JvmName("checkNullOf")
    fun Any?.checkNull(): String = checkNull(this)

    fun <T> checkNull(any: T?, default: T): T {
        return any ?: default
    }
}
