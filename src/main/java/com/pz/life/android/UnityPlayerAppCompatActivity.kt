/*
 * Hosts the Unity player as the activity's content and forwards pause, resume, destroy and window
 * focus to it. The splash layout is inflated after the player into the same content frame, so it
 * sits above the player until something hides it. Every override uses the player created in
 * onCreate.
 */
package com.pz.life.android

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.pz.life.android.plugin.R
import com.unity3d.player.UnityPlayer

/**
 * Runs the Unity player, with the splash overlay on top of it until the game hides it.
 */
public abstract class UnityPlayerAppCompatActivity : AppCompatActivity() {

    /**
     * Using this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var unityPlayer: UnityPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unityPlayer = UnityPlayer(this)
        setContentView(unityPlayer)
        // Passing the content frame as the root attaches the splash to it. The splash becomes the
        // second child and draws over the player.
        layoutInflater.inflate(R.layout.splash, findViewById(android.R.id.content))
    }

    /**
     * The player is released before the activity's own teardown runs.
     */
    override fun onDestroy() {
        unityPlayer.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        unityPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        unityPlayer.resume()
    }

    /**
     * The player receives every focus change, both gains and losses.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        unityPlayer.windowFocusChanged(hasFocus)
    }
}
