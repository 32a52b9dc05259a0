/*
 * Exception that carries only a message, passed straight to Exception.
 */
package uz.express24.domain

class DriverNotAuthrizedException(errorMessage: String) : Exception(errorMessage)
