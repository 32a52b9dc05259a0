/*
 * Carries one day's report totals and counts, all as strings, in a Serializable class that keeps
 * identity-based equality.
 */
package uz.express24.domain.models

import java.io.Serializable

class Report(
    val reportDay: String,
    val cashSum: String,
    val cashCount: String,
    val tripCount: String,
    val paymeCount: String,
    val paymeSum: String,
    val totalSum: String,
    val dayOfMonth:String
): Serializable
