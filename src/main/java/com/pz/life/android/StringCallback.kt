/*
 * A single-method callback that asynchronous plugin calls use to return a string value.
 */
package com.pz.life.android

/**
 * Implemented by Unity to receive a string result.
 */
interface StringCallback {
    fun call(value: String)
}
