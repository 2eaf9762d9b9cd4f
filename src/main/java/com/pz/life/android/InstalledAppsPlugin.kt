/*
 * Gives Unity the package names of installed apps, and opens a link in one named app when that app
 * can handle it.
 */
package com.pz.life.android

import android.content.Intent
import android.net.Uri

internal object InstalledAppsPlugin : UnityPlugin() {

    fun getInstalledApps(): Array<String> {
        return context.packageManager
            .getInstalledApplications(0)
            .map { applicationInfo ->
                applicationInfo.packageName
            }
            .toTypedArray()
    }

    fun openIntentForLink(uri: String, packageName: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        intent.setPackage(packageName)

        // Checking resolution first avoids ActivityNotFoundException; false tells the caller that
        // the package can't open the link.
        return if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            true
        } else {
            false
        }
    }
}
