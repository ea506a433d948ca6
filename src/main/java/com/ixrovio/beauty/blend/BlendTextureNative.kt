/*
 * Declares the Kotlin entry points for native texture blending in animoji-lib. The companion's
 * init loads that library when the class is first initialized, so it is loaded before any external
 * method runs.
 */
package com.ixrovio.beauty.blend

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * JNI bridge to the texture blending in animoji-lib.
 */
internal class BlendTextureNative(context: Context) {
    init {
        AppMethodBeat.i(27797)
        AppMethodBeat.o(27797)
    }

    external fun changeOrientation(isFront: Boolean)

    external fun initInstance()

    external fun destroyInstance()

    /**
     * Returns an Int from native code, given an input texture with its size and a second texture
     * with its own size and float position.
     */
    external fun processTexture(
        textureIn: Int,
        width: Int,
        height: Int,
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
            AppMethodBeat.i(27798)
            // Without this load, every external call fails with UnsatisfiedLinkError.
            System.loadLibrary("animoji-lib")
            AppMethodBeat.o(27798)
        }
    }
}
