/*
 * Checks ShUserManagementModule inside the running app: its OTP event constant, the app hash for
 * the signing certificate, the WhatsApp handshake and the receiver that turns WhatsApp's code
 * broadcasts into JS events, and the SMS retriever start, each settling the promise.
 */
package com.garveno

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import com.calnono.MainActivity
import com.calnono.MainApplication
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.auth.api.phone.FakeSmsRetriever
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShUserManagementModuleTest {
    private lateinit var app: Application
    private lateinit var module: ShUserManagementModule
    private val results = mutableListOf<Any?>()
    /**
     * Records resolved values and marks each rejection as "rejected".
     */
    private val promise = PromiseImpl({ results.add(it[0]) }, { results.add("rejected") })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun start() {
        FakeSmsRetriever.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        app = RuntimeEnvironment.getApplication()
        module = (app as MainApplication).reactHost.currentReactContext!!
            .getNativeModule(ShUserManagementModule::class.java)!!
    }

    @Test
    fun constantsAndAppHash() {
        assertEquals("com.garveno:WhatsappOtpEvent", module.getConstants()["OTP_EVENT"])
        val packages = shadowOf(app.packageManager)
        // getAppHash resolves the hash of this single certificate.
        packages.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("3082"))
        module.getAppHash(promise)
        packages.removePackage(app.packageName)
        // Without the package, looking it up fails and the promise is rejected.
        module.getAppHash(promise)
        assertEquals(listOf("Cecxhwu7kVU", "rejected"), results)
    }

    @Test
    fun whatsappHandshakeAndCodeReceiver() {
        // Only com.whatsapp.w4b is installed, so it alone gets the handshake.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp.w4b" })
        module.startWhatsappRetriever(promise)
        val handshake = shadowOf(app).broadcastIntents.single { it.action == "com.whatsapp.otp.OTP_REQUESTED" }
        assertEquals("com.whatsapp.w4b", handshake.`package`)
        assertEquals(app.packageName, handshake.getParcelableExtra<PendingIntent>("_ci_")!!.creatorPackage)
        // JS asks again: the receiver replaces the first one, so each code is still emitted once.
        module.startWhatsappRetriever(promise)
        // Three code broadcasts: one from com.whatsapp with a code, one from another creator, and
        // one with no code; only the first becomes an event.
        listOf("com.whatsapp" to "123456", "com.other" to "654321", "com.whatsapp.w4b" to null)
            .forEachIndexed { i, (creator, code) ->
                val sender = PendingIntent.getActivity(app, i + 1, Intent(), PendingIntent.FLAG_IMMUTABLE)
                shadowOf(sender).setCreatorPackage(creator)
                app.sendBroadcast(Intent("com.whatsapp.otp.OTP_RETRIEVED").putExtra("_ci_", sender).putExtra("code", code))
                idle()
            }
        val events = module.reactContext.emittedEvents.filter { it.name == "com.garveno:WhatsappOtpEvent" }
        assertEquals(listOf("123456"), events.map { (it.data as WritableMap).getString("message") })
        // Both handshake starts resolved with null.
        assertEquals(listOf<Any?>(null, null), results)
    }

    @Test
    fun smsRetrieverSettlesPromise() {
        module.startSmsRetriever(promise)
        // The retriever now listens for this app's package, and the promise resolved true.
        assertTrue(FakeSmsRetriever.isListening(app.packageName))
        FakeSmsRetriever.fail(Exception("no Play services"))
        // A failing start rejects the promise.
        module.startSmsRetriever(promise)
        assertEquals(listOf(true, "rejected"), results)
    }
}
