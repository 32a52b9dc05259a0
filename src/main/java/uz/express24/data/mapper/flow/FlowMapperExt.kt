/*
 * Adds Flow operators that build a Mapper from each emitted value and emit its map() result; the
 * not-null variant skips null results.
 */
package uz.express24.data.mapper.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import uz.express24.data.mapper.Mapper
import uz.express24.data.mapper.MapperContext

fun <Input : MapperContext, Output> Flow<Input>.mapIn(
    mapper: (Input) -> Mapper<Input, Output>
): Flow<Output> {
    return this.map { mapper(it).map() }
}

fun <Input : MapperContext, Output : Any> Flow<Input>.mapInNotNull(
    mapper: (Input) -> Mapper<Input, Output?>
): Flow<Output> {
    // A null map() result emits nothing, so the output may have fewer items than the input.
    return this.mapNotNull { mapper(it).map() }
}
