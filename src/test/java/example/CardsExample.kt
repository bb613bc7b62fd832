/*
 * Walks the cards inbox once and prints each stage instead of asserting. A local CardsServer gets
 * two cards and MainActivity is set up so the SDK starts. Fetch, categories, counts, show, click
 * and delete then run through MoECardHelper, with settle draining background and main-thread work
 * between stages.
 */
package example

import android.os.Looper
import com.calnono.MainActivity
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.listener.CardAvailableListener
import com.moengage.cards.core.model.CardData
import com.moengage.cards.server.CardsServer
import com.moengage.core.internal.SdkInstanceManager
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Cards inbox: the app started against a cards server holding two cards, then fetch, show, click,
 * delete and the counts.
 */
@RunWith(RobolectricTestRunner::class)
class CardsExample {

    @Test
    fun run() {
        // Started and seeded before the activity is set up, so the SDK finds the campaigns on its
        // first contact.
        val server = CardsServer().start()
        for ((id, category) in listOf("welcome" to "Offers", "digest" to "News")) server.addCampaign(JSONObject(
            """{"card_id":"$id","category":"$category","template":{"type":"basic","containers":[{"id":1,
            "widgets":[{"id":1,"type":"TEXT","content":"Hello from $id"}]}]}}"""
        ))
        val context = Robolectric.buildActivity(MainActivity::class.java).setup().get().applicationContext
        // Two rounds of draining; unlike an assertion, the awaitIdle result is ignored here.
        val settle = {
            repeat(2) {
                SdkInstanceManager.defaultInstance!!.taskHandler.awaitIdle()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        MoECardHelper.fetchCards(context, object : CardAvailableListener {
            override fun onCardAvailable(cardData: CardData?) = println("fetched: ${cardData?.cards}")
        })
        settle()
        println("categories: ${MoECardHelper.getCardCategories(context)}, All tab: ${MoECardHelper.isAllCategoryEnabled(context)}")
        // All covers both categories, so cards[1] exists for the delete below.
        val cards = MoECardHelper.getCardsForCategory(context, "All")!!.cards
        println("new: ${MoECardHelper.getNewCardCount(context)}, un-clicked: ${MoECardHelper.getUnClickedCardCount(context)}")
        MoECardHelper.cardShown(context, cards[0])
        // Widget id 1 matches the widget in the card JSON.
        MoECardHelper.cardClicked(context, cards[0], 1)
        MoECardHelper.deleteCard(context, cards[1])
        // Settled so the list and counts printed next reflect the show, click and delete.
        settle()
        println("shown and clicked ${cards[0].cardId}, deleted ${cards[1].cardId}, left: ${MoECardHelper.getCardsForCategory(context, "All")!!.cards.map { it.cardId }}")
        println("new: ${MoECardHelper.getNewCardCount(context)}, un-clicked: ${MoECardHelper.getUnClickedCardCount(context)}")
        server.stop()
    }
}
