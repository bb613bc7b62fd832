package com.calnono

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.StyleIds
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.react.CleverTapModule
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.zoontek.rnbootsplash.RNBootSplash

class MainActivity : ReactActivity() {

    // Handle notification intent when app is already running
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Pass notification data to CleverTap SDK if available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // This is null when CleverTap has no default instance, and the click is then not
            // reported.
            val cleverTapInstance = CleverTapAPI.getDefaultInstance(this)
            cleverTapInstance?.pushNotificationClickedEvent(intent.extras)
        }

        // Replace the activity's intent with the new one
        setIntent(intent)
    }

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  override fun getMainComponentName(): String = "CalnoNo"

  /**
   * Returns the instance of the [ReactActivityDelegate], a [DefaultReactActivityDelegate]
   * configured with [fabricEnabled].
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(
          this,
          mainComponentName,
          fabricEnabled
      )

  override fun onCreate(savedInstanceState: Bundle?) {
        // Show the boot splash screen BEFORE super.onCreate
        RNBootSplash.init(this, StyleIds.bootTheme)

        // Saved instance state is deliberately not restored
        super.onCreate(null)

        // Pass the launch intent's data URI to the CleverTap module
        CleverTapModule.setInitialUri(this.intent?.data)

        // Apply edge-to-edge padding for navigation bar on Android 15+ (targetSdk 35)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The listener sits on the content view, so v in the callback is this same view.
            val content: View = findViewById(android.R.id.content)
            val listener = OnApplyWindowInsetsListener { v, insets ->
                applyNavigationBarPadding(content, v, insets)
            }
            ViewCompat.setOnApplyWindowInsetsListener(content, listener)
        }
    }

    /**
     * Sets all four paddings of container to the navigation bar insets, replacing any padding it
     * had before.
     */
    private fun applyNavigationBarPadding(container: View, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        container.setPadding(
            navigationBarInsets.left,
            navigationBarInsets.top,
            navigationBarInsets.right,
            navigationBarInsets.bottom
        )
        // The insets are returned unconsumed, so child views are still dispatched the same insets.
        return insets
    }
}
