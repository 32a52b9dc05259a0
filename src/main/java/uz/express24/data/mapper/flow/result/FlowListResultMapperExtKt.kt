/*
 * Converts each list result in the flow element by element, building a Mapper per input through
 * transform and calling its map(); failures are passed on with their error unchanged.
 */
package uz.express24.data.mapper.flow.result

import com.github.kittinunf.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.MapperContext

inline fun <Input : MapperContext, Output : Any, reified E : Throwable> Flow<Result<List<Input>, E>>.mapIn(
    crossinline transform: (Input) -> Mapper<Input, Output>,
): Flow<Result<List<Output>, E>> {
    return map {
        // One element that throws fails the whole list, so no partial list is ever emitted.
        try {
            when (it) {
                is Result.Success -> Result.success(it.value.map { input -> transform(input).map() })

                is Result.Failure -> Result.failure(it.error)
            }
        } catch (e: Throwable) {
            // Only errors of the expected type become a failure result
            if (e is E) {
                Result.failure(e)
            } else {
                throw e
            }
        }
    }
}
