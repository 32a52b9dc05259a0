package uz.express24.express24driver.custom

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only if the resulting text is a whole number within min..max (both included).
 */
class InputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
        // Clearing the field is always allowed.
        if (result.isEmpty()) return null
        val input = result.toIntOrNull() ?: return ""
        // null keeps the edit, "" rejects it.
        return if (isInRange(min, max, input)) null else ""
    }

    private fun isInRange(a: Int, b: Int, c: Int): Boolean =
        if (b > a) c in a..b else c in b..a
}
