/*
 * Opens the app's store listing, trying a market URI first and falling back to a web URL when no
 * activity can handle that scheme.
 */
package com.pz.life.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

internal object AppRatingPlugin : UnityPlugin() {

    private fun openIntentFromUri(uri: String) {
        logInfo { "Opening intent from uri: $uri" }

        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).also { intent ->
            activity.startActivity(intent)
        }
    }

    fun openPlayStore() {
        try {
            openIntentFromUri("market://details?id=com.pz.life.android")
        } catch (e: ActivityNotFoundException) {
            // Reached when startActivity throws because nothing on the device handles the market
            // scheme.
            openIntentFromUri("http://play.google.com/store/apps/details?id=com.pz.life.android")
        }
    }
}
