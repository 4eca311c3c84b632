package com.seldedex.ma2.util.wovn

/**
 * Bridge to the WOVN translation service: translates a text shown on a screen.
 */
interface NautilusWovnPlugin {
    /**
     * @param screenName The screen the text is shown on.
     * @return The translation, or null when there is none.
     */
    fun translate(text: String, screenName: String): String?
}
