/*
 * Picks reward payloads out of received connection messages and passes them to a bound
 * RewardObserver. Only a CONNECT_REV_MESSAGE in the REWARD group that carries a non-null message
 * string is dispatched. dispatchReward posts to the room driver only while the room is active, and
 * the observer is looked up when the posted Runnable runs. createPlugin returns the delegate
 * itself, and release2 clears the observer.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.RewardPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.config.RewardConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.plugin.observer.RewardObserver

internal class RewardPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), RewardPlugin, RewardObserver {
    private var observer: RewardObserver? = null

    init {
        AppMethodBeat.i(49709);
        AppMethodBeat.o(49709);
    }


    public override fun onMessage(type: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(49691);
        if (type != null) {
            when (type) {
                ComponentMessage.CONNECT_REV_MESSAGE ->
                    message?.let {
                        // A non-null message must be a ConnectionMessage, or this cast throws.
                        val message = it as ConnectionMessage
                        if (message.getGroup() === MessageGroupEnum.REWARD) {
                            message.getMessage()?.let {
                                dispatchReward(it)
                            }
                        }
                    }
                else -> {
                }
            }
        }
        AppMethodBeat.o(49691);
    }


    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(49702);
        // A config of another PluginConfig subtype throws here, while null passes; asPlugin
        // ignores it either way.
        val asPlugin = asPlugin(config as RewardConfig?)
        AppMethodBeat.o(49702);
        return asPlugin
    }

    override fun getPluginType(): PluginEnum {
        return PluginEnum.REWARD
    }


    public override fun bindObserver(observer: PluginObserver?) {
        AppMethodBeat.i(49699);
        setObserver(observer as RewardObserver?)
        AppMethodBeat.o(49699);
    }

    fun setObserver(observer: RewardObserver?) {
        this.observer = observer
    }

    fun asPlugin(config: RewardConfig?): SonaPlugin<*, *> {
        return this
    }

    override fun dispatchReward(reward: String) {
        AppMethodBeat.i(49704);
        // While the room is inactive, rewards are dropped rather than queued.
        if (this.roomDriver.isActive()) {
        this.roomDriver.post(Runnable {
            AppMethodBeat.i(49673);
            // The observer is read at run time, so a release2 between posting and running turns
            // the delivery into a no-op.
            this.observer.let {
                if (it != null) {
                    it.dispatchReward(reward)

                }
            }
            AppMethodBeat.o(49673);
        })
    }
        AppMethodBeat.o(49704);
    }

    override fun release2() {
        AppMethodBeat.i(49707);
        // The base release runs before the observer is cleared.
        super.release2()
        this.observer = null
        AppMethodBeat.o(49707);
    }
}
