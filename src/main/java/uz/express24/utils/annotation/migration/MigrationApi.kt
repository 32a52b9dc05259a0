/*
 * Marks declarations due for migration; strategy is required, note defaults to "None", and BINARY
 * retention keeps it in class files but hidden from reflection.
 */
package uz.express24.utils.annotation.migration

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Api that is migrated with [note]
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
)
annotation class MigrationApi(
    val note: String = "None",
    val strategy: MigrationStrategy
)
