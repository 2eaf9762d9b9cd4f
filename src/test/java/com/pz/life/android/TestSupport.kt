/*
 * Helpers shared by the Robolectric tests. They launch the activity through its full lifecycle,
 * run the main looper's pending tasks, read back the messages sent to Unity from the log, and
 * build a ResolveInfo that names an activity in a given package.
 */
package com.pz.life.android

import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/**
 * setup runs create, start, postCreate, resume and visible, so every caller gets a resumed
 * activity.
 */
internal fun launchActivity(): ActivityController<HighriseActivity> =
    Robolectric.buildActivity(HighriseActivity::class.java).setup()

/**
 * Runs the tasks already due on the paused main looper, including posted broadcasts and callbacks.
 */
internal fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/** The messages that the Unity stand-in logged for a method of the Mobile game object. */
internal fun unityMessages(methodName: String): List<String> = "Mobile.$methodName: ".let { prefix ->
    ShadowLog.getLogsForTag("Unity").map { it.msg }.filter { it.startsWith(prefix) }.map { it.removePrefix(prefix) }
}

/**
 * Only the package and class name are set, which is enough to report that package as a handler of
 * an intent.
 */
internal fun activityIn(packageName: String) = ResolveInfo().apply {
    activityInfo = ActivityInfo().apply {
        this.packageName = packageName
        name = "$packageName.Main"
    }
}
