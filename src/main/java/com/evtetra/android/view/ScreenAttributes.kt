/*
 * Each entry pairs a constant with the snake_case string used as its key. The prefixes keep
 * activity keys, fragment keys and the rendering-time key apart.
 */
package com.evtetra.android.view

/**
 * Attribute store keys that [ScreenTracker] writes.
 */
enum class ScreenAttributes(val value: String) {
    ACTIVITY_CLASS_NAME("activity_class_name"),
    ACTIVITY_LOCAL_PATH_NAME("activity_local_path_name"),
    ACTIVITY_SCREEN_NAME("activity_screen_name"),
    SCREEN_RENDERING_TIME("screen_rendering_time"),
    FRAGMENT_CLASS_NAME("fragment_class_name"),
    FRAGMENT_LOCAL_PATH_NAME("fragment_local_path_name"),
    FRAGMENT_SCREEN_NAME("fragment_screen_name"),
    FRAGMENT_ACTIVE_SCREENS_LIST("fragment_active_screens_list")
}
