/*
 * Declares a file-private layout id constant set to Int.MAX_VALUE.
 */
package uz.express24.utils.callback.activity.delegate

private const val LAYOUT_ID = Int.MAX_VALUE
