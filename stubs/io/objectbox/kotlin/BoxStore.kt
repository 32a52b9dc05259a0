// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.kotlin

import io.objectbox.Box
import io.objectbox.BoxStore

/** The box of entity class [T]. */
inline fun <reified T> BoxStore.boxFor(): Box<T> = boxFor(T::class.java)
