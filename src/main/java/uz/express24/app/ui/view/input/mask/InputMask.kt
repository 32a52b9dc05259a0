package uz.express24.app.ui.view.input.mask

/**
 * Value class, so the format string stays private and is read only inside this type.
 */
@JvmInline
value class InputMask(private val format: String) {
    companion object {
        val UZB_PHONE_NUMBER = InputMask("+998 [00] [000] [00] [00]")
        val BIRTH_DATE = InputMask("[00].[00].[0000]")
    }
}
