/*
 * Gives a bottom-anchored dialog a toolbar that shows the anchor's avatar and name from
 * LiveRepository.sharedInstance, plus an action button that passes clicks to the subclass's
 * onOperateClick. initViews runs the base setup and then fills the toolbar, looking up each view
 * through getViewById. getViewById caches the views it finds in cachedViews, which is emptied when
 * the fragment is destroyed. The window width is reset whenever the orientation changes. Most
 * methods first call PatchDispatcher.dispatch and return early when it reports isSupported.
 */
package com.ixrovio.live.liveroom.common.dialog

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

abstract class BaseBottomDialog : ManagedDialogFragment() {

    /**
     * Created on the first getViewById call; maps view ids to views found in the fragment's root
     * view.
     */
    private var cachedViews: HashMap<Int, View?>? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(newConfig), this, false, 3293, 0).isSupported) {
            return
        }
        super.onConfigurationChanged(newConfig)
        // Only landscape and portrait change the width; any other orientation value leaves the
        // window as it was. The attributes are assigned back to the window so that the new width
        // takes effect.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.window?.apply {
                attributes = attributes?.also {
                    it.width = LuxScreenUtil.getLandscapeWidth()
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog?.window?.apply {
                attributes = attributes?.also {
                    it.width = LuxScreenUtil.getPortraitWidth()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_common_bottom
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3293, 1).isSupported) {
            return
        }
        super.initViews()
        // Runs after super.initViews. setupToolbarView casts each view it looks up without a null
        // check, so the layout must contain ivAvatar, tvName and btnOperate, and the fragment's
        // view must already exist.
        setupToolbarView()
    }

    // Looks up a view in the fragment's root view and caches it by id.
    override fun getViewById(viewId: Int): View? {
        val patchRedirect =
                PatchDispatcher.dispatch(arrayOf<Any>(viewId), this, false, 3293, 2)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as View?
        }

        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var v: View? = cachedViews!![viewId]
        if (v == null) {
            // If the fragment has no view yet, or no longer has one, this returns null without
            // caching anything.
            val view = this.view ?: return null
            v = view.findViewById(viewId)
            // A null result from findViewById is stored too, but the null check above means that
            // id is looked up again on the next call.
            cachedViews!![viewId] = v
        }
        return v
    }

    private fun setupToolbarView() {
        (getViewById(R.id.ivAvatar) as YppImageView).setShapeMode(1).load(LiveRepository.sharedInstance.anchorAvatar)
        (getViewById(R.id.ivAvatar) as YppImageView).also {
            it.setScaleType(ImageView.ScaleType.CENTER_CROP)
        }
        (getViewById(R.id.tvName) as TextView).setText(LiveRepository.sharedInstance.anchorName)

        // A four-colour gradient from top-left to bottom-right with 15dp corners, used as the
        // operate button's background.
        val gd = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(0xFF50B4FF.toInt(), 0xFF9B7BFF.toInt(), 0xFFFF4FDE.toInt(), 0xFFFF8922.toInt()))
        gd.cornerRadius = ScreenUtil.dp2px(15f).toFloat()
        (getViewById(R.id.btnOperate) as TextView).also {
            it.background = gd
        }
        (getViewById(R.id.btnOperate) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(view), this, false, 3292, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(27849);
                // The subclass action runs before the click is reported to AutoTrackerHelper.
                this@BaseBottomDialog.onOperateClick()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(27849);
            }
        })
    }

    override fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3293, 3).isSupported) {
            return
        }
        cachedViews?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached view references after super.onDestroy, so any later getViewById call
        // looks the views up again.
        clearViewCache()
    }

    abstract fun onOperateClick()
}
