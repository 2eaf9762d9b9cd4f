package com.pz.life.android

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

internal object MediaPickerPlugin : UnityPlugin() {

    private lateinit var launcher: ActivityResultLauncher<String>

    /**
     * This must run while the activity is being created, because registerForActivityResult throws
     * once the activity has started. Calling pickMedia first fails on the uninitialised launcher.
     */
    fun onCreate() {
        launcher = activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            // An empty string tells Unity that nothing was picked.
            sendToUnity("OnMediaPicked", uri?.toString() ?: "")
        }
    }

    fun pickMedia(mimeType: String) {
        launcher.launch(mimeType)
    }
}
