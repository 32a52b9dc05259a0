package uz.express24.data.mapper

/**
 * Converts the value it was built on (its [MapperContext]) to [Output]; [map] runs the conversion.
 */
interface Mapper<Input : MapperContext, out Output> {
    fun map(): Output
}

/**
 * Builds a [Mapper] on this value. The block gets the value both as receiver and as parameter,
 * so `mapper { when (this) { … } }` and `mapper { label -> … }` both work. It runs on each [Mapper.map].
 */
fun <Input : MapperContext, Output> Input.mapper(block: Input.(Input) -> Output): Mapper<Input, Output> {
    val input = this
    return object : Mapper<Input, Output> {
        override fun map(): Output = input.block(input)
    }
}
