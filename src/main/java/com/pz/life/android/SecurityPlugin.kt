/*
 * Fetches device identifiers for Unity. The advertising ID and the app set ID are looked up on an
 * IO coroutine and delivered through a StringCallback, while the Android ID is read synchronously.
 * FatalException is rethrown in both async paths, and other exceptions are swallowed.
 */
package com.pz.life.android

import android.provider.Settings

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.common.GooglePlayServicesNotAvailableException

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object SecurityPlugin : UnityPlugin() {

    fun getAdId(callback: StringCallback) {
        lifecycleScope.launch(Dispatchers.IO) {
            var advertisingId: String? = null

            try {
                val adInfo = withContext(Dispatchers.IO) {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                }
                advertisingId = adInfo.id

                // When the user limits ad tracking, the ID is still sent but prefixed with
                // CANNOT_GET_AD_ID_EXPLANATION, and the fallback is skipped.
                if (adInfo.isLimitAdTrackingEnabled) {
                    callback.call("$CANNOT_GET_AD_ID_EXPLANATION$advertisingId")
                    return@launch
                }
            } catch (ignored: GooglePlayServicesNotAvailableException) {
                // Falls back to getAdIdInternal() below
            } catch (e: FatalException) {
                throw e
            } catch (ignored: Exception) {
                // Falls back to getAdIdInternal() below
            }

            if (advertisingId == null) {
                advertisingId = getAdIdInternal()
            }

            // An empty string is sent when no ID was found.
            callback.call(advertisingId ?: "")
        }
    }

    internal fun getAdIdInternal(): String? {
        return null
    }

    fun getAndroidId(): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getAppSetId(callback: StringCallback) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Bridges the Task listeners into the coroutine; each listener resumes it, so the
                // launch ends once the task settles.
                suspendCoroutine<Unit> { continuation ->
                    AppSet.getClient(activity)
                        .appSetIdInfo
                        .addOnFailureListener {
                            logInfo { "Failed to get app set id info." }

                            // On failure the callback is not called; only the log records it.
                            continuation.resume(Unit)
                        }
                        .addOnSuccessListener { appSetIdInfo ->
                            val appSetId = appSetIdInfo.id
                            val appSetIdScope = appSetIdInfo.scope

                            logInfo { "Got app set id info: id=$appSetId, scope=$appSetIdScope." }

                            // A null ID is sent as an empty string.
                            callback.call(appSetId ?: "")

                            continuation.resume(Unit)
                        }
                }
            } catch (e: FatalException) {
                throw e
            } catch (e: Exception) {
                // Errors here also leave the callback uncalled.
                logError { "Error while getting app set id info." }
            }
        }
    }

    private const val CANNOT_GET_AD_ID_EXPLANATION = "Ad tracking is limited by the user: "
}
