/*
 * Binds to the Custom Tabs service of a browser that offers one and asks it to warm up. If no
 * browser offers the service, it returns without binding.
 */
package com.pz.life.android

import android.app.Activity
import android.content.ComponentName

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

internal object WebPlugin : UnityPlugin() {

    fun bindCustomTabService(activity: Activity) {
        // Null when no browser offers the Custom Tabs service.
        val packageName = CustomTabsClient.getPackageName(activity, null) ?: return

        // The binding uses the application context, so it is not tied to the activity passed in.
        CustomTabsClient.bindCustomTabsService(activity.applicationContext, packageName,
            object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                    // Zero means no flags for the warm-up.
                    client.warmup(0)
                }

                // A disconnect is ignored, because nothing here keeps the client.
                override fun onServiceDisconnected(name: ComponentName?) {}
            })
    }
}
