/*
 * Captures a throwable's printed stack trace, including any causes, as one string.
 */
package uz.express24.data.common

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.getStackTraceString(): String {
    val stringWriter = StringWriter()
    printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
