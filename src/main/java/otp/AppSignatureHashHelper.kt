package otp

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

/**
 * Computes the app hash that an SMS for the SMS retriever must carry: one per signing certificate
 * of this app.
 */
class AppSignatureHashHelper(private val context: Context) {

    /** The 11-character hash for each signing certificate; throws NameNotFoundException for an unknown package. */
    @Suppress("DEPRECATION")
    fun getAppSignatures(): List<String> {
        val packageName = context.packageName
        val signatures = context.packageManager
            .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures ?: return emptyList()
        return signatures.map { hash(packageName, it.toCharsString()) }
    }

    private fun hash(packageName: String, signature: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest("$packageName $signature".toByteArray())
        return Base64.encodeToString(digest.copyOf(9), Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11)
    }
}
