/*
 * Exposes OTP helpers to JavaScript as a React Native native module. It starts SMS retrieval,
 * reports the app's signature hash and sets up WhatsApp code retrieval. startWhatsappRetriever
 * first runs the WhatsApp handshake and then registers a WhatsappOtpCodeReceiver, whose events JS
 * can match against the OTP_EVENT constant. The module keeps at most one registered receiver in
 * registeredReceiver and replaces it on each new WhatsApp start.
 */
package com.garveno

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.util.Log

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import otp.AppSignatureHashHelper
import otp.SmsRetrieverHelper
import otp.WhatsappHandshakeHelper

class ShUserManagementModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Any exception from the helper is logged and swallowed, so a failed handshake does not stop
     * the caller from registering the receiver.
     */
    private fun initateWhatsappHandshake(context: Context) {
        try {
            val handshake = WhatsappHandshakeHelper(context)
            if (handshake.isWhatsappInstalled()) {
                handshake.initiateHandshake()
                Log.d("WhatsappHandshake", "initateWhatsappHandshake()")
            } else {
                Log.d("WhatsappHandshake", "whatsapp not installed")
            }
        } catch (e: Exception) {
            Log.e("TAG", "initateWhatsappHandshake()", e)
        }
    }

    override fun getConstants(): MutableMap<String, Any> {
        val constants: MutableMap<String, Any> = HashMap()
        // This value must equal the event name that WhatsappOtpCodeReceiver emits, or JS listeners
        // keyed on it receive nothing.
        constants["OTP_EVENT"] = "com.garveno:WhatsappOtpEvent"
        return constants
    }

    private var registeredReceiver: WhatsappOtpCodeReceiver? = null

    /**
     * Each call creates and registers a new receiver in place of the previous call's one. Returns
     * false when registration throws.
     */
    private fun tryToRegisterReceiver(): Boolean {
        // Unregistering the old receiver first stops repeated starts from leaving several
        // receivers that all deliver the same code.
        registeredReceiver?.let { reactContext.unregisterReceiver(it) }
        registeredReceiver = null
        val receiver = WhatsappOtpCodeReceiver(reactContext)
        val filter = IntentFilter()
        filter.addAction("com.whatsapp.otp.OTP_RETRIEVED")

        try {
            // Exported, as the broadcast comes from another app
            reactContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            registeredReceiver = receiver
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun getName(): String {
        return "ShUserManagementModule"
    }

    @ReactMethod
    fun startSmsRetriever(promise: Promise) {
        // A new helper is built on every call and is given the promise to settle.
        SmsRetrieverHelper(reactContext).startSmsRetriever(promise)
    }

    @ReactMethod
    fun startWhatsappRetriever(promise: Promise?) {
        try {
            initateWhatsappHandshake(reactContext)
            tryToRegisterReceiver()
            promise?.resolve(null)
        } catch (e: Exception) {
            promise?.reject(e)
        }
    }

    @ReactMethod
    fun getAppHash(promise: Promise?) {
        try {
            val appSignatureHashHelper = AppSignatureHashHelper(reactApplicationContext)
            val appSignatures: List<String> = appSignatureHashHelper.getAppSignatures()
            // JS receives only the first entry of the returned list.
            promise?.resolve(appSignatures[0]);
        } catch (e: PackageManager.NameNotFoundException) {
            promise?.reject(e);
        }
    }
}
