/*
 * Drives the cards inbox API end to end under Robolectric against a local CardsServer seeded with
 * three cards. Each test sets up MainActivity once through the lazy activity and calls
 * MoECardHelper. It then calls settle(), which drains the SDK task handler and the main looper so
 * that background work and its main-thread callbacks finish before anything is asserted. One
 * Listener records every callback in order in got, and end() checks that none arrived off the main
 * thread. The tests rely on activity stop and start to make the SDK send stats and syncs to the
 * server.
 */
package com.moengage.cards

import android.content.Context
import android.os.Looper
import com.calnono.MainActivity
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.listener.CardAvailableListener
import com.moengage.cards.core.listener.NewCardCountAvailableListener
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.listener.UnClickedCountListener
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.NewCardCountData
import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.cards.core.model.UnClickedCountData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.cards.server.CardsServer
import com.moengage.core.MoECoreHelper
import com.moengage.core.internal.SdkInstanceManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardsTest {
    /**
     * Started when the instance is built, before start() seeds it; JUnit makes a new instance per
     * test, so each test gets its own server, which end() stops.
     */
    private val server = CardsServer().start()
    /**
     * Lazy, so the activity and with it the SDK only come up when start() reads it, after the
     * campaigns are already on the server.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val context: Context by lazy { activity.get().applicationContext }
    private val appId = "YOUR_MOENGAGE_APP_ID"
    /**
     * One recorder for every listener kind; assertions compare got against the exact order of
     * callbacks.
     */
    private val l = Listener()

    @Before
    fun start() {
        // Ids come from the index: c0 Offers, c1 News, c2 Offers, so Offers holds two cards and
        // there are two distinct categories.
        listOf("Offers", "News", "Offers").forEachIndexed { i, category -> server.addCampaign(card("c$i", category)) }
        // Reading the lazy property builds and sets up MainActivity here.
        activity
        settle()
    }

    @After
    fun end() {
        // Clears the global sync listener so a listener set in a test gets no callbacks from the
        // reset below.
        MoECardHelper.setSyncCompleteListener(null)
        // Settled before the server stops so the reset's work can finish while the server is still
        // up.
        MoECoreHelper.resetData(context)
        settle()
        server.stop()
        System.clearProperty("moengage.dataCenterUrl")
        // Checked last, after every settle, so a callback from any step of the test counts.
        assertFalse(l.offMain)
    }

    @Test
    fun fetchGivesCardsAndCategories() {
        MoECardHelper.fetchCards(context, appId, l)
        settle()
        // single() also proves the fetch called back exactly once.
        assertEquals(setOf("c0", "c1", "c2"), ids(l.got.single()))
        assertEquals("INBOX_OPEN", server.syncs.last().getString("sync_type"))
        // Expected in first-seen order, with the repeated Offers dropped.
        assertEquals(listOf("Offers", "News"), MoECardHelper.getCardCategories(context))
        assertTrue(MoECardHelper.isAllCategoryEnabled(context, appId))
        assertEquals(setOf("c0", "c2"), ids(MoECardHelper.getCardsForCategory(context, "Offers")))
        MoECardHelper.getCardsForCategoryAsync(context, "News", appId, l)
        settle()
        // last(), since got still holds the fetch result at index 0.
        assertEquals(setOf("c1"), ids(l.got.last()))
        val info = MoECardHelper.getCardsInfo(context)!!
        assertEquals(listOf(true, 3), listOf(info.shouldShowAllTab, info.cards.size))
    }

    @Test
    fun countsFollowShownAndClickedAndStatsReachServer() {
        val cards = MoECardHelper.getCardsForCategory(context, "All", appId)!!.cards
        // Every seeded card starts as new, so the count is 3.
        assertEquals(NewCardCountData(3), MoECardHelper.getNewCardCount(context))
        MoECardHelper.cardShown(context, cards[0])
        settle()
        // Showing one card takes the new count from 3 to 2.
        assertEquals(NewCardCountData(2), MoECardHelper.getNewCardCount(context, appId))
        // 7 is the widget id; the stats check below expects it back as moe_widget_id.
        MoECardHelper.cardClicked(context, cards[0], 7, appId)
        MoECardHelper.cardDelivered(context, appId)
        // Both async counts are queued before one settle; the list check below expects the
        // un-clicked count first, in request order.
        MoECardHelper.getUnClickedCardCountAsync(context, l)
        MoECardHelper.getNewCardCountAsync(context, appId, l)
        settle()
        // One of three clicked leaves 2 un-clicked, and clicking leaves the new count at 2.
        assertEquals(UnClickedCountData(2), MoECardHelper.getUnClickedCardCount(context, appId))
        assertEquals(listOf(UnClickedCountData(2), NewCardCountData(2)), l.got)
        // Stopping the activity is what sends the collected stats to the server.
        activity.stop()
        settle()
        // distinct().sorted() checks only which event kinds arrived, not how many or in what
        // order.
        assertEquals(listOf("CLICKED", "DELIVERED", "SHOWN"), server.stats.map { it.getString("event") }.distinct().sorted())
        assertEquals(7, server.stats.first { it.getString("event") == "CLICKED" }.getInt("moe_widget_id"))
        // Stats are sent again only once the interval has passed.
        MoECardHelper.cardShown(context, cards[1])
        // A quick start and stop falls inside the interval, so the SHOWN event for cards[1] is not
        // sent yet.
        activity.start()
        activity.stop()
        settle()
        assertEquals(1, server.stats.count { it.getString("event") == "SHOWN" })
    }

    @Test
    fun deleteAndSyncListeners() {
        val card = MoECardHelper.getCardsForCategory(context, "Offers")!!.cards[0]
        MoECardHelper.deleteCards(context, listOf(card), appId)
        settle()
        // The set difference leaves the two ids that were not deleted.
        assertEquals(setOf("c0", "c1", "c2") - card.cardId, ids(MoECardHelper.getCardsForCategory(context, "All")))
        MoECardHelper.setSyncCompleteListener(appId, l)
        activity.stop()
        settle()
        // The sync sent on stop carries the deleted card's id.
        assertEquals(card.cardId, server.syncs.last().getJSONArray("deleted_ids").getString(0))
        activity.start()
        settle()
        val sections = Listener()
        // A separate recorder keeps the section's INBOX_OPEN callback apart from l's list.
        MoECardHelper.onCardSectionLoaded(context, appId, sections)
        settle()
        // A new card on the server gives the refresh something new, which the expected true
        // PULL_TO_REFRESH entry reflects.
        server.addCampaign(card("c9", "News"))
        MoECardHelper.refreshCards(context, appId, l)
        settle()
        // After unloading, the final stop and start add nothing to either recorder, as the exact
        // lists below show.
        MoECardHelper.onCardSectionUnloaded(context, appId)
        activity.stop()
        activity.start()
        settle()
        assertEquals(
            listOf(SyncCompleteData(false, SyncType.APP_OPEN), SyncCompleteData(true, SyncType.PULL_TO_REFRESH)), l.got
        )
        assertEquals(listOf(SyncCompleteData(false, SyncType.INBOX_OPEN)), sections.got)
    }

    @Test
    fun userChangeSyncsAtOnce() {
        // This card is held on the server only for user u1.
        server.addCampaign(card("u1card", "News"), "u1")
        MoECardHelper.setSyncCompleteListener(l)
        // Marks the sync count so the checks below see only the syncs the id changes cause.
        val before = server.syncs.size
        MoECoreHelper.setUniqueId(context, "u1")
        MoECoreHelper.setUniqueId(context, "u2")
        settle()
        // Two id changes with one settle give two syncs, one per uid, in order.
        assertEquals(listOf("u1", "u2"), server.syncs.drop(before).map { it.getJSONObject("identifiers").getString("uid") })
        assertEquals(List(2) { SyncCompleteData(true, SyncType.IMMEDIATE) }, l.got)
        // u2's inbox is the server's set for u2, without u1's own card.
        assertEquals(setOf("c0", "c1", "c2"), ids(MoECardHelper.getCardsForCategory(context, "All")))
        MoECardHelper.refreshCards(context, l)
        settle()
        // Setting the same id again must not sync, so the total is before + 3: two user changes
        // plus the refresh.
        MoECoreHelper.setUniqueId(context, "u2")
        settle()
        assertEquals(before + 3, server.syncs.size)
    }

    @Test
    fun logoutAndResetSyncThenClear() {
        // Runs the same steps twice, ending once with logout and once with reset.
        for (end in listOf({ MoECoreHelper.logoutUser(context) }, { MoECoreHelper.resetData(context) })) {
            MoECardHelper.fetchCards(context, l)
            settle()
            // last(), since got keeps the results of the first round.
            val card = (l.got.last() as CardData).cards[0]
            MoECardHelper.deleteCard(context, card)
            end()
            settle()
            // The ending step is expected to send one more sync carrying the pending deletion
            // before the local inbox is cleared.
            assertEquals(card.cardId, server.syncs.last().getJSONArray("deleted_ids").getString(0))
            assertEquals(0, MoECardHelper.getCardsInfo(context, appId)!!.cards.size)
        }
    }

    @Test
    fun unknownAppIdAndServerDown() {
        val no = "unknown"
        // Synchronous getters on an app id with no SDK instance give null, an empty category list
        // and false.
        assertEquals(listOf(null, null, null, null, emptyList<String>(), false), listOf(
            MoECardHelper.getCardsForCategory(context, "Offers", no), MoECardHelper.getCardsInfo(context, no),
            MoECardHelper.getNewCardCount(context, no), MoECardHelper.getUnClickedCardCount(context, no),
            MoECardHelper.getCardCategories(context, no), MoECardHelper.isAllCategoryEnabled(context, no)
        ))
        // Six async calls of different kinds; each is expected to call back once with null.
        MoECardHelper.fetchCards(context, no, l)
        MoECardHelper.getCardsForCategoryAsync(context, "News", no, l)
        MoECardHelper.getNewCardCountAsync(context, no, l)
        MoECardHelper.getUnClickedCardCountAsync(context, no, l)
        MoECardHelper.onCardSectionLoaded(context, no, l)
        MoECardHelper.refreshCards(context, no, l)
        settle()
        assertEquals(List(6) { null }, l.got)
        // With the server stopped, a refresh still calls back, with false for PULL_TO_REFRESH.
        server.stop()
        MoECardHelper.refreshCards(context, l)
        settle()
        assertEquals(SyncCompleteData(false, SyncType.PULL_TO_REFRESH), l.got.last())
    }

    /**
     * Three rounds so chains of background tasks and main-thread posts settle; awaitIdle returning
     * false fails the test.
     */
    private fun settle() = repeat(3) {
        assertTrue(SdkInstanceManager.defaultInstance!!.taskHandler.awaitIdle())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The cast fails the test on a null or non-card callback value.
     */
    private fun ids(data: Any?) = (data as CardData).cards.map { it.cardId }.toSet()

    /**
     * One basic template with one container holding one TEXT widget with id 7.
     */
    private fun card(id: String, category: String) = JSONObject(
        """{"card_id":"$id","category":"$category","template":{"type":"basic",
        "containers":[{"id":1,"widgets":[{"id":7,"type":"TEXT","content":"Hi $id"}]}]}}"""
    )

    /** Records every callback, and whether one came off the main thread. */
    private class Listener : CardAvailableListener, NewCardCountAvailableListener,
        SyncCompleteListener, UnClickedCountListener {
        val got = mutableListOf<Any?>()
        var offMain = false

        override fun onCardAvailable(cardData: CardData?) = add(cardData)
        override fun onCountAvailable(newCardCountData: NewCardCountData?) = add(newCardCountData)
        override fun onSyncComplete(data: SyncCompleteData?) = add(data)
        override fun onCountAvailable(data: UnClickedCountData?) = add(data)

        private fun add(value: Any?) {
            // Sticky: once any callback comes off the main thread it stays true.
            offMain = offMain || Looper.myLooper() != Looper.getMainLooper()
            got += value
        }
    }
}
