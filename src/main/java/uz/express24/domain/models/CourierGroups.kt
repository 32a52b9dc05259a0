/*
 * Serializable wrapper around a mutable list of Int ids.
 */
package uz.express24.domain.models

import java.io.Serializable

data class CourierGroups(
        val ids: ArrayList<Int>
) : Serializable
