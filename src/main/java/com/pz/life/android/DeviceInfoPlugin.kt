/*
 * Sets an activity's requested orientation from the smallest width of its screen, read when the
 * method is called.
 */
package com.pz.life.android

import android.app.Activity
import android.content.pm.ActivityInfo

internal object DeviceInfoPlugin : UnityPlugin() {

    fun setUpOrientation(activity: Activity) {
        // Phones stay in portrait; tablets follow the user's rotation.
        activity.requestedOrientation =
            if (activity.resources.configuration.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP) {
                ActivityInfo.SCREEN_ORIENTATION_USER
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
    }

    /**
     * This is the smallest width in dp. At exactly 600 the activity follows the user's rotation;
     * at 599 it stays in portrait.
     */
    private const val TABLET_SMALLEST_WIDTH_DP = 600
}
