/*
 * Holds formatters for fixed date and time patterns, each created once with the default locale
 * current when this file's values are first used.
 */
package uz.express24.data.common

import java.text.SimpleDateFormat
import java.util.Locale

val hourSimpleDateFormatter =
    SimpleDateFormat("HH:mm", Locale.getDefault())

val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
val sdfDotted = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
val sdfMonitoring = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
val sdfDottedWithTime = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
val sdfNew = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
