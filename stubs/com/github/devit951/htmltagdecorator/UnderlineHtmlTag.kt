// Stand-in for htmltagdecorator (com.github.devit951, JitPack-only, not served by the registry): only the members this app calls.
package com.github.devit951.htmltagdecorator

/** <u>…</u> around the wrapped tag. */
class UnderlineHtmlTag(private val origin: HtmlTag) : HtmlTag {
    override fun tag(): String = "<u>${origin.tag()}</u>"

    override fun toString(): String = tag()
}
