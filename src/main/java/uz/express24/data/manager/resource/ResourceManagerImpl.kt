/*
 * Resolves moko-resources references against an Android Context that the object keeps for its
 * whole life. Colors are resolved directly. Each string method wraps its resource in a StringDesc
 * and renders it with that same context.
 */
package uz.express24.data.manager.resource

import android.content.Context
import dev.icerock.moko.graphics.Color
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Plural
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.getColor

internal class ResourceManagerImpl(private val context: Context) : ResourceManager {

    override fun getColor(colorRes: ColorResource): Color {
        return colorRes.getColor(context)
    }

    override fun getPlural(pluralRes: PluralsResource, number: Int): String {
        // Plural chooses the quantity form from the number, for example the "one" form for 1 and
        // the "other" form for 5 in English.
        return StringDesc.Plural(pluralRes, number).toString(context)
    }

    override fun getString(stringRes: StringResource): String {
        return StringDesc.Resource(stringRes).toString(context)
    }

    override fun getString(stringRes: StringResource, vararg formatArgs: Any): String {
        // The spread operator passes formatArgs on as separate vararg values, not as a single
        // array argument.
        return StringDesc.ResourceFormatted(stringRes, *formatArgs).toString(context)
    }
}
