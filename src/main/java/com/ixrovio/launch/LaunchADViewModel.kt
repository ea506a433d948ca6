/*
 * Launch-time helpers: a prefixed logger, a youth-mode fetch that stores the returned status, and
 * two cache routines that fetch an ad video or image and then persist the LaunchConfig through
 * ContainerSPUtil. RequestLaunchConfigSubscriber chooses which cache routine to call. The video
 * path writes the downloaded file path into the config before saving it, while the image path
 * saves the config unchanged once the drawable arrives. In both, saving happens in the completion
 * callback, not in the calling method.
 */
package com.ixrovio.launch

import android.graphics.drawable.Drawable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.data.response.LaunchConfig
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.YouthModelInfo
import com.ixrovio.login.utils.YouthContainer
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.utils.ContainerSPUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil

import io.reactivex.functions.Consumer

import java.io.File

object LaunchADViewModel {

    // Logs a message with the LaunchAD prefix.
    internal fun logMessage(message: String) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(message), this, false, 544, 5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38156)
        LogUtil.log("LaunchAD: $message")
        AppMethodBeat.o(38156)
    }

    // Fetch user config.
    fun fetchUserConfig() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 544, 6)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38157)
        // The youth-mode switch is set only from the success callback.
        LoginApi.getYouthModelInfo()
            .subscribe(object : XxqResultSubscriber<YouthModelInfo>() {
                override fun onSuccesses(t: YouthModelInfo?) {
                    AppMethodBeat.i(38096)
                    handleYouthInfo(t)
                    AppMethodBeat.o(38096)
                }

                fun handleYouthInfo(t: YouthModelInfo?) {
                    val patchResult = PatchDispatcher.dispatch(arrayOf(t), this, false, 542, 0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(38094)
                    // The base handling runs before the switch is stored.
                    super.onSuccesses(t)
                    // With a null response this passes null, not a default.
                    YouthContainer.setYouthModelSwitch(t?.youthModeStatus)
                    AppMethodBeat.o(38094)
                }
            })
        AppMethodBeat.o(38157)
    }

    interface OnLaunchCallback

    /**
     * Downloads videoUrl into the launch folder and, when done, saves config with its local path
     * filled in.
     */
    internal fun cacheVideo(config: LaunchConfig, videoUrl: String) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(config, videoUrl), this, false, 544, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38154)
        // Saving happens in onLoadSuccess, not when the task is built or submitted.
        val task = object : PreloadTask() {
            override fun getUrl(): String {
                return videoUrl
            }

            override fun getCacheDir(): String {
                val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 541, 0)
                if (patchResult.isSupported) {
                    // A patched result replaces the directory and must be a String, or the cast
                    // throws ClassCastException.
                    return patchResult.result as String
                }
                AppMethodBeat.i(38083)
                // Example: filesDir /data/x/files with separator / gives /data/x/files/launch.
                val path = EnvironmentService.getInstance().run { "${context.filesDir}${File.separator}launch" }
                AppMethodBeat.o(38083)
                return path
            }

            override fun onLoadSuccess(filePath: String?) {
                val patchResult = PatchDispatcher.dispatch(arrayOf(filePath), this, false, 541, 1)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(38084)
                super.onLoadSuccess(filePath)
                logMessage("cacheVideo success!!!")
                // A null filePath is stored as an empty string, so this save never writes null
                // into videoLocalPath.
                config.run { videoLocalPath = filePath ?: "" }
                ContainerSPUtil.getInstance().saveLaunchConfig(config)
                AppMethodBeat.o(38084)
            }
        }
        // Nothing is saved unless the task reaches onLoadSuccess.
        PreloadService.getInstance().executeOnPool(task)
        AppMethodBeat.o(38154)
    }

    /**
     * config may be null and is saved as given; the loaded drawable itself is not kept.
     */
    internal fun cacheImage(config: LaunchConfig?, imageUrl: String) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(config, imageUrl), this, false, 544, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38155)
        ImageLoaderNew.loadDrawable(imageUrl, false).subscribe(object : Consumer<Drawable> {
            override fun accept(drawable: Drawable?) {
                AppMethodBeat.i(38070)
                onImageLoaded(drawable)
                AppMethodBeat.o(38070)
            }

            fun onImageLoaded(drawable: Drawable?) {
                val patchResult2 = PatchDispatcher.dispatch(arrayOf(drawable), this, false, 540, 0)
                if (patchResult2.isSupported) {
                    return
                }
                AppMethodBeat.i(38071)
                logMessage("cacheImage success!!!")
                // Saved unchanged; when a launch also has btnImg, this save can run more than once
                // with the same config object.
                ContainerSPUtil.getInstance().saveLaunchConfig(config)
                AppMethodBeat.o(38071)
            }
        })
        AppMethodBeat.o(38155)
    }
}
