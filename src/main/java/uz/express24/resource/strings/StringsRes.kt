/*
 * Groups the module's resources by kind into moko-resources containers, in the nested-object shape
 * that the strings shortcut re-exports. Only the strings container holds entries, each wrapping an
 * Android R.string id in a StringResource built once when the object is first used. The plurals,
 * images, fonts, files, colors and assets containers declare no members.
 */
package uz.express24.resource.strings

import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ColorResource
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.FontResource
import dev.icerock.moko.resources.ImageResource
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource

public object StringsRes {
  /**
   * Each property name matches its R.string identifier, so a new entry needs a matching Android
   * string resource first; an id that does not exist fails at compile time.
   */
  public object strings : ResourceContainer<StringResource> {
    public val common_accept: StringResource = StringResource(R.string.common_accept)

    public val common_cancel: StringResource = StringResource(R.string.common_cancel)

    public val common_close: StringResource = StringResource(R.string.common_close)

    public val common_language_name_russian: StringResource =
        StringResource(R.string.common_language_name_russian)

    public val common_language_name_uzbek: StringResource =
        StringResource(R.string.common_language_name_uzbek)

    public val common_ok: StringResource = StringResource(R.string.common_ok)

    public val change_language_title: StringResource =
        StringResource(R.string.change_language_title)

    public val change_theme_title: StringResource = StringResource(R.string.change_theme_title)

    public val change_theme_name_dark: StringResource =
        StringResource(R.string.change_theme_name_dark)

    public val change_theme_name_light: StringResource =
        StringResource(R.string.change_theme_name_light)

    public val language_selection_title: StringResource =
        StringResource(R.string.language_selection_title)
  }

  /**
   * These containers are empty, so a lookup of plurals, images, fonts, files, colors or assets
   * here finds nothing.
   */
  public object plurals : ResourceContainer<PluralsResource>

  public object images : ResourceContainer<ImageResource>

  public object fonts : ResourceContainer<FontResource>

  public object files : ResourceContainer<FileResource>

  public object colors : ResourceContainer<ColorResource>

  public object assets : ResourceContainer<AssetResource>
}
