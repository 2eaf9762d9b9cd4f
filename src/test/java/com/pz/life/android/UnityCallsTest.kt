/*
 * Robolectric tests of the plugin methods that Unity calls directly. They are checked through the
 * shadow application's started activities and the shadow package manager. JUnit builds a new
 * instance for each test, so every test gets a freshly launched activity and its own shadows.
 * Callback results are turned into return values by await.
 */
package com.pz.life.android

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.Settings

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityCallsTest {

    private val activity = launchActivity().get()
    private val packageManager = shadowOf(activity.packageManager)
    private val application = shadowOf(activity.application)

    @Test
    fun playStoreOpensTheMarketLinkOrElseTheWebPage() {
        val market = "market://details?id=com.pz.life.android"
        val web = "http://play.google.com/store/apps/details?id=com.pz.life.android"
        // With checking on, starting an activity that nothing resolves throws, so only a link that
        // some activity handles can be opened.
        application.checkActivities(true)
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), activityIn("org.browser"))

        // Only the web page resolves so far, so the web link must be the one started.
        AppRatingPlugin.openPlayStore()
        assertEquals(web, application.nextStartedActivity.dataString)

        // Once a store handles the market link, it must be chosen over the web page.
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(market)), activityIn("org.store"))
        AppRatingPlugin.openPlayStore()
        assertEquals(market, application.nextStartedActivity.dataString)
    }

    @Test
    fun settingsScreensOpenForThisPackage() {
        // The details screen must target this package through a package: URI.
        AppSettingsPlugin.openAppDetailsSettings()
        val details = application.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:${activity.packageName}", details.dataString)

        // The notification screen gets the package as an extra instead of a URI.
        AppSettingsPlugin.openPushNotificationSettings()
        val notifications = application.nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.action)
        assertEquals(activity.packageName, notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // The -1 default makes a missing uid extra fail this check.
        assertEquals(activity.applicationInfo.uid, notifications.getIntExtra("app_uid", -1))
    }

    @Test
    fun installedAppsListAnAddedPackage() {
        // Installing through the shadow makes the package appear in package queries.
        packageManager.installPackage(PackageInfo().apply {
            packageName = "org.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.game" }
        })

        assertTrue("org.example.game" in InstalledAppsPlugin.getInstalledApps())
    }

    @Test
    fun linksOpenOnlyInAPackageThatHandlesThem() {
        val link = "https://example.org/room/42"
        // No activity in that package handles the link yet, so the call must return false and
        // start nothing.
        assertFalse(InstalledAppsPlugin.openIntentForLink(link, "org.example.game"))
        assertNull(application.nextStartedActivity)

        // Registers a handler for the link, limited to that package.
        packageManager.addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("org.example.game"), activityIn("org.example.game")
        )
        assertTrue(InstalledAppsPlugin.openIntentForLink(link, "org.example.game"))
        assertEquals(link, application.nextStartedActivity.dataString)
    }

    @Test
    fun androidIdIsTheSecureSetting() {
        // A known value is put into secure settings, so the getter must read it from there.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c")

        assertEquals("5f2a9c", SecurityPlugin.getAndroidId())
    }

    @Test
    fun adIdIsEmptyWithoutPlayServicesAndTheAppSetIdIsKept() {
        // The ad ID is expected to be empty here.
        assertEquals("", await(SecurityPlugin::getAdId))

        val appSetId = await(SecurityPlugin::getAppSetId)
        assertTrue(appSetId.isNotEmpty())
        // A second request must return the same app set ID.
        assertEquals(appSetId, await(SecurityPlugin::getAppSetId))
    }

    /**
     * Turns a callback-style call into a return value, and fails when nothing arrives.
     */
    private fun await(call: (StringCallback) -> Unit): String {
        val values = LinkedBlockingQueue<String>()
        call(object : StringCallback {
            override fun call(value: String) {
                values.add(value)
            }
        })
        // Up to 200 rounds of idling the main looper and waiting 50 ms, about 10 s, cover results
        // posted to the main thread as well as results from other threads.
        repeat(200) {
            idleMainLooper()
            // Only the first value is returned; any later ones are ignored.
            values.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("No value reached the callback")
    }
}
