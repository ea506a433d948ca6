/*
 * Shows a return prompt with an avatar, inflated from a ViewStub only the first time it must be
 * shown. updateBackView inflates it and applies the icon font once, then loads the avatar and sets
 * a click handler on each call. The handler asks the navigation listener to navigate unless
 * LiveRepository's isEverRewarded flag is set. hideBackView only hides the prompt, and view
 * lookups by id go through a lazily built cache.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectViewListener
import com.velvatra.lux.widget.LuxAvatarView
import java.util.HashMap

/**
 * @description：回流
 */
class BackPreView : ConstraintLayout {

    private var backLayout: View? = null
    /**
     * Created on first lookup and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.live_back_preview_layout, this)
    }


    private var navigationListener: EffectViewListener? = null

    fun hideBackView() {
        // Does nothing before the first inflate, because backLayout is still null.
        backLayout?.visibleOrGone(false)
    }

    /**
     * 显示回流
     */
    fun updateBackView(showBackView: Boolean, backAvatar: String?) {
        if (showBackView) {
            // backLayout doubles as the once-only guard, since a ViewStub can be inflated only
            // once.
            if (backLayout == null) {
                val view = requireViewById<ViewStub>(R.id.backViewStub).inflate()
                IconFontUtils.applyIconFont(view.findViewById<TextView>(R.id.tvBackIcon))
                backLayout = view
            }
            (getCachedView(R.id.ivBackAvatar) as LuxAvatarView).loadImage(backAvatar)
            // The click listener is set again on every call that shows the view, replacing the
            // previous one.
            backLayout?.setOnClickListener {
                if (LiveRepository.getInstance().isEverRewarded) {
                    return@setOnClickListener
                }
                navigationListener?.onRoomNavigation(true)
            }
        }
        // When showBackView is false and nothing has been inflated yet, this does nothing.
        backLayout?.visibleOrGone(showBackView)

    }

    fun setNavigationListener(listener: EffectViewListener) {
        navigationListener = listener
    }

    /**
     * requireViewById throws if the id is not in this layout, so a missing view fails on its first
     * lookup; a view once found is reused on later calls.
     */
    private fun getCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View>()
        var view = viewCache!![resId]
        if (view == null) {
            view = requireViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }

}
