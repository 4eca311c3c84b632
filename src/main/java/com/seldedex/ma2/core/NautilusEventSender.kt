package com.seldedex.ma2.core

/**
 * A module that reports SDK events; [NautilusApp.sendNautilusEvent] fans an event out to all of
 * them.
 */
interface NautilusEventSender {
    fun sendNautilusEvent(eventType: String, eventProperties: Map<String, Any>?)
}
