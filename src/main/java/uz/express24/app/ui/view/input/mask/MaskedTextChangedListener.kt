package uz.express24.app.ui.view.input.mask

/**
 * Called on every mask text change with the fill state, the extracted value and the formatted
 * text.
 */
interface MaskedTextChangedListener {

    /**
     * Fired on text changed event in mask.
     * @param maskFilled boolean indicator if mask has been filled or not.
     * @param extractedValue value without the mask characters.
     * @param formattedValue full text that we get after applying mask to it.
     */
    fun onChanged(
        maskFilled: Boolean,
        extractedValue: String,
        formattedValue: String,
    )
}
