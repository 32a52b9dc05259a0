/*
 * Serializable meal entry: name, price as text, quantity and extra detail lines.
 */
package uz.express24.domain.models

import java.io.Serializable

data class Meal (
        val name: String,
        val price: String,
        val quantity: Int,
        val moreDetailAboutMeal: List<String>
        ) : Serializable
