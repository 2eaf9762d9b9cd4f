/*
 * Contains logging helpers. Each wrapper fixes a level and passes a lazily built message on to
 * log. Because log has an empty body, no call here writes to Logcat or sends anything to Unity,
 * whatever level or tag is given.
 */
package com.pz.life.android

/**
 * This is the default tag each wrapper uses when the caller passes none.
 */
private const val TAG = "HighriseAndroidPlugin"

private const val ON_INFO_LOG = "OnInfoLog"
private const val ON_WARN_LOG = "OnWarnLog"
private const val ON_ERROR_LOG = "OnErrorLog"

private const val ANDROID_LOGGER = "AndroidLogger"

/**
 * The three wrappers only choose a level and forward to log.
 */
internal fun logError(tag: String = TAG, message: () -> String) {
    // The message is wrapped in a lambda again, so it stays unevaluated until log chooses to call
    // it.
    log(tag, LogLevel.ERROR) { message() }
}

internal fun logInfo(tag: String = TAG, message: () -> String) {
    log(tag, LogLevel.INFO) { message() }
}

internal fun logWarn(tag: String = TAG, message: () -> String) {
    log(tag, LogLevel.WARN) { message() }
}

/**
 * The message lambda is never invoked, so message strings are never built.
 */
internal fun log(
    tag: String = TAG,
    logLevel: LogLevel = LogLevel.INFO,
    message: () -> String?,
) {
    // Logging is a no-op in this build.
}
