// Stand-in for htmltagdecorator (com.github.devit951, JitPack-only, not served by the registry): only the members this app calls.
package com.github.devit951.htmltagdecorator

/** <font color="…">…</font> around the wrapped tag; [color] as HTML knows it, e.g. "#58DC1F". */
class ColoredHtmlTag(private val color: String, private val origin: HtmlTag) : HtmlTag {
    override fun tag(): String = "<font color=\"$color\">${origin.tag()}</font>"

    override fun toString(): String = tag()
}
