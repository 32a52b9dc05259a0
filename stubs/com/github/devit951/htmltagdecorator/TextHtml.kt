// Stand-in for htmltagdecorator (com.github.devit951, JitPack-only, not served by the registry): only the members this app calls.
package com.github.devit951.htmltagdecorator

/** Plain text, passed on unchanged. */
class TextHtml(private val text: String) : HtmlTag {
    override fun tag(): String = text

    override fun toString(): String = tag()
}
