package com.calnono

import W5.a_2 as AppUpdateInfo
import W5.b_2 as AppUpdateManager
import W5.c_2 as AppUpdateManagerFactory

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AlertDialog

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.play.core.install.InstallState

import java.util.logging.Level
import java.util.logging.Logger

import p4.f_2 as UpdateStrings

import v5.j_2 as Task

class RNAppUpdateModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.a(reactContext)
    private val logger = Logger.getLogger("RNAppUpdateModule")

    init {
        // Registered at construction so that results for request codes 530 and 531 reach
        // onActivityResult.
        reactContext.addActivityEventListener(this)
        // This listener is attached once per module instance; every state change with code 11
        // shows the dialog again.
        appUpdateManager.a { state: InstallState ->
            // 11: the update has been downloaded
            if (state.c() == 11) {
                presetAppDownloadedDialog()
            }
        }
    }

    override fun getName(): String {
        return "RNAppUpdate"
    }

    private fun presetAppDownloadedDialog() {
        val activity: Activity? = currentActivity
        // A dialog needs a live activity window, so with no activity, or one that is finishing,
        // nothing is shown.
        if (activity != null && !activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(UpdateStrings.b))
                .setPositiveButton(android.R.string.yes) { _, _ -> appUpdateManager.c() }
                .setNegativeButton(android.R.string.no, null)
                .show()
        }
    }

    @ReactMethod
    fun startFlexibleUpdate(promise: Promise) {
        val activity: Activity? = currentActivity
        if (activity != null && !activity.isFinishing) {
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.d()

            appUpdateInfoTask.f { e ->
                promise.reject("Exception", e.toString())
            }

            appUpdateInfoTask.h { appUpdateInfo ->
                // 2: update available; 0: flexible update type
                if (appUpdateInfo.c() == 2) {
                    if (appUpdateInfo.a(0)) {
                        try {
                            appUpdateManager.b(appUpdateInfo, 0, activity, FLEXIBLE_UPDATE_REQUEST_CODE)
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
            promise.reject("NoActivity", "No live activity")
        }
    }

    @ReactMethod
    fun startImmediateUpdate(promise: Promise) {
        val activity: Activity? = currentActivity
        if (activity != null && !activity.isFinishing) {
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.d()

            // A failed info lookup rejects the promise before any activity is launched.
            appUpdateInfoTask.f { e ->
                promise.reject("Exception", e.toString())
            }

            appUpdateInfoTask.h { appUpdateInfo ->
                // 2: update available; 1: immediate update type
                if (appUpdateInfo.c() == 2) {
                    if (appUpdateInfo.a(1)) {
                        try {
                            appUpdateManager.b(appUpdateInfo, 1, activity, IN_APP_UPDATE_REQUEST_CODE)
                            // Resolves as soon as the flow has been launched, not when the install
                            // completes.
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


    /**
     * Only the immediate flow's request code is checked, so a cancelled flexible flow is ignored,
     * while a cancelled immediate flow finishes the activity and ends the whole process.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == IN_APP_UPDATE_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            logger.log(Level.INFO, "Install cancelled!")
            activity?.finish()
            System.exit(0)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        if (intent != null) {
            logger.log(Level.INFO, "onNewIntent: $intent")
        }
    }

    companion object {
        /**
         * The two codes must stay distinct, because onActivityResult tells the flows apart by code
         * alone.
         */
        private const val FLEXIBLE_UPDATE_REQUEST_CODE = 531
        private const val IN_APP_UPDATE_REQUEST_CODE = 530
    }
}
