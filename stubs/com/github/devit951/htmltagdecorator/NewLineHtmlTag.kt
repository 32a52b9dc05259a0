// Stand-in for htmltagdecorator (com.github.devit951, JitPack-only, not served by the registry): only the members this app calls.
package com.github.devit951.htmltagdecorator

/** The wrapped tag followed by a line break (<br>). */
class NewLineHtmlTag(private val origin: HtmlTag) : HtmlTag {
    override fun tag(): String = "${origin.tag()}<br>"

    override fun toString(): String = tag()
}
