package com.seldedex.ma2.util.wovn

/**
 * Implemented by the Application when SDK screens may translate their texts through WOVN.
 */
interface NautilusWovnConsumer {
    val nautilusWovnPlugin: NautilusWovnPlugin?
}
