/*
 * Feeds ScreenInfo records to ScreenTracker and checks the screen attributes and screen name it
 * stores in Evtetra as the activity and its fragments change.
 */
package com.evtetra.android.view

import com.evtetra.android.Evtetra
import com.evtetra.android.view.ScreenAttributes.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.ScreenInfo

@RunWith(RobolectricTestRunner::class)
class ScreenTrackerTest {
    /** The stored values of [keys] followed by the screen name. */
    private fun state(vararg keys: ScreenAttributes) = keys.map { Evtetra.attributes.values[it.value] } + Evtetra.screenName

    @Test
    fun tracksActivitiesAndFragments() {
        val fragment = arrayOf(FRAGMENT_CLASS_NAME, FRAGMENT_SCREEN_NAME, FRAGMENT_ACTIVE_SCREENS_LIST)
        // Clears the tracked state so earlier screens don't affect the first comparisons.
        ScreenTracker.getCurrentState().set(null)
        ScreenTracker.trackScreen(ScreenInfo("Main", "/main", "Home", 5, "F0", activeScreens = "F0"))
        // A new activity records its own attributes, the rendering time as text, and its screen
        // name; the fragment in the same record is not stored.
        assertEquals(listOf("Main", "/main", "5", null, "Home"),
            state(ACTIVITY_CLASS_NAME, ACTIVITY_LOCAL_PATH_NAME, SCREEN_RENDERING_TIME, FRAGMENT_CLASS_NAME))
        ScreenTracker.trackScreen(ScreenInfo("Main", fragmentClassName = "F1", fragmentScreenName = "One", activeScreens = "F0,F1"))
        // A new fragment on the same activity writes the fragment attributes and takes over the
        // screen name.
        assertEquals(listOf("F1", "One", "F0,F1", "One"), state(*fragment))
        // F0 was among the previous active screens: nothing is written.
        ScreenTracker.trackScreen(ScreenInfo("Main", fragmentClassName = "F0", fragmentScreenName = "Zero"))
        assertEquals(listOf("F1", "One", "F0,F1", "One"), state(*fragment))
        ScreenTracker.trackScreen(ScreenInfo("Other", screenName = "Settings"))
        // Changing activity clears the fragment attributes.
        assertEquals(listOf("Other", null, null, null, "Settings"), state(ACTIVITY_CLASS_NAME, *fragment))
        assertEquals("Other", ScreenTracker.getScreenAttributes()[ACTIVITY_CLASS_NAME.value])
    }
}
