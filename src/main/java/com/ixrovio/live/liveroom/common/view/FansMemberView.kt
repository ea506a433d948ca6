/*
 * A compact badge view that inflates a layout holding a background image, a name label and a level
 * label, and fills them from a nine-patch background URL. Callers size and style its children
 * through the setter methods, then call setFansMemberInfo. That call shows a placeholder and
 * writes the name and level only once the background drawable has loaded. Pending loads live in
 * one CompositeDisposable shared by setFansMemberInfo and release. Because of that, release should
 * come last: after it, any new load is disposed as soon as it is added.
 */
package com.ixrovio.live.liveroom.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.fix.MemLeakRecyclerListener
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.CompositeDisposable

/**
 * 水友团标志view
 */
class FansMemberView(
        curContext: Context,
        attributes: AttributeSet?) : LinearLayout(curContext, attributes), MemLeakRecyclerListener {
    /**
     * The value is only stored; assigning it does not re-inflate the layout, which init builds
     * from the constructor argument.
     */
    var curContext: Context = curContext
        set(value) {
            // When the dispatch result reports isSupported, the setter returns without storing the
            // value; each method below opens with the same early-return check.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 3537, 7).isSupported) {
                return
            }
            AppMethodBeat.i(34300)
            field = value
            AppMethodBeat.o(34300)
        }

    private val bgView: ImageView

    private val nameView: TextView

    private val levelView: TextView

    /**
     * Holds the in-flight background load; it is cleared on every setFansMemberInfo call and
     * disposed for good in release.
     */
    private val disposables = CompositeDisposable()

    init {
        // Inflation attaches the layout to this view, so the findViewById calls below can find the
        // children; the !! makes construction fail at once if an id is missing from the layout.
        AppMethodBeat.i(34301);        LayoutInflater.from(curContext).inflate(R.layout.live_fans_member_layout, this)
        bgView = findViewById(R.id.ivBgFans)!!
        nameView = findViewById(R.id.tvFansMemberName)!!
        levelView = findViewById(R.id.tvFanLevel)!!
        AppMethodBeat.o(34301);
    }

    /**
     * 设置水友团显示信息
     */
    fun setFansMemberInfo(bgUrl: String?, name: String?, level: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bgUrl, name, level), this, false, 3537, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34291);
        // A null or empty URL hides the background and name, while the level label's visibility is
        // left as it is.
        refreshVisibility(bgUrl)
        bgView.setImageResource(R.drawable.live_icon_placeholder_for_fans)
        // Clearing disposes any earlier load, so a slow response for a previous URL cannot
        // overwrite this call's result.
        disposables.clear()
        disposables.add(ImageLoaderNew.loadNinePatch(bgUrl, { _, patchBuilder ->
            patchBuilder.setMode(1)
        }).subscribeWith(object : SimpleSubscriber<Drawable>() {
            override fun onResult(success: Boolean, result: Drawable?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(success, result), this, false, 3536, 0).isSupported) {
                    return
                }
                // Name and level are written together with the drawable, and only on success; on
                // failure the placeholder stays and the labels keep their previous text. A null
                // level clears the level text.
                AppMethodBeat.i(34286);                if (success && result != null) {
                    nameView.text = name
                    levelView.text = level?.toString()
                    bgView.setImageDrawable(result)
                }
                AppMethodBeat.o(34286);            }

        }))
        AppMethodBeat.o(34291);    }

    private fun refreshVisibility(bgUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bgUrl), this, false, 3537, 1).isSupported) {
            return
        }
        // TextUtils.isEmpty treats null and an empty string alike.
        AppMethodBeat.i(34293);        if (TextUtils.isEmpty(bgUrl)) {
            bgView.visibility = View.GONE
            nameView.visibility = View.GONE
        } else {
            bgView.visibility = View.VISIBLE
            nameView.visibility = View.VISIBLE
        }
        AppMethodBeat.o(34293);    }


    /**
     * 设置高度
     */
    fun setImgWh(wh: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(wh), this, false, 3537, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34294);        bgView.layoutParams.height = wh
        nameView.layoutParams.height = wh
        // Heights above the qb_px_16 dimension, converted to whole pixels, get the dp_14 level
        // width; equal or smaller heights get dp_12.
        if (wh > resources.getDimension(R.dimen.qb_px_16).toInt()) {
            setFansLevelWidth(resources.getDimensionPixelOffset(R.dimen.dp_14))
        } else {
            setFansLevelWidth(resources.getDimensionPixelOffset(R.dimen.dp_12))
        }
        AppMethodBeat.o(34294);    }


    /**
     * 设置等级宽度
     */
    fun setFansLevelWidth(dp: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dp), this, false, 3537, 3).isSupported) {
            return
        }
        // The argument is applied directly as a pixel width; setImgWh passes pixel offsets from
        // resources.
        AppMethodBeat.i(34295);        levelView.layoutParams.width = dp
        AppMethodBeat.o(34295);    }


    /**
     * 设置名字间距
     */
    fun setNamePadding(padStart: Float, padEnd: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(padStart, padEnd), this, false, 3537, 4).isSupported) {
            return
        }
        // Fractional padding is truncated toward zero, and top and bottom padding are reset to 0.
        AppMethodBeat.i(34296);        nameView.setPadding(padStart.toInt(), 0, padEnd.toInt(), 0)
        AppMethodBeat.o(34296);    }


    /**
     * 设置文本大小
     */
    fun setShowTextSize(size: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(size), this, false, 3537, 5).isSupported) {
            return
        }
        // Both labels get the same size, read as scaled pixels.
        AppMethodBeat.i(34297);        nameView.setTextSize(COMPLEX_UNIT_SP, size)
        levelView.setTextSize(COMPLEX_UNIT_SP, size)
        AppMethodBeat.o(34297);    }

    override fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3537, 6).isSupported) {
            return
        }
        // Unlike clear, dispose is final: a later setFansMemberInfo adds a load that is disposed
        // immediately, so the view stops updating.
        AppMethodBeat.i(34299);        disposables.dispose()
        AppMethodBeat.o(34299);    }

}
