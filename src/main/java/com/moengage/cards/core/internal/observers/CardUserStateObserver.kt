package com.moengage.cards.core.internal.observers

import android.content.Context
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver

/**
 * Syncs an instance's cards at once when the core reports a user change, telling the app's sync
 * listener.
 */
internal class CardUserStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : UserStateObserver {

    override fun onUserStateChanged(data: UserStateData) =
        CardInstanceProvider.getControllerForInstance(sdkInstance).syncCards(
            context, SyncType.IMMEDIATE,
            CardInstanceProvider.getCacheForInstance(sdkInstance).getSyncCompleteListener(), data
        )
}
