// Stand-in for htmltagdecorator (com.github.devit951, JitPack-only, not served by the registry): only the members this app calls.
package com.github.devit951.htmltagdecorator

/** <b>…</b> around the wrapped tag. */
class BoldHtmlTag(private val origin: HtmlTag) : HtmlTag {
    override fun tag(): String = "<b>${origin.tag()}</b>"

    override fun toString(): String = tag()
}
