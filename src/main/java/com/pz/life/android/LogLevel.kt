/*
 * These are the severities that logInfo, logWarn and logError pass on to log.
 */
package com.pz.life.android

internal enum class LogLevel {
    INFO,
    WARN,
    ERROR,
}
