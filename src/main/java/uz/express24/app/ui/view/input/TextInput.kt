/*
 * A vertical LinearLayout that wraps a Material text field with separate error and helper lines
 * below it. The constructor inflates the layout, keeps the four child views, and copies any XML
 * attributes onto the inner field and its layout. Callers can swap in an optional input-mask
 * listener; the view adds it again when attached to a window and removes it when detached. The
 * mask callback caches the last extracted and formatted values before passing them on. While a
 * mask is held, setText does nothing, so the mask alone shapes the text.
 */
package uz.express24.app.ui.view.input

import android.content.Context
import android.content.res.ColorStateList
import android.os.SystemClock
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import uz.express24.app.ui.R
import uz.express24.app.ui.utils.content.getColorFromAttr
import uz.express24.app.ui.utils.internal.lastClickTimestamp
import uz.express24.app.ui.utils.view.addTextChangedListener
import uz.express24.app.ui.utils.view.onClick
import uz.express24.app.ui.utils.view.setTextCompat
import uz.express24.app.ui.view.input.mask.InputMask

@Suppress("MemberVisibilityCanBePrivate", "unused", "UNUSED_ANONYMOUS_PARAMETER")
class TextInput @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Raw value from the mask's latest callback, with mask characters removed; stays null until
     * the first callback after registerInputMask.
     */
    private var extractedMaskedValue: String? = null

    /**
     * Value from the mask's latest callback, with mask characters included.
     */
    private var formattedMaskedValue: String? = null

    /**
     * Stays non-null from the first registerInputMask onward; the attach and detach hooks use it
     * to add and remove the listener.
     */
    private var inputMaskListener: MaskedTextChangedListener? = null

    /**
     * This and the next three views are found once in init and stay the same for the life of the
     * widget.
     */
    private val errorTextView: TextView

    private val helperTextView: TextView

    private val textInputLayout: TextInputLayout

    private val textInputEditText: TextInputEditText

    /* Properties. */

    var isInputDisabled: Boolean = false
        set(value) {
            // Turning this on hides the cursor, stops focus and blocks selection. Turning it off
            // sets all three back to true. Together with onCreateInputConnection returning null, a
            // disabled field gets no keyboard link from this view.
            field = value
            textInputEditText.apply {
                isCursorVisible = !value
                isFocusable = !value
                setTextIsSelectable(!value)
            }
        }

    var error: CharSequence?
        get() = errorTextView.text
        set(value) {
            errorTextView.text = value
            // Only null hides the line, so an empty string still leaves an empty but visible error
            // row.
            changeErrorVisibility(value != null)
        }

    var helper: CharSequence?
        get() = helperTextView.text
        set(value) {
            helperTextView.text = value
            // Same rule as error: null hides the helper row and any other value shows it.
            changeHelperVisibility(value != null)
        }

    var hint: CharSequence?
        get() = textInputLayout.hint
        set(value) {
            textInputLayout.hint = value
        }

    var inputType: Int
        get() = textInputEditText.inputType
        set(value) {
            textInputEditText.inputType = value
        }

    val hasInputMaskListener: Boolean
        get() = inputMaskListener != null

    /**
     * Returns a String copy of the current text, so later edits do not change a value already
     * read.
     */
    val text: CharSequence?
        get() = textInputEditText.text?.toString()

    init {
        orientation = VERTICAL
        // The child lookups and initialize must run in this order, because initialize writes
        // through the hint and isInputDisabled setters, which use these fields.
        val widgetView = View.inflate(context, R.layout.widget_text_input, this)
        errorTextView = widgetView.findViewById(android.R.id.text1)
        helperTextView = widgetView.findViewById(android.R.id.text2)
        textInputLayout = widgetView.findViewById(android.R.id.input)
        textInputEditText = widgetView.findViewById(android.R.id.edit)
        if (attrs != null) {
            initialize(context, attrs)
        }
    }

    /* Overrides/Implements. */

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Returns null while input is disabled. Otherwise it hands back the inner field's
        // connection and throws if that is null.
        return if (isInputDisabled) null else {
            textInputEditText.onCreateInputConnection(outAttrs)
                ?: throw IllegalArgumentException("Required value was null.")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding leaves exactly one copy of the mask listener on the field, even
        // if it was never removed since the last attach.
        inputMaskListener?.let {
            textInputEditText.removeTextChangedListener(it)
            textInputEditText.addTextChangedListener(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the text watcher is taken off; the stored listener stays so onAttachedToWindow can
        // add it back.
        unregisterInputMask()
    }

    override fun setEnabled(enabled: Boolean) {
        // The layout and the field's selectability follow the flag before the container's own
        // enabled state is set.
        textInputLayout.isEnabled = enabled
        textInputEditText.setTextIsSelectable(enabled)
        super.setEnabled(enabled)
    }

    /* Functions. */

    fun addTextChangedListener(afterTextChanged: (String) -> Unit) {
        // Calls the imported extension, which is handed a callback that takes the text as a
        // String.
        textInputEditText.addTextChangedListener(afterTextChanged)
    }

    fun onClick(block: () -> Unit) {
        textInputEditText.onClick(block)
    }

    fun onEndIconClick(block: () -> Unit) {
        textInputLayout.setEndIconOnClickListener { view ->
            // Ignores clicks that come within 500 ms of the previous one.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // lastClickTimestamp is read and written by both icon handlers, so a start-icon click
            // also blocks an end-icon click inside the window. For example, with a last click at
            // 1000 ms, a click at 1300 gives 300, which is in range and ignored. A click at 1600
            // gives 600, so it runs and stores 1600. A negative interval also runs.
            val interval = elapsedRealtime - lastClickTimestamp
            if (interval !in 0L..500L) {
                lastClickTimestamp = elapsedRealtime
                block()
            }
        }
    }

    fun onStartIconClick(block: () -> Unit) {
        textInputLayout.setStartIconOnClickListener { view ->
            // Ignores clicks that come within 500 ms of the previous one.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val interval = elapsedRealtime - lastClickTimestamp
            if (interval !in 0L..500L) {
                lastClickTimestamp = elapsedRealtime
                block()
            }
        }
    }

    /**
     * Replaces any earlier mask. The library's installOn attaches its listener to the field and
     * returns it, and that listener is then kept for the attach and detach hooks.
     */
    fun registerInputMask(
        inputMask: InputMask,
        listener: uz.express24.app.ui.view.input.mask.MaskedTextChangedListener,
    ) {
        if (inputMaskListener != null) {
            unregisterInputMask()
        }
        inputMaskListener = MaskedTextChangedListener.installOn(
            textInputEditText, inputMask.value, object : MaskedTextChangedListener.ValueListener {

                override fun onTextChanged(
                    maskFilled: Boolean, extractedValue: String, formattedValue: String
                ) {
                    // The two values are stored before the caller's listener runs, so the fields
                    // already hold the new values when it is called.
                    extractedMaskedValue = extractedValue
                    formattedMaskedValue = formattedValue
                    listener.onChanged(maskFilled, extractedValue, formattedValue)
                }
            }
        )
    }

    fun setMaxLength(maxLength: Int) {
        // Keeps every filter except a length limit and appends one new limit. For example,
        // [AllCaps, LengthFilter(5)] with maxLength 10 becomes [AllCaps, LengthFilter(10)].
        textInputEditText.filters = textInputEditText.filters
            .filterNot { it is InputFilter.LengthFilter }
            .toMutableList()
            .also { it.add(InputFilter.LengthFilter(maxLength)) }
            .toTypedArray()
    }

    fun setText(text: CharSequence?) {
        // While inputMaskListener is set, including after the view is detached, the call does
        // nothing.
        if (inputMaskListener == null) {
            textInputEditText.setTextCompat(text)
        }
    }

    /* Functions. */

    private fun initialize(context: Context, attrs: AttributeSet) {
        // Each attribute is applied only when present in XML, so the field's own defaults stay for
        // every attribute that is missing.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextInput)
        if (ta.hasValue(R.styleable.TextInput_android_clickable)) {
            val value = ta.getBoolean(R.styleable.TextInput_android_clickable, true)
            textInputEditText.isClickable = value
        }
        if (ta.hasValue(R.styleable.TextInput_android_inputType)) {
            val value = ta.getInt(R.styleable.TextInput_android_inputType, InputType.TYPE_CLASS_TEXT)
            textInputEditText.inputType = value
        }
        if (ta.hasValue(R.styleable.TextInput_android_digits)) {
            val digits = ta.getString(R.styleable.TextInput_android_digits)
            if (digits != null) {
                textInputEditText.keyListener = DigitsKeyListener.getInstance(digits)
            }
        }
        if (ta.hasValue(R.styleable.TextInput_android_hint)) {
            hint = ta.getString(R.styleable.TextInput_android_hint)
        }
        if (ta.hasValue(R.styleable.TextInput_android_imeOptions)) {
            textInputEditText.imeOptions = ta.getInt(
                R.styleable.TextInput_android_imeOptions, EditorInfo.IME_ACTION_DONE
            )
        }
        if (ta.hasValue(R.styleable.TextInput_android_maxLines)) {
            textInputEditText.maxLines = ta.getInt(R.styleable.TextInput_android_maxLines, 0)
        }
        if (ta.hasValue(R.styleable.TextInput_android_nextFocusDown)) {
            textInputEditText.nextFocusDownId = ta.getResourceId(
                R.styleable.TextInput_android_nextFocusDown, 0
            )
        }
        if (ta.hasValue(R.styleable.TextInput_android_nextFocusForward)) {
            textInputEditText.nextFocusForwardId = ta.getResourceId(
                R.styleable.TextInput_android_nextFocusForward, 0
            )
        }
        if (ta.hasValue(R.styleable.TextInput_android_nextFocusLeft)) {
            textInputEditText.nextFocusLeftId = ta.getResourceId(
                R.styleable.TextInput_android_nextFocusLeft, 0
            )
        }
        if (ta.hasValue(R.styleable.TextInput_android_nextFocusRight)) {
            textInputEditText.nextFocusRightId = ta.getResourceId(
                R.styleable.TextInput_android_nextFocusRight, 0
            )
        }
        if (ta.hasValue(R.styleable.TextInput_android_nextFocusUp)) {
            textInputEditText.nextFocusUpId = ta.getResourceId(
                R.styleable.TextInput_android_nextFocusUp, 0
            )
        }
        if (ta.hasValue(R.styleable.TextInput_android_singleLine)) {
            val value = ta.getBoolean(R.styleable.TextInput_android_singleLine, true)
            textInputEditText.isSingleLine = value
        }
        if (ta.hasValue(R.styleable.TextInput_disableInput)) {
            isInputDisabled = ta.getBoolean(R.styleable.TextInput_disableInput, false)
        }
        if (ta.hasValue(R.styleable.TextInput_endIconCheckable)) {
            textInputLayout.isEndIconCheckable =
                ta.getBoolean(R.styleable.TextInput_endIconCheckable, false)
        }
        if (ta.hasValue(R.styleable.TextInput_endIconDrawable)) {
            textInputLayout.apply {
                // A custom end-icon drawable forces custom mode. The endIconMode and
                // passwordToggleEnabled blocks run later, so either can replace this mode.
                endIconMode = TextInputLayout.END_ICON_CUSTOM
                endIconDrawable = ta.getDrawable(R.styleable.TextInput_endIconDrawable)
            }
        }
        if (ta.hasValue(R.styleable.TextInput_endIconMode)) {
            val mode = ta.getInt(
                R.styleable.TextInput_endIconMode, TextInputLayout.END_ICON_NONE
            )
            textInputLayout.apply {
                endIconMode = mode
                // Clear-text mode gets its own close icon from this module instead of the
                // library's default.
                if (mode == TextInputLayout.END_ICON_CLEAR_TEXT) {
                    endIconDrawable = ContextCompat.getDrawable(
                        context, R.drawable.text_input_end_icon_close
                    )
                }
            }
        }
        if (ta.hasValue(R.styleable.TextInput_endIconTint)) {
            val color = ta.getColor(
                R.styleable.TextInput_endIconTint,
                context.getColorFromAttr(R.attr.iconColorPrimary)
            )
            textInputLayout.setEndIconTintList(ColorStateList.valueOf(color))
        }
        if (ta.hasValue(R.styleable.TextInput_hintEnabled)) {
            val visibility = ta.getBoolean(R.styleable.TextInput_hintEnabled, true)
            changeHintEnabled(visibility)
        }
        if (ta.hasValue(R.styleable.TextInput_passwordToggleEnabled)) {
            // false maps to no end icon, which also overrides any end-icon mode set above.
            val mode = if (ta.getBoolean(R.styleable.TextInput_passwordToggleEnabled, false)) {
                TextInputLayout.END_ICON_PASSWORD_TOGGLE
            } else TextInputLayout.END_ICON_NONE
            textInputLayout.endIconMode = mode
        }
        // Runs after the mode blocks, so this drawable is the last end-icon drawable set.
        if (ta.hasValue(R.styleable.TextInput_passwordToggleDrawable)) {
            textInputLayout.endIconDrawable =
                ta.getDrawable(R.styleable.TextInput_passwordToggleDrawable)
        }
        if (ta.hasValue(R.styleable.TextInput_startIconCheckable)) {
            textInputLayout.isStartIconCheckable =
                ta.getBoolean(R.styleable.TextInput_startIconCheckable, false)
        }
        if (ta.hasValue(R.styleable.TextInput_android_text)) {
            // Writes to the field directly instead of through setText. No mask can be registered
            // yet during construction.
            textInputEditText.setText(ta.getString(R.styleable.TextInput_android_text))
        }
        if (ta.hasValue(R.styleable.TextInput_startIconDrawable)) {
            textInputLayout.startIconDrawable =
                ta.getDrawable(R.styleable.TextInput_startIconDrawable)
        }
        if (ta.hasValue(R.styleable.TextInput_startIconTint)) {
            val color = ta.getColor(
                R.styleable.TextInput_startIconTint,
                context.getColorFromAttr(R.attr.iconColorPrimary)
            )
            textInputLayout.setStartIconTintList(ColorStateList.valueOf(color))
        }
        // Releases the TypedArray; every attribute above must be read before this call.
        ta.recycle()
    }

    private fun changeErrorVisibility(isVisible: Boolean) {
        // Uses the androidx isVisible extension, so false sets the view to GONE and frees its
        // space.
        errorTextView.isVisible = isVisible
    }

    private fun changeHelperVisibility(isVisible: Boolean) {
        helperTextView.isVisible = isVisible
    }

    private fun changeHintEnabled(isEnabled: Boolean) {
        // Only disabling has an effect; passing true leaves the hint and translation as they are.
        if (!isEnabled) {
            // The field moves up by the vertical padding dimension. For example, if that resolves
            // to 12 px, the field ends at translationY -12 after a 150 ms animation.
            val translation = -context.resources
                .getDimension(R.dimen.ui_text_input_padding_vertical)
            textInputLayout.isHintEnabled = false
            textInputEditText.animate().translationY(translation)
                .setDuration(DEFAULT_DURATION)
                .start()
        }
    }

    private fun unregisterInputMask() {
        // The field is not cleared here, so the mask is added back when the view is attached
        // again and hasInputMaskListener stays true.
        inputMaskListener?.let {
            textInputEditText.removeTextChangedListener(it)
        }
    }

    /* Companion. */

    private companion object {

        /**
         * Duration in milliseconds for the translation animation in changeHintEnabled.
         */
        @Deprecated("")
        const val DEFAULT_DURATION: Long = 150L
    }
}
