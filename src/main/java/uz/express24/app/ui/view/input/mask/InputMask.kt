package uz.express24.app.ui.view.input.mask

/**
 * Value class wrapping the mask format string.
 */
@JvmInline
value class InputMask(val value: String) {
    companion object {
        val UZB_PHONE_NUMBER = InputMask("+998 [00] [000] [00] [00]")
        val BIRTH_DATE = InputMask("[00].[00].[0000]")
    }
}
