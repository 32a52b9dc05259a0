package uz.express24.app.debug.panel.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates for debug-panel settings this build does not support. Reading gives a fixed
 * value (null, or the default given), so callers that only read the settings at start keep
 * working; setting one throws UnsupportedOperationException.
 */
object UnsupportedVariable {

    /**
     * Always reads as null.
     */
    class Nullable<T> : ReadWriteProperty<Any?, T?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T? = null

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?): Unit =
            throw UnsupportedOperationException("${property.name} is not supported")
    }

    /**
     * Always reads as [default].
     */
    class NotNullable<T>(private val default: T) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = default

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T): Unit =
            throw UnsupportedOperationException("${property.name} is not supported")
    }
}
