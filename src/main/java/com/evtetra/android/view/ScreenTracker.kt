package com.evtetra.android.view

import screen.ScreenInfo
import com.evtetra.android.Evtetra
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks and manages the current screen state for activities and fragments.
 *
 * This object maintains screen context information and attaches relevant
 * attributes to the attribute store.
 */
object ScreenTracker {
    /**
     * Holds the activeScreens list from the screen before the current one. It stays fixed once a
     * fragment has been skipped, and is cleared when the activity changes.
     */
    private var previousActiveScreens: String? = null
    private var skipFragmentUpdate = false
    private var currentState = AtomicReference<ScreenInfo?>(null)

    /**
     * Assigned in startActivityScreen, which every activity change goes through, so it holds the
     * activity values of the current screen.
     */
    private var screenAttributes: Map<String, String> = emptyMap()

    /**
     * Sets activity-level screen attributes in the attribute store.
     */
    private fun setActivityAttributes(screen: ScreenInfo?) {
        val attributeStore = Evtetra.attributes

        // toString() turns a null screen or null field into the text "null", and that text is
        // written as is.
        attributeStore.set(ScreenAttributes.ACTIVITY_CLASS_NAME.value, screen?.className.toString())
        attributeStore.set(
            ScreenAttributes.ACTIVITY_LOCAL_PATH_NAME.value,
            screen?.localPath.toString()
        )
        attributeStore.set(
            ScreenAttributes.ACTIVITY_SCREEN_NAME.value,
            screen?.screenName.toString()
        )
        attributeStore.set(
            ScreenAttributes.SCREEN_RENDERING_TIME.value,
            screen?.renderingTime.toString()
        )
    }

    /**
     * Removes fragment-level attributes from the attribute store.
     */
    private fun removeFragmentAttributes() {
        val attributeStore = Evtetra.attributes

        attributeStore.remove(ScreenAttributes.FRAGMENT_SCREEN_NAME.value)
        attributeStore.remove(ScreenAttributes.FRAGMENT_CLASS_NAME.value)
        attributeStore.remove(ScreenAttributes.FRAGMENT_ACTIVE_SCREENS_LIST.value)
        attributeStore.remove(ScreenAttributes.FRAGMENT_LOCAL_PATH_NAME.value)
    }

    /**
     * Sets the current screen name on Evtetra.
     */
    private fun setScreenName(name: String?) {
        Evtetra.screenName = name
    }

    /**
     * Starts tracking an activity screen.
     */
    private fun startActivityScreen(screen: ScreenInfo?) {
        screenAttributes = mapOf(
            ScreenAttributes.ACTIVITY_CLASS_NAME.value to screen?.className.toString(),
            ScreenAttributes.ACTIVITY_LOCAL_PATH_NAME.value to screen?.localPath.toString(),
            ScreenAttributes.ACTIVITY_SCREEN_NAME.value to screen?.screenName.toString(),
            ScreenAttributes.SCREEN_RENDERING_TIME.value to screen?.renderingTime.toString()
        )

        setActivityAttributes(screen)
        setScreenName(screen?.screenName)
    }

    /**
     * Switches to another activity screen and clears the fragment attributes.
     */
    private fun switchToActivityScreen(screen: ScreenInfo?) {
        startActivityScreen(screen)
        removeFragmentAttributes()
    }

    /**
     * Sets fragment-level screen attributes in the attribute store.
     */
    private fun setFragmentAttributes(screen: ScreenInfo?) {
        val attributeStore = Evtetra.attributes

        attributeStore.set(
            ScreenAttributes.FRAGMENT_CLASS_NAME.value,
            screen?.fragmentClassName.toString()
        )
        attributeStore.set(
            ScreenAttributes.FRAGMENT_LOCAL_PATH_NAME.value,
            screen?.fragmentLocalPath.toString()
        )
        attributeStore.set(
            ScreenAttributes.FRAGMENT_SCREEN_NAME.value,
            screen?.fragmentScreenName.toString()
        )
        attributeStore.set(
            ScreenAttributes.SCREEN_RENDERING_TIME.value,
            screen?.renderingTime.toString()
        )

        // A blank list leaves any earlier FRAGMENT_ACTIVE_SCREENS_LIST value in place.
        if (!screen?.activeScreens.isNullOrBlank()) {
            Evtetra.attributes
                .set(ScreenAttributes.FRAGMENT_ACTIVE_SCREENS_LIST.value,
                    screen?.activeScreens.toString())
        }

        // The fragment's screen name replaces the activity's as the current screen name.
        setScreenName(screen?.fragmentScreenName)
    }

    /**
     * Tracks a screen update.
     */
    fun trackScreen(screen: ScreenInfo?) {
        val old = currentState.get()
        val oldActivityName = old?.className

        // While skipFragmentUpdate is set, the list keeps its value from before the skip, so later
        // returns to listed fragments still match it.
        if (currentState.get()?.activeScreens != null && !skipFragmentUpdate) {
            previousActiveScreens = currentState.get()?.activeScreens
        }

        currentState.set(screen)

        // On the first tracked screen only activity attributes are set, and any fragment on it is
        // not recorded.
        if (oldActivityName == null) {
            startActivityScreen(screen)
            return
        }

        // An activity change drops the old fragment attributes and the skip state. A fragment on
        // the new screen is then written without the previous-list check.
        if (oldActivityName != screen?.className) {
            switchToActivityScreen(screen)
            skipFragmentUpdate = false
            previousActiveScreens = null
        }

        val fragClassName = screen?.fragmentClassName

        if (!fragClassName.isNullOrBlank()) {
            if (oldActivityName == screen?.className) {
                // Skip fragments that were already among the previously active screens
                val previous = previousActiveScreens
                // Whole names of the comma-separated list are matched. With previous
                // "HomeFragment,ListFragment", fragment "ListFragment" is skipped and nothing is
                // written, while "Fragment" is not skipped.
                if (previous != null && previous.split(",").contains(screen?.fragmentClassName.toString())) {
                    skipFragmentUpdate = true
                    return
                }
            }

            setFragmentAttributes(screen)
        }
    }

    /**
     * Returns the current screen tracking state.
     */
    fun getCurrentState(): AtomicReference<ScreenInfo?> {
        // The live reference is returned, so setting it bypasses the bookkeeping in trackScreen.
        return currentState
    }

    /**
     * Returns the current screen attributes.
     */
    fun getScreenAttributes(): Map<String, String> {
        return screenAttributes
    }
}
