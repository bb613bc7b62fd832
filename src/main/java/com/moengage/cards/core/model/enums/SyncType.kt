package com.moengage.cards.core.model.enums

/**
 * Defines the Sync Type that is consumed in Cards SDK when a call is made.
 *
 * @property APP_OPEN This sync type is consumed when the card API is requested from the app open.
 * @property INBOX_OPEN This sync type is consumed when the card API is requested when the Inbox is
 *     visible in front on the screen.
 * @property PULL_TO_REFRESH This sync type is consumed when the card API is requested when the Inbox
 *     is refreshed by the user.
 * @property IMMEDIATE This type indicates that the request to the backend is immediate and does not
 *     wait for the fetch calls to be completed.
 */
public enum class SyncType {
    /**
     * These entries are public, so renaming one changes the name string seen by any caller that
     * stores or compares it.
     */
    APP_OPEN,
    INBOX_OPEN,
    PULL_TO_REFRESH,
    IMMEDIATE
}
