package app

import com.calnono.R

/** Drawable resources the app's code hands to SDKs. */
object DrawableIds {
    /** Small and large icon of MoEngage notifications. */
    val notificationIcon: Int = R.drawable.ic_notification
}
