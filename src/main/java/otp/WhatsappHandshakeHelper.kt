package otp

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * The handshake that tells an installed WhatsApp this app expects a one-time code from it.
 */
class WhatsappHandshakeHelper(private val context: Context) {

    fun isWhatsappInstalled(): Boolean = installedWhatsapps().isNotEmpty()

    /**
     * Sends the OTP request to each installed WhatsApp, with a PendingIntent made by this app so
     * WhatsApp can tell who asks.
     */
    fun initiateHandshake() {
        for (packageName in installedWhatsapps()) {
            val intent = Intent("com.whatsapp.otp.OTP_REQUESTED").setPackage(packageName)
            intent.putExtra("_ci_", PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
            context.sendBroadcast(intent)
        }
    }

    private fun installedWhatsapps(): List<String> = listOf("com.whatsapp", "com.whatsapp.w4b").filter {
        try {
            context.packageManager.getPackageInfo(it, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
