/*
 * Gives read access to a Rib, or null when there is none.
 */
package uz.express24.app.migration.common

import uz.express24.arch.ribs.Rib

interface RibDelegate<out T : Rib<*>> {
    fun getRib(): T?
}
