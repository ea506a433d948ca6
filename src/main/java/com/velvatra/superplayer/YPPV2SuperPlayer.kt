/*
 * Chooses the core player the same way as YPPSuperPlayer.onIdle, except that scene 0 gets
 * TencentV2LivePlayer instead of TencentLivePlayer. The chosen player is stored in mPlayer and
 * then receives the same scene.
 */
package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.configservice.ConfigService
import com.velvatra.util.log.LogUtil

class YPPV2SuperPlayer : YPPSuperPlayer() {
    companion object {

    }
    override fun onIdle(scene: Int) {
        AppMethodBeat.i(32039)
        this.resetScene(scene)
        // A missing "PlayerUseABTest" value counts as false, so the choice falls straight to the
        // scene switch.
        mPlayer = if(ConfigService.getInstance().getBoolean("PlayerUseABTest",false)){
            var vodTestGroup = AbTestManager.getInstance().getTestGroup("BXSwitchPlayer")
            var livePlayerGroup = AbTestManager.getInstance().getTestGroup("SwitchPlayer");
            LogUtil.logWithTag("YPPSuperPlayer","${vodTestGroup}, $livePlayerGroup");
            // YPPAVPlayer is chosen only when neither group is "exp". For example, groups "exp"
            // and "base" fail this check, so the scene decides.
            if(vodTestGroup !="exp" && livePlayerGroup !="exp"){
                (YPPAVPlayer() as AbsSuperPlayer)
            }else{
                // Scene 0 gets the live player; scene 1 and any other value, such as 5, get
                // TencentVodPlayer.
                when (scene) {
                    0 -> {
                        (TencentV2LivePlayer() as AbsSuperPlayer)
                    }
                    1 -> {
                        (TencentVodPlayer() as AbsSuperPlayer)
                    }
                    else -> {
                        (TencentVodPlayer() as AbsSuperPlayer)
                    }
                }
            }
        }else{
            when (scene) {
                0 -> {
                    (TencentV2LivePlayer() as AbsSuperPlayer)
                }
                1 -> {
                    (TencentVodPlayer() as AbsSuperPlayer)
                }
                else -> {
                    (TencentVodPlayer() as AbsSuperPlayer)
                }
            }
        }
        // mPlayer is lateinit, so calling one of its delegating methods before onIdle has run
        // throws UninitializedPropertyAccessException.
        this.mPlayer.onIdle(scene)
        AppMethodBeat.o(32039)
    }

}
