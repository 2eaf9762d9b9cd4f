/*
 * Sends the battery temperature from each broadcast it receives to Unity, as a string in degrees
 * Celsius.
 */
package com.pz.life.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

internal class BatteryTemperatureReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The extra is in tenths of a degree Celsius.
        val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f
        // A missing extra reads as 0 and sends "0.0". A value of 315 divides to 31.5f and is sent
        // as "31.5".
        sendToUnity("OnBatteryTemperature", temperature.toString())
    }
}
