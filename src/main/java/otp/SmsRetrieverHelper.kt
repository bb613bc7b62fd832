package otp

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * Starts the SMS retriever, which then waits for an SMS carrying this app's hash.
 */
class SmsRetrieverHelper(private val reactContext: ReactApplicationContext) {

    /** Resolves the promise with true once the retriever has started; rejects when it can't start. */
    fun startSmsRetriever(promise: Promise) {
        SmsRetriever.getClient(reactContext).startSmsRetriever()
            .addOnSuccessListener { promise.resolve(true) }
            .addOnFailureListener { e -> promise.reject(e) }
    }
}
