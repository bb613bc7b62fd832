package app

import com.calnono.R

/** Style resources the app's code applies. */
object StyleIds {
    /** The boot splash theme that `RNBootSplash.init` shows until React draws. */
    val bootTheme: Int = R.style.BootTheme
}
