package com.seldedex.ma2.core.datetime

/**
 * A date-time text could not be read in the expected format.
 */
class NautilusDateTimeParseException : Exception {
    constructor(cause: Throwable) : super(cause.message, cause)
    constructor(message: String) : super(message)
}
