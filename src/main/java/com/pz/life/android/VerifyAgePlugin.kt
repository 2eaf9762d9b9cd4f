/*
 * Recognises intents whose data URI has the host verify-age, and passes the whole link on to
 * Unity.
 */
package com.pz.life.android

import android.content.Intent

internal object VerifyAgePlugin : UnityPlugin() {

    /**
     * Returns true when the intent is the age-verification link, which is handed to Unity.
     */
    fun onNewIntent(intent: Intent): Boolean {
        val link = intent.data ?: return false
        if (link.host != VERIFY_AGE_HOST) return false

        sendToUnity("OnVerifyAge", link.toString())
        return true
    }

    private const val VERIFY_AGE_HOST = "verify-age"
}
