/*
 * Requests several runtime permissions in one call and reports all the outcomes to Unity in one
 * message.
 */
package com.pz.life.android

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import org.json.JSONObject

internal object PermissionsPlugin : UnityPlugin() {

    private lateinit var launcher: ActivityResultLauncher<Array<String>>

    /**
     * The same timing rule applies as for any result registration: call this during creation. For
     * example, granting only CAMERA sends {"android.permission.CAMERA":true}.
     */
    fun onCreate() {
        // Unity receives an object that maps each requested permission to whether it is granted.
        launcher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            sendToUnity("OnPermissionsResult", JSONObject(results.toMap()).toString())
        }
    }

    fun requestPermissions(permissions: Array<String>) {
        launcher.launch(permissions)
    }
}
