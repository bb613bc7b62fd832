/*
 * Receives WhatsApp OTP broadcasts and forwards each accepted code to JavaScript as a device
 * event. onReceive checks which package created the PendingIntent in the "_ci_" extra. Only for
 * the two WhatsApp packages, and only with a non-null "code", does it call sendEvent, which emits
 * a map holding the code under "message".
 */
package com.garveno

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule

import java.util.logging.Level
import java.util.logging.Logger

class WhatsappOtpCodeReceiver(private val reactContext: ReactApplicationContext? = null) : BroadcastReceiver() {
  private val logger: Logger = Logger.getLogger(WhatsappOtpCodeReceiver::class.java.simpleName)

  companion object

  private fun sendEvent(key: String, message: String) {
    // Without a context, or with no active Catalyst instance, there is no JS side to reach, so the
    // code is dropped rather than queued.
    if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
      return;
    }
    val event = WritableNativeMap();
    event.putString(key, message)
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit("com.garveno:WhatsappOtpEvent", event)
  }

  override fun onReceive(context: Context, intent: Intent) {
    val pendingIntent = intent.getParcelableExtra<PendingIntent>("_ci_")
    val creatorPackage: String? = pendingIntent?.creatorPackage
    val otpCode = intent.getStringExtra("code")
    logger.log(Level.INFO, "OTP Recevided")

    // Only accept codes sent by WhatsApp or WhatsApp Business
    if ((creatorPackage == "com.whatsapp" || creatorPackage == "com.whatsapp.w4b") && otpCode != null) {
      sendEvent("message", otpCode)
    }
  }
}
