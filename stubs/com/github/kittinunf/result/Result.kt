// Stand-in for com.github.kittinunf.result:result-jvm 5.x (not served by the registry): only the members this app calls.
package com.github.kittinunf.result

/** Either a [Success] holding a value or a [Failure] holding an error. */
sealed class Result<out V, out E : Throwable> {

    class Success<out V>(val value: V) : Result<V, Nothing>() {
        override fun toString() = "[Success: $value]"

        override fun equals(other: Any?): Boolean = other is Success<*> && value == other.value

        override fun hashCode(): Int = value?.hashCode() ?: 0
    }

    class Failure<out E : Throwable>(val error: E) : Result<Nothing, E>() {
        override fun toString() = "[Failure: $error]"

        override fun equals(other: Any?): Boolean = other is Failure<*> && error == other.error

        override fun hashCode(): Int = error.hashCode()
    }

    companion object {
        fun <V> success(value: V): Result<V, Nothing> = Success(value)

        fun <E : Throwable> failure(error: E): Result<Nothing, E> = Failure(error)

        /**
         * Runs [f]: its value as a Success, a thrown E as a Failure; any other throwable is
         * rethrown. Inline, so [f] may call suspend functions.
         */
        inline fun <V, reified E : Throwable> of(f: () -> V): Result<V, E> =
            try {
                success(f())
            } catch (e: Throwable) {
                if (e is E) failure(e) else throw e
            }
    }
}
