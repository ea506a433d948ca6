/*
 * Declares the Kotlin entry points for video texture blending, backed by the same animoji-lib
 * library as the non-video blend bridge. The library is loaded in the companion's init, so it is
 * loaded before any instance exists.
 */
package com.ixrovio.beauty.blend

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * JNI bridge to the video texture blending in animoji-lib.
 */
internal class VideoBlendTextureNative(context: Context) {
    init {
        AppMethodBeat.i(27833)
        AppMethodBeat.o(27833)
    }

    external fun videoBlendChangeOrientation(isFront: Boolean)

    external fun videoBlendInitInstance()

    external fun videoBlendDestroyInstance()

    /**
     * Takes an extra scale factor in addition to the parameters of the non-video blend call, and
     * returns an Int from native code.
     */
    external fun videoBlendProcessTexture(
        textureIn: Int,
        width: Int,
        height: Int,
        scale: Float,
        viewTextureId: Int,
        viewTextureIdW: Int,
        viewTextureIdH: Int,
        viewTextureIdX: Float,
        viewTextureIdY: Float,
        isBack: Boolean,
        isMirror: Boolean
    ): Int

    companion object {
        init {
            AppMethodBeat.i(27834)
            // Loading animoji-lib again here does no harm if the other bridge already loaded it,
            // because the JVM ignores a repeated load in the same class loader.
            System.loadLibrary("animoji-lib")
            AppMethodBeat.o(27834)
        }
    }
}
