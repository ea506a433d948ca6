/*
 * Loads three DIN typefaces from the app's assets, once each, and applies them to TextViews. Each
 * apply method goes through a private getter, which reads a lazy holder; on first use the holder
 * opens the font file through the context from EnvironmentService. Every entry point and every
 * lazy initializer first calls PatchDispatcher.dispatch, and returns that result instead when
 * isSupported is true. AppMethodBeat.i and AppMethodBeat.o calls with the same number bracket each
 * local body and are matched on every return path.
 */
package com.ixrovio.lego.iconfont

import android.graphics.Typeface
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService

object DinFontUtils {
    /**
     * SYNCHRONIZED means only one thread runs this block while the others wait for its value. A
     * failed load is caught, logged and stored as null, and lazy keeps that null, so the asset is
     * not read again and views keep their current typeface.
     */
    private val condensedTypefaceLazy: Lazy<Typeface?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7087, 0)
        if (result.isSupported) {
            return@lazy result.result as Typeface?
        }
        AppMethodBeat.i(43216)
        val typeface = try {
            val service = EnvironmentService.getInstance()
            val context = service.context
            Typeface.createFromAsset(context.assets, "lego_xxq_din_condensed.ttf")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        AppMethodBeat.o(43216)
        return@lazy typeface
    }

    /**
     * Works like the condensed holder but reads the alternate font file, and caches a null result
     * the same way.
     */
    private val alternateTypefaceLazy: Lazy<Typeface?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7086, 0)
        if (result.isSupported) {
            return@lazy result.result as Typeface?
        }
        AppMethodBeat.i(43206)
        val typeface = try {
            val service = EnvironmentService.getInstance()
            val context = service.context
            Typeface.createFromAsset(context.assets, "lego_xxq_din_alternate.ttf")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        AppMethodBeat.o(43206)
        return@lazy typeface
    }

    /**
     * Same pattern for the italic font file, with a failed load also cached as null.
     */
    private val italicTypefaceLazy: Lazy<Typeface?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7088, 0)
        if (result.isSupported) {
            return@lazy result.result as Typeface?
        }
        AppMethodBeat.i(43228)
        val typeface = try {
            val service = EnvironmentService.getInstance()
            val context = service.context
            Typeface.createFromAsset(context.assets, "lego_xxq_din_italic.ttf")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        AppMethodBeat.o(43228)
        return@lazy typeface
    }

    fun applyCondensedTypeface(view: TextView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 7089, 3).isSupported) {
            return
        } else {
            AppMethodBeat.i(43245)
            // A view with no context is left untouched, and both branches still call
            // AppMethodBeat.o so the i/o pair stays balanced.
            if (view.context != null) {
                // The getter is called twice, but after the first load the lazy holder returns its
                // stored typeface without reading the asset again.
                if (getCondensedTypeface() != null) {
                    view.typeface = getCondensedTypeface()
                }
                AppMethodBeat.o(43245)
            } else {
                AppMethodBeat.o(43245)
            }
        }
    }

    fun applyAlternateTypeface(view: TextView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 7089, 5).isSupported) {
            return
        } else {
            AppMethodBeat.i(43249)
            // Same checks as the condensed version: a missing context or a null typeface leaves
            // the view as it is.
            if (view.context != null) {
                if (getAlternateTypeface() != null) {
                    view.typeface = getAlternateTypeface()
                }
                AppMethodBeat.o(43249)
            } else {
                AppMethodBeat.o(43249)
            }
        }
    }

    fun applyItalicTypeface(view: TextView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 7089, 6).isSupported) {
            return
        } else {
            AppMethodBeat.i(43251)
            if (view.context != null) {
                if (getItalicTypeface() != null) {
                    view.typeface = getItalicTypeface()
                }
                AppMethodBeat.o(43251)
            } else {
                AppMethodBeat.o(43251)
            }
        }
    }

    /**
     * Returns the dispatcher's Typeface when isSupported is set. Otherwise it forces the lazy
     * holder, which loads the asset on the first call only.
     */
    private fun getCondensedTypeface(): Typeface? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7089, 0)
        if (result.isSupported) {
            return result.result as Typeface?

        } else {
            AppMethodBeat.i(43236)
            val value = this.condensedTypefaceLazy.value
            AppMethodBeat.o(43236)
            return value
        }
    }

    private fun getAlternateTypeface(): Typeface? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7089, 1)
        if (result.isSupported) {
            return result.result as Typeface?

        } else {
            AppMethodBeat.i(43238)
            val value = this.alternateTypefaceLazy.value
            AppMethodBeat.o(43238)
            return value
        }
    }

    private fun getItalicTypeface(): Typeface? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7089, 2)
        if (result.isSupported) {
            return result.result as Typeface?

        } else {
            AppMethodBeat.i(43241)
            val value = this.italicTypefaceLazy.value
            AppMethodBeat.o(43241)
            return value
        }
    }
}
