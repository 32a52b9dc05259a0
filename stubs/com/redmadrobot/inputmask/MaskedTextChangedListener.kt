// Stand-in for com.redmadrobot:input-mask-android 6.1.0 (not served by the registry): only the members this app calls.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Formats an EditText by a mask while the user types.
 *
 * Mask syntax: characters in square brackets are slots: `0` a digit, `9` an optional digit,
 * `A` a letter, `a` an optional letter, `_` a letter or digit, `-` an optional letter or digit.
 * Characters outside brackets are fixed: inserted by the mask and left out of the extracted value
 * (in curly braces they are fixed but kept in the extracted value). E.g. "[00] [000] [00] [00]"
 * turns "901234567" into "90 123 45 67", extracted "901234567".
 *
 * Typed characters fill the slots in order; a character a slot does not take is dropped (an
 * optional slot is skipped instead), a typed character equal to the next fixed character is
 * taken as it, input beyond the mask is dropped. When characters were added at the end, the fixed
 * characters that follow are appended as well (autocomplete), and on focus an empty field gets
 * the leading fixed characters. The mask is filled when every mandatory slot is.
 */
open class MaskedTextChangedListener @JvmOverloads constructor(
    format: String,
    private val field: EditText,
    private val valueListener: ValueListener? = null,
    private val autocomplete: Boolean = true,
) : TextWatcher, View.OnFocusChangeListener {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    private sealed class Element {
        class Slot(val accepts: (Char) -> Boolean, val optional: Boolean) : Element()
        class Fixed(val char: Char, val extracted: Boolean) : Element()
    }

    private class Applied(val formatted: String, val extracted: String, val complete: Boolean)

    private val elements: List<Element> = parse(format)
    private var editing = false
    private var insertedAtEnd = false
    private var caretAfterEdit = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (editing) return
        caretAfterEdit = start + count
        insertedAtEnd = count > before && caretAfterEdit == (s?.length ?: 0)
    }

    override fun afterTextChanged(s: Editable?) {
        if (editing || s == null) return
        val text = s.toString()
        val caret = caretAfterEdit.coerceIn(0, text.length)
        val result = apply(text, autocomplete && insertedAtEnd)
        val newCaret = if (caret == text.length) result.formatted.length
        else apply(text.substring(0, caret), false).formatted.length
        if (result.formatted != text) {
            editing = true
            try {
                s.replace(0, s.length, result.formatted)
            } finally {
                editing = false
            }
        }
        Selection.setSelection(s, newCaret.coerceAtMost(s.length))
        valueListener?.onTextChanged(result.complete, result.extracted, result.formatted)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus && autocomplete && field.text.isEmpty()) {
            val prefix = apply("", true).formatted
            if (prefix.isNotEmpty()) {
                caretAfterEdit = prefix.length
                insertedAtEnd = true
                field.setText(prefix)
                field.setSelection(field.text.length)
            }
        }
    }

    private fun apply(text: String, autocomplete: Boolean): Applied {
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var e = 0
        while (e < elements.size) {
            val element = elements[e]
            if (element is Element.Fixed) {
                if (i < text.length) {
                    if (text[i] == element.char) i++
                } else if (!autocomplete) {
                    break
                }
                formatted.append(element.char)
                if (element.extracted) extracted.append(element.char)
                e++
            } else {
                element as Element.Slot
                if (i >= text.length) break
                val c = text[i]
                when {
                    element.accepts(c) -> {
                        formatted.append(c)
                        extracted.append(c)
                        i++
                        e++
                    }
                    element.optional -> e++
                    else -> i++
                }
            }
        }
        val complete = elements.subList(e, elements.size).none { it is Element.Slot && !it.optional }
        return Applied(formatted.toString(), extracted.toString(), complete)
    }

    companion object {
        /** Makes a listener for [primaryFormat] and sets it on [editText] as text watcher and focus listener. */
        fun installOn(
            editText: EditText,
            primaryFormat: String,
            valueListener: ValueListener? = null,
        ): MaskedTextChangedListener {
            val listener = MaskedTextChangedListener(primaryFormat, editText, valueListener)
            editText.addTextChangedListener(listener)
            editText.onFocusChangeListener = listener
            return listener
        }

        private fun parse(format: String): List<Element> {
            val elements = ArrayList<Element>()
            var inSlots = false
            var inExtractedFixed = false
            for (c in format) {
                when {
                    !inSlots && !inExtractedFixed && c == '[' -> inSlots = true
                    inSlots && c == ']' -> inSlots = false
                    !inSlots && !inExtractedFixed && c == '{' -> inExtractedFixed = true
                    inExtractedFixed && c == '}' -> inExtractedFixed = false
                    inSlots -> elements += when (c) {
                        '0' -> Element.Slot(Char::isDigit, optional = false)
                        '9' -> Element.Slot(Char::isDigit, optional = true)
                        'A' -> Element.Slot(Char::isLetter, optional = false)
                        'a' -> Element.Slot(Char::isLetter, optional = true)
                        '_' -> Element.Slot(Char::isLetterOrDigit, optional = false)
                        '-' -> Element.Slot(Char::isLetterOrDigit, optional = true)
                        else -> throw IllegalArgumentException("unknown slot '$c' in mask \"$format\"")
                    }
                    else -> elements += Element.Fixed(c, extracted = inExtractedFixed)
                }
            }
            require(!inSlots && !inExtractedFixed) { "unclosed bracket in mask \"$format\"" }
            return elements
        }
    }
}
