package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.configservice.ConfigService
import com.velvatra.util.log.LogUtil

open class YPPSuperPlayer : ISuperPlayer {

    companion object {
        /**
         * Runs onIdle(0) first, so mPlayer is already set to a scene-0 player.
         */
        fun createDefault() : YPPSuperPlayer{
            AppMethodBeat.i(31902)
            var defaultPlayer = YPPSuperPlayer()
            defaultPlayer.onIdle(0)
            AppMethodBeat.o(31902)
            return defaultPlayer
        }
    }
    /**
     * Reading this before onIdle has run throws UninitializedPropertyAccessException.
     */
    lateinit var mPlayer:ISuperPlayer

    override fun onIdle(scene: Int) {
        AppMethodBeat.i(31914)

        // The flag defaults to false. When it is on, YPPAVPlayer is picked unless a test group
        // equals "exp"; a null group never matches.
        mPlayer = if(ConfigService.getInstance().getBoolean("PlayerUseABTest",false)){
                var vodTestGroup = AbTestManager.getInstance().getTestGroup("BXSwitchPlayer")
                var livePlayerGroup = AbTestManager.getInstance().getTestGroup("SwitchPlayer");
                LogUtil.logWithTag("YPPSuperPlayer","${vodTestGroup}, $livePlayerGroup");
                if(vodTestGroup !="exp" && livePlayerGroup !="exp"){
                    YPPAVPlayer()
                }else{
                    // Scene 0 gets the live player; any other scene gets the vod player.
                    when (scene) {
                        0 -> {
                            TencentLivePlayer() as ISuperPlayer
                        }
                        1 -> {
                            TencentVodPlayer() as ISuperPlayer
                        }
                        else -> {
                            TencentVodPlayer() as ISuperPlayer
                        }
                    }
                }
        } else {
                when (scene) {
                    0 -> {
                        TencentLivePlayer() as ISuperPlayer
                    }
                    1 -> {
                        TencentVodPlayer() as ISuperPlayer
                    }
                    else -> {
                        TencentVodPlayer() as ISuperPlayer
                    }
                }
        }
        // Every call builds a new player and forwards the same scene to it.
        mPlayer.onIdle(scene)
        AppMethodBeat.o(31914)
    }

    // Scene hook called before a player is chosen; does nothing here.
    fun resetScene(scene:Int){

    }
}
