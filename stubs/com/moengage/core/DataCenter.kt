// Stand-in for the MoEngage core SDK's DataCenter: the region whose host serves an instance.
package com.moengage.core

/**
 * A data center. Its hosts can't be reached here, so `CoreInternalHelper.getBaseUrl` serves only
 * the URL that its setting names.
 */
enum class DataCenter {
    DATA_CENTER_2
}
