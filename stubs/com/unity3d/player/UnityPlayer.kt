// Stands in for Unity's player, which is not rebuilt here: it only keeps the activity and logs
// the messages sent to the game.
package com.unity3d.player

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.FrameLayout

class UnityPlayer(context: Context) : FrameLayout(context) {

    init {
        currentActivity = context as Activity
    }

    fun resume() {}

    fun pause() {}

    fun destroy() {}

    fun windowFocusChanged(hasFocus: Boolean) {}

    companion object {
        @JvmField
        var currentActivity: Activity? = null

        @JvmStatic
        fun UnitySendMessage(gameObject: String, methodName: String, message: String) {
            // Only logs under the tag Unity; Unity's player calls the game object's method.
            Log.i("Unity", "$gameObject.$methodName: $message")
        }
    }
}
