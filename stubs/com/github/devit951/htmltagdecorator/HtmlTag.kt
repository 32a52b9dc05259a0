// Stand-in for htmltagdecorator (com.github.devit951, JitPack-only, not served by the registry): only the members this app calls.
package com.github.devit951.htmltagdecorator

/** A piece of HTML; decorators wrap another tag. toString() of every tag here is its tag(). */
interface HtmlTag {
    fun tag(): String
}
