/*
 * Registers the Cards module once for app background events, and on each such event forwards it to
 * the card controller of every SDK instance known to SdkInstanceManager.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.listeners.AppBackgroundListenerInternal
import com.moengage.core.internal.logger.Logger

internal object CardModuleManager : AppBackgroundListenerInternal {

    private const val TAG = "CardsCore_2.4.0_CardModuleManager"

    private val lock = Any()

    /**
     * Flag to indicate that the module has been initialised.
     */
    private var hasInitialised = false

    fun initialiseModule() {

        // Checking here without the lock is the fast path, and the second check inside the lock
        // stops two threads that both passed here from registering the listener twice.
        if (hasInitialised) {
            return
        }

        synchronized(lock) {
            if (hasInitialised) {
                return
            }

            Logger.print { "$TAG initialiseModule() : Initialising Cards module" }

            LifecycleManager.addBackgroundListener(this)
            hasInitialised = true
        }
    }

    override fun onAppBackground(context: Context) {
        Logger.print { "$TAG onAppBackground() : " }
        // Each instance gets its own controller from CardInstanceProvider, so the event reaches
        // all of them in turn.
        SdkInstanceManager.getAllInstances().values.forEach {
            CardInstanceProvider.getControllerForInstance(it).onAppBackground(context)
        }
    }
}
