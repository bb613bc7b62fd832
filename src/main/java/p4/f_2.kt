package p4

import com.calnono.R

/** String resources of the in-app update flow (an R-style holder). */
object f_2 {
    /** Title of the dialog shown once a flexible update has downloaded. */
    val b: Int = R.string.update_downloaded
}
