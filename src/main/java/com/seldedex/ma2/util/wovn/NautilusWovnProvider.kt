package com.seldedex.ma2.util.wovn

/**
 * A [NautilusWovnConsumer] whose plugin the app sets.
 */
interface NautilusWovnProvider : NautilusWovnConsumer {
    override var nautilusWovnPlugin: NautilusWovnPlugin?
}
