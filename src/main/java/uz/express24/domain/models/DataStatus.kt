/*
 * Serializable holder for a nullable date kept as a String.
 */
package uz.express24.domain.models

import java.io.Serializable

data class DataStatus(
    val date: String?
) : Serializable
