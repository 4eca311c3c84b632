package com.seldedex.ma2.messaging

import java.net.URL

/** Reacts to transitions requested by in-app messages. */
interface NautilusTransactionListener {
    /** Whether the app opens [url] itself (through [transactUrl]). */
    fun isAppHandlingTransactUrl(url: URL): Boolean
    fun invokeInAppTransition(transitionParams: String)
    fun transactUrl(url: URL)
}

/** Follows the display of in-app messages. */
interface NautilusMessagingEventListener {
    fun beforeDisplayInAppMessage(eventId: Int?)
    fun afterDisplayInAppMessage(eventId: Int?)
    fun onClickActionButtonInAppMessage(eventId: Int?, callbackIndex: Int)
    fun onClickCloseButtonInAppMessage(eventId: Int?)
    fun beforeCloseInAppMessage(eventId: Int?)
    fun afterCloseInAppMessage(eventId: Int?)
    fun undisplayedInAppMessage(eventId: String)
}

/**
 * In-app messaging module: holds the app's listeners for message events and transitions.
 */
object NautilusMessaging {

    var transactionListener: NautilusTransactionListener? = null
        private set
    var eventListener: NautilusMessagingEventListener? = null
        private set

    fun setTransactionListener(listener: NautilusTransactionListener) {
        transactionListener = listener
    }

    fun setEventListener(listener: NautilusMessagingEventListener) {
        eventListener = listener
    }

    /**
     * Carries out the transition of a tapped message: a URL goes to the app when it claims it,
     * anything else is an in-app path.
     */
    fun transact(transitionParameter: String) {
        val listener = transactionListener ?: return
        val url = runCatching { URL(transitionParameter) }.getOrNull()
        if (url != null && listener.isAppHandlingTransactUrl(url)) {
            listener.transactUrl(url)
        } else {
            listener.invokeInAppTransition(transitionParameter)
        }
    }
}
