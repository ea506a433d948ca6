/*
 * Receives the launch config from the network, clears the stored config when none arrives, and
 * otherwise starts caching the ad media chosen by isVideo, plus the button image when btnImg is
 * present.
 */
package com.ixrovio.launch

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.data.response.LaunchConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.utils.ContainerSPUtil
import com.velvatra.avenger.base.PatchDispatcher

class RequestLaunchConfigSubscriber : XxqResultSubscriber<LaunchConfig>() {

    override fun onSuccesses(t: LaunchConfig?) {
        AppMethodBeat.i(38105)
        handleLaunchConfig(t)
        AppMethodBeat.o(38105)
    }

    fun handleLaunchConfig(config: LaunchConfig?) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(config), this, false, 543, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38104)

        if (config == null) {
            // A null config is saved as null before returning, so no earlier config is left
            // stored.
            ContainerSPUtil.getInstance().saveLaunchConfig(null)
            LaunchADViewModel.logMessage("configModel is null!!!")
            AppMethodBeat.o(38104)
            return
        }

        // isVideo == 1 picks video; any other value picks image. Example: isVideo 1 with an empty
        // videoUrl logs the data error, since the image branch requires isVideo != 1.
        if (config.isVideo == 1 && !TextUtils.isEmpty(config.videoUrl)) {
            LaunchADViewModel.logMessage("cacheVideo: start")
            LaunchADViewModel.cacheVideo(config, config.videoUrl!!)
        } else if (config.isVideo != 1 && !TextUtils.isEmpty(config.imageUrl)) {
            LaunchADViewModel.logMessage("cacheImage: start")
            LaunchADViewModel.cacheImage(config, config.imageUrl!!)
        } else {
            LaunchADViewModel.logMessage("configModel data error!!!")
        }

        // Runs after any of the three branches, including the error one, so the button image is
        // cached regardless of the main media.
        if (!TextUtils.isEmpty(config.btnImg)) {
            LaunchADViewModel.cacheImage(config, config.btnImg!!)
        }
        AppMethodBeat.o(38104)
    }
}
