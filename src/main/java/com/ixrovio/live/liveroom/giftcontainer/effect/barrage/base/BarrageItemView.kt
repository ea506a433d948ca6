/*
 * Base row for a barrage lane. The constructor inflates the given layout into this FrameLayout,
 * subclasses bind with setData and clear with reset, and the channel stores the running slide
 * animator in animator so cancelAnimator can stop it. findView caches child lookups by id.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

abstract class BarrageItemView<T>(layout: Int,
                                  context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
        FrameLayout(context, attributeSet, defStyleAttr) {

    abstract fun getType(): Int

    abstract fun setData(data: T)

    init {
        LayoutInflater.from(getContext()).inflate(layout, this)
    }

    abstract fun reset()

    /**
     * Created lazily on the first findView call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var animator: ObjectAnimator? = null

    /**
     * Cancelling also clears the field, so a second call does nothing.
     */
    fun cancelAnimator(){
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4954, 0).isSupported) {
            return
        }
        animator?.cancel()
        animator = null
    }


    open fun findView(resId: Int): View? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(resId), this, false, 4954, 1)
        if (result.isSupported) {
            return result.result as View?
        }
        // A null lookup result is stored but still triggers a new search next time, because only
        // non-null entries count as hits.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var findViewById = viewCache!![resId]
        if (null == findViewById) {
            findViewById = findViewById<View>(resId)
            viewCache!![resId] = findViewById
        }
        return findViewById
    }
}
