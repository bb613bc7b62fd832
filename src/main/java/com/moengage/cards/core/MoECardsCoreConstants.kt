package com.moengage.cards.core

/**
 * @suppress
 */
object MoECardsCoreConstants {

    /** module tag to associate with each log for this module */
    const val MODULE_TAG = "CardsCore_2.4.0_"

    /** category tag */
    const val CATEGORY = "moe_card_category"

    /** widget id tag */
    const val WIDGET_ID = "moe_widget_id"

    /** all category */
    const val CARDS_CATEGORY_ALL = "All"

    /** card shown task tag */
    const val CARDS_SHOWN_TASK = "CARDS_SHOWN_TASK"

    /** card delivery task tag */
    const val CARD_DELIVERY_TASK = "CARD_DELIVERY_TASK"

    /**tag for stats sync */
    const val SYNC_STATS_TASK = "CARDS_SYNC_STATS_TASK"

    /**
     * Tag for the fetchCards job. The tags below likewise name jobs handed to the task handler.
     */
    const val FETCH_CARDS_JOB = "CARDS_FETCH_JOB"

    const val SYNC_DELETED_CARDS_TASK = "CARDS_SYNC_DELETED_CARDS_TASK"

    const val SYNC_CARDS_TASK = "CARDS_SYNC_TASK"

    /**
     * Used by updateCardState.
     */
    const val UPDATE_CAMPAIGN_STATE_TASK = "CARDS_UPDATE_CAMPAIGN_STATE_TASK"
}
