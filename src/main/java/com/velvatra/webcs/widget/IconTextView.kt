/*
 * A TextView that draws with an icon font loaded from the app's assets and shared by every
 * instance through one cached Typeface in the companion object. Each constructor applies the font;
 * if it cannot be loaded, the view keeps its default typeface and font padding.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

open class IconTextView:AppCompatTextView{
    companion object {
        private val TAG = IconTextView::class.java.simpleName
        /**
         * Shared by every instance, so after one successful load the asset is not read again in
         * this process.
         */
        private var cachedTypeface: Typeface? = null
        private var FONT_PATH: String = "font/webcs_iconfont.ttf"
        // Loads the icon font from assets once; retried on later calls if loading failed
        fun loadTypeface(): Typeface? {
            AppMethodBeat.i(28812);
            if (cachedTypeface == null)
                try {
                    cachedTypeface = Typeface.createFromAsset(
                            EnvironmentService.getInstance().getContext().getAssets(),
                            FONT_PATH)
                } catch (e: Exception) {
                    // The failure is logged and swallowed; callers get null and fall back to the
                    // default typeface.
                    LogUtil.e(TAG, e.message)
                    e.printStackTrace()
                }
            AppMethodBeat.o(28812);
            return  cachedTypeface
        }
    }
    constructor(context: Context):super(context){
        AppMethodBeat.i(28824);
        applyTypeface()
        AppMethodBeat.o(28824);
    }
    constructor(context: Context,attris: AttributeSet?):super(context,attris){
        AppMethodBeat.i(28828);
        applyTypeface()
        AppMethodBeat.o(28828);
    }
    constructor(context: Context,attrs: AttributeSet?,defStyle: Int):super(context,attrs,defStyle){
        AppMethodBeat.i(28831);
        applyTypeface()
        AppMethodBeat.o(28831);
    }
    override fun getTypeface() : Typeface?{
        AppMethodBeat.i(28822);
        var result : Typeface? = loadTypeface()
        // Returns the icon font whenever it loads, and the inherited typeface only when it cannot
        // be loaded.
        result = if (result==null) super.getTypeface() else loadTypeface()
        AppMethodBeat.o(28822);
        return result
    }
    fun applyTypeface(){
        AppMethodBeat.i(28819);
        var tf=loadTypeface()
        if (tf==null){
            AppMethodBeat.o(28819);
            return
        }
        setTypeface(cachedTypeface)
        // Removes the extra top and bottom space kept for ascent and descent, so icon glyphs sit
        // tightly in the view.
        includeFontPadding=false
        AppMethodBeat.o(28819);
    }
}
