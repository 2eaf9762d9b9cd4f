/*
 * Reports the keyboard height to Unity only while the activity is resumed. onResume installs a
 * window-insets listener on the content view and onPause removes it, so the two must be called in
 * pairs.
 */
package com.pz.life.android

import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal object KeyboardPlugin : UnityPlugin() {

    /**
     * This is the last height sent, in pixels. It starts at 0, so an inset of 0 sent before any
     * keyboard appears produces no message.
     */
    private var keyboardHeight = 0

    /**
     * The view is looked up again on every access, in whichever activity currently runs the
     * player.
     */
    private val content: View
        get() = ActivityCompat.requireViewById(activity, android.R.id.content)

    fun onResume() {
        ViewCompat.setOnApplyWindowInsetsListener(content) { _, insets ->
            val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Only changes are sent: repeated insets of 300 send "300" once, and a later 0 sends
            // "0".
            if (height != keyboardHeight) {
                keyboardHeight = height
                sendToUnity("OnKeyboardHeightChanged", height.toString())
            }
            // The insets are returned unconsumed, so the content view's children still receive
            // them.
            insets
        }
    }

    fun onPause() {
        ViewCompat.setOnApplyWindowInsetsListener(content, null)
    }
}
