/*
 * Maps each element of a successful list Result through a Mapper built by transform, and passes
 * failures through unchanged; one element that throws fails the whole list.
 */
package uz.express24.data.mapper.result

import com.github.kittinunf.result.Result
import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.MapperContext

/**
 * Transform list and map to [Mapper]
 */
inline fun <reified Input : MapperContext, Output, reified E : Throwable> Result<List<Input>, E>.mapIn(crossinline transform: (Input) -> Mapper<Input, Output>): Result<List<Output>, E> =
    try {
        when (this) {
            is Result.Success -> Result.success(value.map { transform(it).map() })
            is Result.Failure -> Result.failure(error)
        }
    } catch (e: Throwable) {
        // Only throwables of the reified type E become a failure; any other throwable is rethrown.
        if (e is E)
            Result.failure(e)
        else
            throw e
    }
