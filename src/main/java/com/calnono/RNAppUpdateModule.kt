/*
 * Exposes Google Play in-app updates to React Native JavaScript as the native module RNAppUpdate,
 * with one promise-based method for flexible updates and one for immediate updates. Each method
 * checks for a live activity, asks the shared AppUpdateManager for update info, and starts the
 * Play update flow when an update of that type is allowed; otherwise it rejects the promise with a
 * code. A listener registered at construction watches install state and asks the user to finish
 * installing once a download is complete. Results of the update flows come back through
 * onActivityResult, where a cancelled immediate update closes the app.
 */
package com.calnono

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import java.util.logging.Level
import java.util.logging.Logger

class RNAppUpdateModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(reactContext)
    private val logger = Logger.getLogger("RNAppUpdateModule")

    init {
        // Registering here routes update-flow results to onActivityResult; without it, a cancelled
        // immediate update would go unnoticed.
        reactContext.addActivityEventListener(this)
        // Only the DOWNLOADED status triggers the prompt; every other install state is ignored.
        appUpdateManager.registerListener { state: InstallState ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                presetAppDownloadedDialog()
            }
        }
    }

    override fun getName(): String {
        return "RNAppUpdate"
    }

    /**
     * Does nothing when no activity is present or it is finishing, so a download that ends in the
     * background shows no prompt. Yes calls completeUpdate to install and restart the app; No only
     * dismisses the dialog and leaves the downloaded update pending.
     */
    private fun presetAppDownloadedDialog() {
        val activity: Activity? = currentActivity
        if (activity != null && !activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_downloaded))
                .setPositiveButton(android.R.string.yes) { _, _ -> appUpdateManager.completeUpdate() }
                .setNegativeButton(android.R.string.no, null)
                .show()
        }
    }

    @ReactMethod
    fun startFlexibleUpdate(promise: Promise) {
        val activity: Activity? = currentActivity
        if (activity != null && !activity.isFinishing) {
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo

            // The Task fires either its failure listener or its success listener, so each call
            // settles the promise once.
            appUpdateInfoTask.addOnFailureListener { e ->
                promise.reject("Exception", e.toString())
            }

            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        try {
                            // FLEXIBLE_UPDATE_REQUEST_CODE is not matched in onActivityResult, so
                            // cancelling a flexible flow causes no action in this module.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, FLEXIBLE_UPDATE_REQUEST_CODE)
                            // Resolves as soon as the flow is launched, not when the user accepts
                            // or the download ends; completion is reported later through the
                            // install-state listener.
                            promise.resolve("Done")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            promise.reject("SendIntentException", "Error while starting the update flow: $e")
                        }
                    } else {
                        promise.reject("NotAllowed", "Flexible update not allowed")
                    }
                } else {
                    promise.reject("NoUpdate", "No update available")
                }
            }
        } else {
            // No Task is started here, so the promise is rejected at once.
            promise.reject("NoActivity", "No live activity")
        }
    }

    @ReactMethod
    fun startImmediateUpdate(promise: Promise) {
        val activity: Activity? = currentActivity
        if (activity != null && !activity.isFinishing) {
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo

            appUpdateInfoTask.addOnFailureListener { e ->
                promise.reject("Exception", e.toString())
            }

            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            // Uses IN_APP_UPDATE_REQUEST_CODE, the only code onActivityResult
                            // checks for a cancellation.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, IN_APP_UPDATE_REQUEST_CODE)
                            promise.resolve("Done")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            promise.reject("SendIntentException", "Error while starting the update flow: $e")
                        }
                    } else {
                        promise.reject("NotAllowed", "Immediate update not allowed")
                    }
                } else {
                    promise.reject("NoUpdate", "No update available")
                }
            }
        } else {
            promise.reject("NoActivity", "No live activity")
        }
    }


    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // For example, requestCode 530 with RESULT_CANCELED closes the app, while 531, or 530 with
        // RESULT_OK, falls through and does nothing.
        if (requestCode == IN_APP_UPDATE_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            logger.log(Level.INFO, "Install cancelled!")
            activity?.finish()
            // Ends the process after finishing the activity, so the user cannot keep using the app
            // after declining an immediate update.
            System.exit(0)
        }
    }

    /**
     * Required by ActivityEventListener; here it only logs non-null intents.
     */
    override fun onNewIntent(intent: Intent?) {
        if (intent != null) {
            logger.log(Level.INFO, "onNewIntent: $intent")
        }
    }

    /**
     * The two request codes must differ so that onActivityResult can tell immediate flows apart
     * from flexible ones.
     */
    companion object {
        private const val FLEXIBLE_UPDATE_REQUEST_CODE = 531
        private const val IN_APP_UPDATE_REQUEST_CODE = 530
    }
}
