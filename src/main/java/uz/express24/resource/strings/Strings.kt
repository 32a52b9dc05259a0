package uz.express24.resource.strings

/**
 * Lets callers write Strings.common_ok instead of StringsRes.strings.common_ok.
 */
public val Strings: StringsRes.strings = StringsRes.strings
