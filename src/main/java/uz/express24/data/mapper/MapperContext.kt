package uz.express24.data.mapper

/**
 * Marks a type that a [Mapper] can be built on (see [mapper]).
 */
interface MapperContext
