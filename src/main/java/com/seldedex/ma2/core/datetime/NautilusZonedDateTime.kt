package com.seldedex.ma2.core.datetime

import java.io.Serializable
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * A point in time as the BaaS writes it: ISO-8601 with an offset, e.g. "2024-04-01T10:00:00+09:00".
 * The text is kept as given; [toZonedDateTime] parses it, and also the form without the offset's
 * colon ("yyyy-MM-dd'T'HH:mm:ssZ", e.g. "2024-04-01T10:00:00+0900") that the app writes.
 */
data class NautilusZonedDateTime(val dateTimeString: String) : Serializable {

    /**
     * @throws NautilusDateTimeParseException when [dateTimeString] is not ISO-8601 with an offset.
     */
    @Throws(NautilusDateTimeParseException::class)
    fun toZonedDateTime(): ZonedDateTime = try {
        ZonedDateTime.parse(dateTimeString)
    } catch (e: DateTimeParseException) {
        try {
            ZonedDateTime.parse(dateTimeString, WITHOUT_OFFSET_COLON)
        } catch (_: DateTimeParseException) {
            throw NautilusDateTimeParseException(e)
        }
    }

    /** Epoch milliseconds of this moment. */
    @Throws(NautilusDateTimeParseException::class)
    fun toEpochMilli(): Long = toZonedDateTime().toInstant().toEpochMilli()

    /** True when this moment lies before the current time. */
    @Throws(NautilusDateTimeParseException::class)
    fun isBeforeNow(): Boolean = toZonedDateTime().isBefore(ZonedDateTime.now())

    override fun toString(): String = dateTimeString

    companion object {
        private const val serialVersionUID = 1L
        private val WITHOUT_OFFSET_COLON: DateTimeFormatter = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssZ")
    }
}
