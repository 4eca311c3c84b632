package com.seldedex.ma2.util.wovn

/**
 * The WOVN plugin bound to one screen; without a plugin nothing is translated.
 */
class WovnPluginWrapper(
    private val plugin: NautilusWovnPlugin?,
    private val screenName: String
) {
    /** The translation of [text], or null. */
    fun translate(text: String): String? = plugin?.translate(text, screenName)
}
