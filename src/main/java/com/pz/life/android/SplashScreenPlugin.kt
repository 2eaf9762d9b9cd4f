/*
 * Holds a single callback. Setting a new one replaces the old one, and finish does nothing until
 * one is set.
 */
package com.pz.life.android

internal object SplashScreenPlugin : UnityPlugin() {

    private var onFinish: (() -> Unit)? = null

    fun setOnFinish(onFinish: () -> Unit) {
        this.onFinish = onFinish
    }

    /**
     * Called by Unity once its first scene is ready.
     */
    fun finish() {
        onFinish?.invoke()
    }
}
