/*
 * Resolves moko-resources colors, plurals and plain or formatted strings, so callers need no
 * platform context.
 */
package uz.express24.data.manager.resource

import dev.icerock.moko.graphics.Color
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource

interface ResourceManager {

    fun getColor(colorRes: ColorResource): Color

    /**
     * The number picks the plural form for the current locale.
     */
    fun getPlural(pluralRes: PluralsResource, number: Int): String

    fun getString(stringRes: StringResource): String

    /**
     * The formatArgs fill the resource's placeholders in order.
     */
    fun getString(stringRes: StringResource, vararg formatArgs: Any): String
}
