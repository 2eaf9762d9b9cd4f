/*
 * Opens this app's system settings screens, either its details page or its notification settings,
 * by starting an activity with the matching Settings action.
 */
package com.pz.life.android

import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal object AppSettingsPlugin : UnityPlugin() {

    fun openAppDetailsSettings() {
        logInfo { "Opening app details settings" }

        Intent().also { intent ->
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a package:<name> URI, which the details screen uses to pick which app to
            // show.
            intent.data = Uri.fromParts("package", application.packageName, null)
            activity.startActivity(intent)
        }
    }

    fun openPushNotificationSettings() {
        Intent().also { intent ->
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            // The first two keys are read by older settings screens.
            intent.putExtra(EXTRA_APP_PACKAGE, application.packageName)
            intent.putExtra(EXTRA_APP_UID, application.applicationInfo.uid)
            // Settings.EXTRA_APP_PACKAGE is the key read by newer notification settings screens.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, application.packageName)
            activity.startActivity(intent)
        }
    }

    private const val EXTRA_APP_PACKAGE = "app_package"
    private const val EXTRA_APP_UID = "app_uid"
}
