/*
 * Holds one preview drawable and one last video frame for the whole process. Both are kept behind
 * SoftReferences, so the garbage collector may clear them under memory pressure, and the getters
 * then return null.
 */
package com.bx.baseim.avchatfloat

import android.graphics.drawable.Drawable

import com.bx.soraka.trace.core.AppMethodBeat

import java.lang.ref.SoftReference

object AvChatPreviewCache {
    private var preview: SoftReference<Drawable?>? = null
    private var lastFrame: SoftReference<Drawable?>? = null

    fun getLastFrame(): Drawable? {
        AppMethodBeat.i(30445)
        val drawable = lastFrame?.get()
        AppMethodBeat.o(30445)
        return drawable
    }

    fun getPreview(): Drawable? {
        AppMethodBeat.i(30440)
        val drawable = preview?.get()
        AppMethodBeat.o(30440)
        return drawable
    }

    /**
     * Null input is ignored, so an earlier frame stays cached instead of being cleared.
     */
    fun setLastFrame(lastFrame: Drawable?) {
        AppMethodBeat.i(30443)
        if (lastFrame!=null){
            AvChatPreviewCache.lastFrame = SoftReference<Drawable?>(lastFrame)
        }
        AppMethodBeat.o(30443)
    }

    fun setPreview(preview: Drawable?) {
        AppMethodBeat.i(30437)
        if (preview!=null){
            AvChatPreviewCache.preview = SoftReference<Drawable?>(preview)
        }
        AppMethodBeat.o(30437)
    }

    init {
        AppMethodBeat.i(30449)
        AppMethodBeat.o(30449)
    }
}
