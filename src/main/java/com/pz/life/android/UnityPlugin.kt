/*
 * Gives each plugin object the activity that currently runs the Unity player, along with its
 * application, context and lifecycle scope. Each of these is read again on every access from
 * UnityPlayer.currentActivity, so they follow a recreated activity. sendToUnity delivers plugin
 * results through UnitySendMessage.
 */
package com.pz.life.android

import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import com.unity3d.player.UnityPlayer

/**
 * Base of the plugin objects that Unity calls. They work on the activity that runs the Unity player.
 */
internal abstract class UnityPlugin {

    /**
     * The cast throws if no activity is set yet, or if the activity is not an AppCompatActivity.
     */
    val activity: AppCompatActivity
        get() = UnityPlayer.currentActivity as AppCompatActivity

    val application: Application
        get() = activity.application

    val context: Context
        get() = activity

    /**
     * Coroutines launched here are cancelled when the current activity is destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope
        get() = activity.lifecycleScope
}

/**
 * Sends a message to the game object that receives the plugins' results.
 */
internal fun sendToUnity(methodName: String, message: String) {
    // Unity receives methodName and message as given; a missing value has to be encoded by the
    // caller, for example as an empty string.
    UnityPlayer.UnitySendMessage(HighriseActivity.MOBILE, methodName, message)
}
