/*
 * Counts the activities that are started, using the start and stop lifecycle callbacks. It only
 * receives these once it is registered as an Application's lifecycle callbacks; the other
 * callbacks are ignored.
 */
package com.pz.life.android

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities: the app is in the foreground while any is started.
 */
internal class ForegroundTracker : Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0

    /**
     * Overlapping activities keep the count positive. For example, start A (1), start B (2), then
     * stop A (1) still reports true.
     */
    fun isInForeground(): Boolean {
        return startedActivities > 0
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
