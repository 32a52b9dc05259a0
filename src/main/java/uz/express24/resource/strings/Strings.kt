package uz.express24.resource.strings

/**
 * Lets callers write strings.common_ok instead of StringsRes.strings.common_ok.
 */
public val strings: StringsRes.strings = StringsRes.strings
