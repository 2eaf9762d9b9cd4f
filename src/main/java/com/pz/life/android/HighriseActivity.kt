/*
 * Hosts the Unity player and ties its lifecycle to the native plugins, pairing each registration
 * with a release: the back callback between onCreate and onDestroy, and the battery receiver and
 * keyboard plugin between onResume and onPause. Each back route sends Unity the same OnBackPressed
 * message.
 */
package com.pz.life.android

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.annotation.RequiresApi

import com.pz.life.android.plugin.R
import com.unity3d.player.UnityPlayer

public class HighriseActivity : UnityPlayerAppCompatActivity() {

    /**
     * Lazy, so onCreate registers and onDestroy unregisters the same instance, because
     * unregistering needs that exact instance.
     */
    @get:RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private val backInvokedCallback by lazy {
        OnBackInvokedCallback {
            UnityPlayer.UnitySendMessage(MOBILE, ON_BACK_PRESSED, "")
        }
    }

    /**
     * One lazy instance, so the receiver unregistered in onPause is the one registered in
     * onResume.
     */
    private val batteryReceiver by lazy { BatteryTemperatureReceiver() }

    internal fun hideSplashIcon() {
        // Posted to the UI thread because views may only be changed there; if the layout has no
        // splashView, nothing happens.
        runOnUiThread {
            findViewById<FrameLayout>(R.id.splashView)?.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Super is not called, so the default back handling, which finishes the activity, does not
     * run; Unity gets the event instead.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        UnityPlayer.UnitySendMessage(MOBILE, ON_BACK_PRESSED, "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DeviceInfoPlugin.setUpOrientation(this)
        SplashScreenPlugin.setOnFinish(this::hideSplashIcon)
        super.onCreate(savedInstanceState)

        WebPlugin.bindCustomTabService(this)

        PermissionsPlugin.onCreate()
        MediaPickerPlugin.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                backInvokedCallback,
            )
        }
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(backInvokedCallback)
        }

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            UnityPlayer.UnitySendMessage(MOBILE, ON_BACK_PRESSED, "")
            // Returning true consumes the back key so the system does not also handle it.
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewIntent(intent: Intent) {
        log { null }
        // If the age check consumes the intent, getIntent keeps returning the previous intent.
        if (VerifyAgePlugin.onNewIntent(intent)) return
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onPause() {
        unregisterReceiver(batteryReceiver)
        KeyboardPlugin.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        KeyboardPlugin.onResume()
        IntentFilter(Intent.ACTION_BATTERY_CHANGED).also {
            registerReceiver(batteryReceiver, it)
        }
    }

    companion object {

        internal const val MOBILE = "Mobile"
        private const val ON_BACK_PRESSED = "OnBackPressed"
    }
}
