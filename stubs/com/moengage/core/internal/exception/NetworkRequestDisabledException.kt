// Stand-in for the MoEngage core SDK's NetworkRequestDisabledException.
package com.moengage.core.internal.exception

import java.io.IOException

/** Thrown by the core's request interceptors when the SDK may not use the network. */
class NetworkRequestDisabledException(message: String) : IOException(message)
