/*
 * Keeps one tracker for the whole process, registers it for activity lifecycle callbacks at
 * startup, and answers foreground queries from it.
 */
package com.pz.life.android

import android.app.Application

public class HighriseApplication : Application() {

    private val foregroundTracker = ForegroundTracker()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(foregroundTracker)
    }

    fun isInForeground(): Boolean {
        return foregroundTracker.isInForeground()
    }
}
