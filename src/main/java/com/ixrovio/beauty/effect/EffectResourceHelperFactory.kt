package com.ixrovio.beauty.effect

import android.content.Context
import com.ixrovio.beauty.utils.BeautyProPreference
import java.io.File

/** Where the effect resources of a material version lie once the preload has unpacked them. */
object EffectResourceHelperFactory {

    /** The resources of the material the user has chosen. */
    @JvmStatic
    fun create(context: Context): EffectResourceHelper = create(BeautyProPreference.instance.material, context)

    @JvmStatic
    fun create(version: String, context: Context): EffectResourceHelper =
        EffectResourceHelper(File(context.getExternalFilesDir(null), "assets" + File.separator + version))

    class EffectResourceHelper(private val root: File) {
        /** The folder of the filter files; a filter's file name starts with its key. */
        fun getFilterPath(): String = File(root, "filter").absolutePath
    }
}
