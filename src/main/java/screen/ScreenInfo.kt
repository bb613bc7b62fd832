package screen

/**
 * One tracked screen: its activity, the fragment shown on it (if any) and the list of screens
 * active on it, as text.
 */
data class ScreenInfo(
    val className: String?,
    val localPath: String? = null,
    val screenName: String? = null,
    val renderingTime: Long? = null,
    val fragmentClassName: String? = null,
    val fragmentLocalPath: String? = null,
    val fragmentScreenName: String? = null,
    val activeScreens: String? = null
)
