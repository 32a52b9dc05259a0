/*
 * Holds shared logging state: the external storage root, one background thread that runs submitted
 * tasks one at a time in order, and the date read when the object is first accessed. The varargs
 * overload joins its values with spaces and passes them to the string overload. writeLog appends
 * one entry per call to the file it is given.
 */
package uz.express24.data.common

import android.os.Environment
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object FileLogger {

    val externalStorageDir: File = Environment.getExternalStorageDirectory()

    val singleIOThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private val calendar: Calendar = Calendar.getInstance()
    val dayOfMonth: Int = calendar.get(Calendar.DAY_OF_MONTH)
    /**
     * Calendar months count from 0, so March reads as 2 and is stored as 3.
     */
    val month: Int = calendar.get(Calendar.MONTH) + 1
    val year: Int = calendar.get(Calendar.YEAR)

    const val LOG_DIRECTORY_NAME = "Express24DriverAppLogs"

    fun log(log: String) {

        singleIOThreadExecutor.execute {
        }
    }

    fun log(log: Throwable) {
        log.getStackTraceString()

        singleIOThreadExecutor.execute {
        }
    }

    /**
     * Several values (a tag and a message, or an error's message parts) are logged as one line.
     */
    fun log(vararg parts: Any?) {
        // Nulls print as "null", so log("Tag", 5, null) sends "Tag 5 null".
        log(parts.joinToString(" "))
    }

    @Throws(IOException::class)
    fun writeLog(
        logFile: File,
        log: String,
        from: String
    ) {
        // Append mode keeps earlier entries, and use closes the writer even when a write throws.
        FileWriter(logFile, true).use { stream ->
            stream.append("$from: ${Date()}\n")
            stream.append("$log\n\n")
            stream.append("************************\n")
            stream.append("\n")
        }
    }

}
