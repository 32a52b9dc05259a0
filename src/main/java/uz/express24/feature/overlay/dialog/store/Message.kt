/*
 * Sealed type filling the Message parameter of DialogExecutor.
 */
package uz.express24.feature.overlay.dialog.store

sealed interface Message
