package com.pz.life.android

/**
 * An error that the plugins let through rather than swallow.
 */
internal class FatalException(message: String?) : RuntimeException(message)
