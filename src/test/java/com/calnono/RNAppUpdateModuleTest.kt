/*
 * Drives RNAppUpdateModule against FakeStore: an immediate update starts the store's flow or
 * rejects, and a flexible update starts its flow, then asks through a dialog to install once
 * downloaded, unless the activity is gone.
 */
package com.calnono

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableMap
import com.google.android.play.core.appupdate.FakeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RNAppUpdateModuleTest {
    private lateinit var activity: Activity
    private lateinit var module: RNAppUpdateModule
    private val results = mutableListOf<Any?>()
    /**
     * Records the resolved value, or for a rejection the code from its error map.
     */
    private val promise = PromiseImpl({ results.add(it[0]) }, { results.add((it[0] as WritableMap).getString("code")) })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun start() {
        // Clears FakeStore so earlier tests leave no offer or failure behind.
        FakeStore.reset()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val app = RuntimeEnvironment.getApplication() as MainApplication
        module = app.reactHost.currentReactContext!!
            .getNativeModule(RNAppUpdateModule::class.java)!!
    }

    @Test
    fun immediateUpdateStartsFlowOrRejects() {
        FakeStore.offerUpdate(1)
        module.startImmediateUpdate(promise)
        // The immediate flow starts with request code 530 and resolves "Done".
        assertEquals(530, shadowOf(activity).nextStartedActivityForResult.requestCode)
        FakeStore.fail(Exception("store unreachable"))
        module.startImmediateUpdate(promise)
        // Clears the failure so the next call reaches the offer again.
        FakeStore.fail(null)
        FakeStore.offerUpdate(0)
        module.startImmediateUpdate(promise)
        assertEquals(listOf("Done", "Exception", "NotAllowed"), results)
    }

    @Test
    fun flexibleUpdateDialogCompletesUpdate() {
        FakeStore.offerUpdate(0)
        module.startFlexibleUpdate(promise)
        // The flexible flow uses request code 531.
        assertEquals(531, shadowOf(activity).nextStartedActivityForResult.requestCode)
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.update_downloaded), shadowOf(dialog).title)
        // Accepting the dialog installs the downloaded update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(FakeStore.isInstalled())
        module.startFlexibleUpdate(promise)
        // With the update installed, a second start rejects with "NoUpdate".
        assertEquals(listOf("Done", "NoUpdate"), results)
    }

    @Test
    fun flexibleUpdateShowsNothingWithoutLiveActivity() {
        FakeStore.offerUpdate(0)
        module.startFlexibleUpdate(promise)
        activity.finish()
        idle()
        // With the activity finished, the completed download shows no dialog, and a new start
        // rejects with "NoActivity".
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        module.startFlexibleUpdate(promise)
        assertEquals(listOf("Done", "NoActivity"), results)
    }
}
