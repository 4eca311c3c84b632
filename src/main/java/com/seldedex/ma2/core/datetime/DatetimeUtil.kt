/*
 * Parses, shifts, compares and reformats date-time text with java.time, mostly ISO-8601 text that
 * carries an offset. Most String extensions read their input with ZonedDateTime.parse and rethrow
 * a DateTimeParseException as NautilusDateTimeParseException. The epoch-millisecond and
 * day-of-week helpers instead return 0 or null when parsing fails. Zone and locale parameters
 * default to Asia/Tokyo and Locale.JAPAN. The object holds no state, and the non-extension
 * overloads at the end forward to the matching extensions.
 */
package com.seldedex.ma2.core.datetime

import android.app.Application
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.UnsupportedTemporalTypeException
import java.util.Locale

object DatetimeUtil {

    /**
     * Gives seconds with no fraction; XXX writes the offset as +09:00, or as Z when the offset is
     * zero.
     */
    const val PATTERN_ISO_8601_JSR310 =
        "uuuu-MM-dd'T'HH:mm:ssXXX"

    /**
     * Takes the time in the system default zone, not Asia/Tokyo, and builds a new formatter on
     * each call.
     */
    fun now(): String =
            DateTimeFormatter.ofPattern(PATTERN_ISO_8601_JSR310)
                    .format(ZonedDateTime.now())

    /**
     * @param application - Android Application Context
     */
    @Deprecated(
            message = "java.timeが利用できないSDKバージョンが26未満の場合への代替実装が存在した名残で、現在は不要になりました。",
            level = DeprecationLevel.ERROR,
            replaceWith = ReplaceWith("削除してください")
    )
    /**
     * Does nothing; DeprecationLevel.ERROR makes any call to it fail to compile.
     */
    fun initialize(application: Application) {
    }

    @Deprecated(
            message = "現時点でナノ秒までの精度で要求するBaaS APIが定義されていないので、このメソッドではなくnow()を利用してください",
            level = DeprecationLevel.WARNING,
            replaceWith = ReplaceWith("now()")
    )
    /**
     * ISO_OFFSET_DATE_TIME adds a fractional second only when it is non-zero, so the width of the
     * output varies from call to call.
     */
    fun nowWithNanoSecond(): String =
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(ZonedDateTime.now())

    /**
     * Counts milliseconds since the epoch, so the zone that now() picks does not change the
     * result.
     */
    fun nowEpochMilli(): Long {
        return ZonedDateTime.now().toInstant().toEpochMilli()
    }

    @Throws(NautilusDateTimeParseException::class)
    fun String.modifyDatetime(
            year: Int? = null,
            month: Int? = null,
            dayOfMonth: Int? = null,
            hour: Int? = null,
            minute: Int? = null,
            second: Int? = null,
            nanoSecond: Int? = null): String {
        // Sets the fields in the order year, month, day, hour, minute, second, nano. When
        // withMonth meets a day that the new month lacks, it clamps to that month's last day, so a
        // day 31 with month=2 first lands on the last day of February. The output uses
        // ISO_OFFSET_DATE_TIME, not PATTERN_ISO_8601_JSR310.
        return try {
            var dateTime = ZonedDateTime.parse(this)
            year?.let { dateTime = dateTime.withYear(it) ?: dateTime }
            month?.let { dateTime = dateTime.withMonth(it) ?: dateTime }
            dayOfMonth?.let { dateTime = dateTime.withDayOfMonth(it) ?: dateTime }
            // Unlike the other fields, hour is added to midnight rather than set, so out-of-range
            // values roll over: hour=25 gives 01 on the following day instead of throwing.
            hour?.let { dateTime = dateTime.withHour(0).plusHours(it.toLong()) ?: dateTime }
            minute?.let { dateTime = dateTime.withMinute(it) ?: dateTime }
            second?.let { dateTime = dateTime.withSecond(it) ?: dateTime }
            nanoSecond?.let { dateTime = dateTime.withNano(it) ?: dateTime }
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime)
        } catch (e: DateTimeParseException) {
            // Only parse failures are wrapped; a DateTimeException from an out-of-range withMonth,
            // withDayOfMonth, withMinute, withSecond or withNano passes through unchanged.
            throw NautilusDateTimeParseException(e)
        }
    }

    @Throws(NautilusDateTimeParseException::class)
    fun String.calculateDatetime(
            yearDelta: Int? = null,
            monthDelta: Int? = null,
            dayOfMonthDelta: Int? = null,
            hourDelta: Int? = null,
            minuteDelta: Int? = null,
            secondDelta: Int? = null,
            nanoSecondDelta: Int? = null): String {
        // Applies the deltas in the order year, month, day, hour, minute, second, nano, and
        // negative deltas move backwards. Order matters at month ends: day 31 plus one month
        // clamps to the last day of the next month, and only then is dayOfMonthDelta added.
        return try {
            var dateTime = ZonedDateTime.parse(this)
            yearDelta?.let { dateTime = dateTime.plusYears(it.toLong()) ?: dateTime }
            monthDelta?.let { dateTime = dateTime.plusMonths(it.toLong()) ?: dateTime }
            dayOfMonthDelta?.let { dateTime = dateTime.plusDays(it.toLong()) ?: dateTime }
            hourDelta?.let { dateTime = dateTime.plusHours(it.toLong()) ?: dateTime }
            minuteDelta?.let { dateTime = dateTime.plusMinutes(it.toLong()) ?: dateTime }
            secondDelta?.let { dateTime = dateTime.plusSeconds(it.toLong()) ?: dateTime }
            nanoSecondDelta?.let { dateTime = dateTime.plusNanos(it.toLong()) ?: dateTime }
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime)
        } catch (e: DateTimeParseException) {
            throw NautilusDateTimeParseException(e)
        }
    }

    @Throws(NautilusDateTimeParseException::class)
    fun isAfterNow(target: String, hour: Int? = null): Boolean {
        return try {
            val now = ZonedDateTime.now()
            // With an hour, the comparison point becomes the start of the hour after that hour on
            // target's date, so hour=23 compares against 00:00 of the next day. A negative hour
            // throws NautilusDateTimeParseException. An hour above 23 makes withHour throw a
            // DateTimeException, which is not wrapped.
            val calcTime = when(hour) {
                null -> ZonedDateTime.parse(target)
                in 0..Int.MAX_VALUE -> ZonedDateTime.parse(target)
                        .withHour(hour)
                        .plusHours(1)
                        .withMinute(0)
                        .withSecond(0)
                        .withNano(0)
                else -> throw NautilusDateTimeParseException("hourが範囲外")
            }
            // Strict comparison: a calcTime equal to now returns false.
            calcTime.isAfter(now)
        } catch (e: DateTimeParseException) {
            throw NautilusDateTimeParseException(e)
        }
    }

    @Throws(NautilusDateTimeParseException::class)
    fun String.isAfter(other: String): Boolean {
        return try {
            // ZonedDateTime.isAfter compares instants, so two texts with different offsets compare
            // by the moment they denote.
            val datetime = ZonedDateTime.parse(this)
            val otherTime = ZonedDateTime.parse(other)
            datetime.isAfter(otherTime)
        } catch (e: DateTimeParseException) {
            throw NautilusDateTimeParseException(e)
        }
    }

    @Throws(NautilusDateTimeParseException::class)
    fun String.isBefore(other: String): Boolean {
        return try {
            // Compares instants as isAfter does; equal moments return false.
            val datetime = ZonedDateTime.parse(this)
            val otherTime = ZonedDateTime.parse(other)
            datetime.isBefore(otherTime)
        } catch (e: DateTimeParseException) {
            throw NautilusDateTimeParseException(e)
        }
    }

    @Throws(NautilusDateTimeParseException::class)
    fun String.isEqual(other: String): Boolean {
        return try {
            // isEqual compares instants rather than using equals(), so the same moment written
            // with +09:00 and with Z counts as equal.
            ZonedDateTime
                    .parse(this as CharSequence)
                    .isEqual(ZonedDateTime.parse(other as CharSequence))
        } catch (e: DateTimeParseException) {
            throw  NautilusDateTimeParseException(e)
        }
    }

    @Throws(NautilusDateTimeParseException::class)
    fun String.changeFormat(
        oldFormat: String? = null,
        newFormat: String,
        formatLocale: Locale = Locale.JAPAN,
        zoneId: String = "Asia/Tokyo"
    ): String {
        // Tries three readings in turn: a zoned date-time, then a local date-time, then a local
        // date. A zoned input is moved to zoneId at the same instant before it is formatted, so
        // text in Z comes out in Tokyo time by default.
        return try {
            (when (oldFormat) {
                null -> ZonedDateTime.parse(this)
                else -> ZonedDateTime.parse(this, DateTimeFormatter.ofPattern(oldFormat).withLocale(formatLocale))
            }).withZoneSameInstant(ZoneId.of(zoneId)).format(DateTimeFormatter.ofPattern(newFormat, formatLocale))
        } catch (e: DateTimeParseException) {
            try {
                // Reached only when the text parses without a zone. It is formatted as it stands,
                // and zoneId is attached only when newFormat asks for a zone or offset field.
                val localDateTime = when(oldFormat) {
                    null -> LocalDateTime.parse(this)
                    else -> LocalDateTime.parse(this, DateTimeFormatter.ofPattern(oldFormat).withLocale(formatLocale))
                }
                try {
                    localDateTime.format(DateTimeFormatter.ofPattern(newFormat, formatLocale))
                } catch (e2: UnsupportedTemporalTypeException) {
                    // Attaches zoneId to the wall-clock time without shifting it.
                    localDateTime.atZone(ZoneId.of(zoneId))
                            .format(DateTimeFormatter.ofPattern(newFormat, formatLocale))
                }
            } catch (e: DateTimeParseException) {
                try {
                    // Reached only when the text holds no time of day.
                    val localDate = when (oldFormat) {
                        null -> LocalDate.parse(this)
                        else -> LocalDate.parse(this, DateTimeFormatter.ofPattern(oldFormat).withLocale(formatLocale))
                    }
                    try {
                        localDate.format(DateTimeFormatter.ofPattern(newFormat, formatLocale))
                    } catch (e2: UnsupportedTemporalTypeException) {
                        try {
                            // Midnight in zoneId supplies the time and zone fields that newFormat
                            // needs.
                            localDate.atStartOfDay(ZoneId.of(zoneId))
                                    .format(DateTimeFormatter.ofPattern(newFormat, formatLocale))
                        } catch (e2: Throwable) {
                            // Runs if the zoned attempt throws anything at all, and formats
                            // midnight without a zone.
                            localDate.atStartOfDay()
                                    .format(DateTimeFormatter.ofPattern(newFormat, formatLocale))
                        }
                    }
                } catch (e: DateTimeParseException) {
                    // Thrown only after all three parses fail. An invalid oldFormat pattern throws
                    // IllegalArgumentException from ofPattern, which none of these blocks catch.
                    throw NautilusDateTimeParseException(e)
                }
            }
        }
    }

    /**
     * The text must carry zone or offset information, or ZonedDateTime.parse fails. A failed parse
     * returns 0, the same value as the epoch instant itself.
     */
    fun String.getEpochMilli(format: String, formatLocale: Locale = Locale.JAPAN): Long {
        return try {
            val formatter = DateTimeFormatter.ofPattern(format).withLocale(formatLocale)
            ZonedDateTime.parse(this, formatter).toInstant().toEpochMilli()
        } catch (e: DateTimeParseException) {
            0
        }
    }

    /**
     * Text without a zone is read as Asia/Tokyo wall-clock time, whatever the device zone.
     */
    fun String.getEpochMilliFromLocalDateTime(format: String, formatLocale: Locale = Locale.JAPAN): Long {
        return try {
            val formatter = DateTimeFormatter.ofPattern(format).withLocale(formatLocale)
            LocalDateTime.parse(this, formatter)
                    .atZone(ZoneId.of("Asia/Tokyo"))
                    .toInstant()
                    .toEpochMilli()
        } catch (e: DateTimeParseException) {
            0
        }
    }

    /**
     * Formats the epoch-millisecond receiver as seen in zoneId, so the same Long gives different
     * wall-clock text for different zones.
     */
    fun Long.getDateTimeString(
        format: String,
        formatLocale: Locale = Locale.JAPAN,
        zoneId: String = "Asia/Tokyo"
    ): String? {
        return try {
            Instant.ofEpochMilli(this).atZone(ZoneId.of(zoneId))?.let { zonedDateTime ->
                DateTimeFormatter.ofPattern(format)
                    .withLocale(formatLocale)
                    ?.format(zonedDateTime)
            }
        } catch (e: DateTimeParseException) {
            null
        }
    }

    fun String.getDayOfWeekNumber(format: String, formatLocale: Locale = Locale.JAPAN): Int? {
        return try {
            val formatter = DateTimeFormatter.ofPattern(format).withLocale(formatLocale)
            // Returns 1 for Monday through 7 for Sunday, counted in the date's own parsed zone; a
            // failed parse returns null.
            ZonedDateTime.parse(this, formatter).dayOfWeek.value
        } catch (e: DateTimeParseException) {
            null
        }
    }

    fun String.getDayOfWeekNumberFromLocalDateTime(format: String, formatLocale: Locale = Locale.JAPAN): Int? {
        return try {
            val formatter = DateTimeFormatter.ofPattern(format).withLocale(formatLocale)
            // atZone keeps the local date, so the weekday is that of the text as written; a failed
            // parse returns null.
            LocalDateTime.parse(this, formatter)
                    .atZone(ZoneId.of("Asia/Tokyo"))
                    .dayOfWeek
                    .value
        } catch (e: DateTimeParseException) {
            null
        }
    }

    @Throws(NautilusDateTimeParseException::class)
    fun String.convertNautilusZonedDateTime(): NautilusZonedDateTime {
        return NautilusZonedDateTime(this)
    }

    /**
     * [changeFormat] called with the text as its first argument: [fromFormat] null reads
     * ISO-8601.
     */
    @JvmName("changeFormatOf")
    @Throws(NautilusDateTimeParseException::class)
    fun changeFormat(
        input: String,
        fromFormat: String? = null,
        toFormat: String,
        formatLocale: Locale = Locale.JAPAN,
        zoneId: String = "Asia/Tokyo"
    ): String = input.changeFormat(fromFormat, toFormat, formatLocale, zoneId)

    /**
     * Reformats an ISO-8601 [input] with [newFormatString].
     */
    @JvmName("changeIsoFormatOf")
    @Throws(NautilusDateTimeParseException::class)
    fun changeFormat(input: String, newFormatString: String): String =
        input.changeFormat(newFormat = newFormatString)

    /** True when [target] is later than [other]; both ISO-8601. */
    @JvmName("isAfterOf")
    @Throws(NautilusDateTimeParseException::class)
    fun isAfter(target: String, other: String): Boolean = target.isAfter(other)

    /** Wraps an ISO-8601 [value]. */
    @JvmName("convertNautilusZonedDateTimeOf")
    @Throws(NautilusDateTimeParseException::class)
    fun convertNautilusZonedDateTime(value: String): NautilusZonedDateTime =
        value.convertNautilusZonedDateTime()
}
