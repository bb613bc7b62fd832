// Stand-in for the MoEngage core SDK's AccountMeta: the account an SDK instance belongs to.
package com.moengage.core.model

/** The account (app id) of an SDK instance, as handed to app callbacks. */
data class AccountMeta(val appId: String)
