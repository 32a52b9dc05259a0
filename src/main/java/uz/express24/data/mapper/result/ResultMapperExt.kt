/*
 * Builds a Mapper from a successful value via transform and returns its map() result, keeping
 * failures as they are.
 */
package uz.express24.data.mapper.result

import com.github.kittinunf.result.Result
import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.MapperContext

/**
 * Transform response and map to [Mapper]
 */
inline fun <reified Input : MapperContext, Output, reified E : Throwable> Result<Input, E>.mapIn(crossinline transform: (Input) -> Mapper<Input, Output>): Result<Output, E> =
    try {
        when (this) {
            is Result.Success -> Result.success(transform(value).map())
            is Result.Failure -> Result.failure(error)
        }
    } catch (e: Throwable) {
        // Throwables of the reified type E become failures; any other throwable is rethrown to the
        // caller.
        if (e is E)
            Result.failure(e)
        else
            throw e
    }
