/*
 * Robolectric tests that drive the activity through its lifecycle and check what reaches Unity,
 * reading the messages back through unityMessages. Most tests start from launchActivity, which
 * leaves the activity resumed, then deliver broadcasts, intents, insets or activity results and
 * compare the messages for one method name. The main looper is idled wherever delivery is posted
 * rather than run immediately.
 */
package com.pz.life.android

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Insets
import android.net.Uri
import android.os.BatteryManager
import android.os.Binder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

import androidx.browser.customtabs.CustomTabsService

import com.pz.life.android.plugin.R
import com.unity3d.player.UnityPlayer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HighriseActivityTest {

    @Test
    fun startsWithTheSplashOverTheUnityPlayer() {
        // The steps are chained by hand, not through launchActivity, so this test can later pause,
        // stop and destroy the same controller.
        val controller = Robolectric.buildActivity(HighriseActivity::class.java).create().start().resume()
        val activity = controller.get()
        val application = activity.application as HighriseApplication
        val content = activity.requireViewById<ViewGroup>(android.R.id.content)

        // The player is the first child of the content frame and the splash the second, which puts
        // the splash on top.
        assertTrue(content.getChildAt(0) is UnityPlayer)
        assertSame(activity.requireViewById<View>(R.id.splashView), content.getChildAt(1))
        assertEquals(View.VISIBLE, content.getChildAt(1).visibility)
        // The one started activity must make the application report foreground.
        assertTrue(application.isInForeground())

        controller.pause().stop()
        // Once the only activity stops, the application must report that it is no longer in the
        // foreground.
        assertFalse(application.isInForeground())
        controller.destroy()
    }

    @Test
    fun backGoesToUnityAndTheActivityKeepsRunning() {
        val activity = launchActivity().get()

        // Both the back callback and a back key press are expected to reach Unity, one empty
        // message each.
        activity.onBackPressed()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

        assertEquals(listOf("", ""), unityMessages("OnBackPressed"))
        // Back must not finish the activity.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun verifyAgeLinkGoesToUnityAndOtherIntentsReplaceTheIntent() {
        val controller = launchActivity()
        val launchIntent = controller.get().intent

        // A verify-age link is consumed: Unity gets the whole link, and the activity keeps its
        // launch intent.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://verify-age?verified=1")))
        assertSame(launchIntent, controller.get().intent)
        assertEquals(listOf("app://verify-age?verified=1"), unityMessages("OnVerifyAge"))

        // Any other link is not consumed and becomes the activity's current intent.
        val other = Intent(Intent.ACTION_VIEW, Uri.parse("app://room/42"))
        controller.newIntent(other)
        assertSame(other, controller.get().intent)
    }

    @Test
    fun splashFinishHidesTheSplash() {
        val activity = launchActivity().get()

        // Calls finish directly, without going through Unity.
        SplashScreenPlugin.finish()

        assertEquals(View.GONE, activity.requireViewById<View>(R.id.splashView).visibility)
    }

    @Test
    fun phonesStayInPortraitAndTabletsFollowTheUser() {
        // The default test configuration is narrower than 600dp, so this activity stays in
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launchActivity().get().requestedOrientation)

        // This sets smallestScreenWidthDp to exactly 600, the threshold, for activities launched
        // after this line.
        RuntimeEnvironment.setQualifiers("sw600dp")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, launchActivity().get().requestedOrientation)
    }

    @Test
    fun batteryTemperatureGoesToUnityInDegreesWhileResumed() {
        val controller = launchActivity()
        // 315 tenths of a degree should arrive as the string "31.5".
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)

        controller.get().sendBroadcast(battery)
        // Broadcast delivery is posted to the main looper, so the looper is idled before moving
        // on.
        idleMainLooper()
        controller.pause()
        // This one is sent after pause, so it must not add a second message.
        controller.get().sendBroadcast(battery)
        idleMainLooper()

        assertEquals(listOf("31.5"), unityMessages("OnBatteryTemperature"))
    }

    @Test
    fun keyboardHeightGoesToUnityWhileResumed() {
        val controller = launchActivity()
        val content = controller.get().requireViewById<View>(android.R.id.content)

        // A keyboard covering 300 pixels at the bottom should send "300" once.
        content.dispatchApplyWindowInsets(
            WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300)).build()
        )
        controller.pause()
        // Had the listener survived pause, these empty insets would send "0".
        content.dispatchApplyWindowInsets(WindowInsets.Builder().build())

        assertEquals(listOf("300"), unityMessages("OnKeyboardHeightChanged"))
    }

    @Test
    fun permissionAndMediaResultsGoToUnity() {
        val activity = launchActivity().get()
        val shadow = shadowOf(activity)

        // The shadow records the request, and answering it through onRequestPermissionsResult
        // completes the launcher's callback.
        PermissionsPlugin.requestPermissions(arrayOf(Manifest.permission.CAMERA))
        val request = shadow.lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
        )
        assertEquals(listOf("{\"android.permission.CAMERA\":true}"), unityMessages("OnPermissionsResult"))

        MediaPickerPlugin.pickMedia("image/*")
        // A successful pick carrying a content URI must send that URI.
        shadow.receiveResult(
            shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/1"))
        )
        MediaPickerPlugin.pickMedia("image/*")
        // A cancelled pick with no data must send an empty string.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("content://media/1", ""), unityMessages("OnMediaPicked"))
    }

    @Test
    fun customTabsAreBoundOnlyWhenABrowserOffersThem() {
        val application = RuntimeEnvironment.getApplication()
        launchActivity()
        idleMainLooper()
        // With no browser offering Custom Tabs, launching binds nothing.
        assertTrue(shadowOf(application).boundServiceConnections.isEmpty())

        val tabs = ComponentName("org.browser", "org.browser.TabsService")
        val packageManager = shadowOf(application.packageManager)
        // A browser that handles http VIEW intents and has a service filtering the Custom Tabs
        // connection action is what CustomTabsClient.getPackageName looks for.
        packageManager.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), activityIn("org.browser"))
        packageManager.addServiceIfNotPresent(tabs)
        packageManager.addIntentFilterForService(tabs, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        // Lets bindService to that component connect, using an empty Binder.
        shadowOf(application).setComponentNameAndServiceForBindService(tabs, Binder())
        launchActivity()
        idleMainLooper()
        // The second launch must bind exactly one connection.
        assertEquals(1, shadowOf(application).boundServiceConnections.size)
    }
}
