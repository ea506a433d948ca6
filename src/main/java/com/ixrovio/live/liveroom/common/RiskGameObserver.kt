/*
 * Declares callbacks for the risk game's messages, one method per message class. The five methods
 * have no default bodies, so every implementer must define each.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.RiskGameApplyCancelMessage
import com.ixrovio.baselive.im.msg.RiskGameApplyMessage
import com.ixrovio.baselive.im.msg.RiskGameDiceMessage
import com.ixrovio.baselive.im.msg.RiskGameEndMessage
import com.ixrovio.baselive.im.msg.RiskGameStartMessage

/** Hears the adventure (risk) game's messages. */
interface RiskGameObserver {
    fun onApplyCancel(applyCancelMessage: RiskGameApplyCancelMessage)
    /**
     * Dice rolls have their own callback, apart from the start and end of the game.
     */
    fun onGameDice(diceMessage: RiskGameDiceMessage)
    fun onGameStart(startMessage: RiskGameStartMessage)
    fun onApply(applyMessage: RiskGameApplyMessage)
    fun onGameEnd(endMessage: RiskGameEndMessage)
}
