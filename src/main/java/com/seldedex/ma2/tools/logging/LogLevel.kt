package com.seldedex.ma2.tools.logging

/**
 * How much the SDK writes to the log, from nothing to everything. Each level includes the ones
 * before it: [Debug] also writes warnings and errors.
 */
enum class LogLevel(val priority: Int) {
    None(0),
    Error(1),
    Warn(2),
    Info(3),
    Debug(4),
    Verbose(5),
    ;

    /**
     * True when this level lets messages of [level] through.
     */
    fun allows(level: LogLevel): Boolean = level != None && level.priority <= priority
}
