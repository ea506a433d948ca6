/*
 * Shows a dialog card that previews a shared live room. newInstance stores a
 * LiveRoomShareInfoEntity in the arguments under "shareRoomInfo", and initViews reads it back to
 * fill the sharer, status, title, anchor and cover views. The close button only dismisses. The
 * enter button first navigates through ARouter to the room's schemaUrl and then dismisses. Each
 * view lookup goes through findChildView, which keeps findViewById results in viewCache until
 * onDestroyView clears it. Most method bodies are skipped when the PatchDispatcher result reports
 * isSupported.
 */
package com.ixrovio.live.pages.common.dialog

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import java.util.HashMap

class ShareLiveRoomDialog : BaseQueueDialogFragment() {


    companion object {
        /**
         * A null shareRoomInfo is still put in the bundle, and initViews then reads every field
         * through ?., so the views get null text and no cover.
         */
        fun newInstance(shareRoomInfo: LiveRoomShareInfoEntity?): ShareLiveRoomDialog {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(shareRoomInfo), this, false, 6205, 0)
            // When dispatch is supported, its result is cast and returned, and no new dialog or
            // bundle is built.
            if (patchResult.isSupported) return patchResult.result as ShareLiveRoomDialog
            AppMethodBeat.i(59153)
            val shareLiveRoomDialog = ShareLiveRoomDialog()
            val bundle = Bundle()
            bundle.putParcelable("shareRoomInfo", shareRoomInfo)
            shareLiveRoomDialog.arguments = bundle
            AppMethodBeat.o(59153)
            return shareLiveRoomDialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.live_share_liveroom_dialog_layout
    }

    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6208, 1)
        if (patchResult.isSupported) return (patchResult.result as Int)
        AppMethodBeat.i(59157)
        // The width is 80% of the screen, truncated toward zero: a 1080 px screen gives 864 px.
        val dialogWidth = (ScreenUtil.getScreenWidth() * 0.8).toInt()
        AppMethodBeat.o(59157)

        return dialogWidth
    }

    override fun initViews() {
        if (!PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6208, 0).isSupported) {
            AppMethodBeat.i(59156)
            // The as? cast yields null when the argument is missing or of another type, which the
            // null-safe reads below absorb.
            val roomShareInfo = arguments?.getParcelable("shareRoomInfo") as? LiveRoomShareInfoEntity
            (findChildView(R.id.btnClose) as ImageButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6206, 0).isSupported) return
                    AppMethodBeat.i(59154)
                    dismiss()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(59154)
                }
            })
            (findChildView(R.id.enterLiveRoom) as LuxButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6207, 0).isSupported) return
                    AppMethodBeat.i(59155)
                    // Navigation happens only when both the entity and its schemaUrl are non-null,
                    // but dismiss runs either way.
                    roomShareInfo?.schemaUrl?.let {
                        ARouter.getInstance().build(Uri.parse(it)).navigation()
                    }
                    dismiss()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(59155)
                }
            })
            (findChildView(R.id.shareUser) as TextView).text = roomShareInfo?.userName
            // Only the exact string "LIVING" sets the status label and the living icon; any other
            // value leaves the layout's own defaults.
            if (roomShareInfo?.liveStatus == "LIVING") {
                (findChildView(R.id.liveStatus) as TextView).text = "直播中"
                (findChildView(R.id.ivLivingStatus) as? YppImageView)?.loadResource(R.raw.live_share_dialog_icon_living)
            }
            (findChildView(R.id.roomTitle) as TextView).text = roomShareInfo?.liveTitle
            (findChildView(R.id.iv_avatar) as LuxAvatarView).loadImage(roomShareInfo?.anchorAvatar)
            (findChildView(R.id.anchorName) as TextView).text = roomShareInfo?.anchorName
            // The view with id ivAvatar receives the cover image, while iv_avatar above receives
            // the anchor avatar.
            val ivAvatar = findChildView(R.id.ivAvatar) as YppImageView
            val layoutParams = ivAvatar.layoutParams
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // A null isSquare counts as not square and falls through to 16:9 with liveCover.
                if (roomShareInfo?.isSquare == true) {
                    it.dimensionRatio = "1:1"
                    (findChildView(R.id.ivAvatar) as? YppImageView)?.setCrossFade(true)?.setTransitionDuration(200)?.load(roomShareInfo?.coverImgSquare)
                } else {
                    it.dimensionRatio = "16:9"
                    (findChildView(R.id.ivAvatar) as? YppImageView)?.setCrossFade(true)?.setTransitionDuration(200)?.load(roomShareInfo?.liveCover)
                }
                (findChildView(R.id.ivAvatar) as YppImageView).layoutParams = it
            }
            AppMethodBeat.o(59156)
        }
    }

    /**
     * Outside touches never dismiss the dialog, so only the two buttons close it.
     */
    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Created lazily on the first lookup; it maps a view id to the view found for it, and may hold
     * null entries.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyView() {
        AppMethodBeat.i(59161)
        super.onDestroyView()
        // Clearing after super prevents a recreated view hierarchy from receiving views cached
        // from the destroyed one.
        clearViewCache()
        AppMethodBeat.o(59161)
    }

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6208, 3).isSupported) return
        AppMethodBeat.i(59160)
        viewCache?.clear()
        AppMethodBeat.o(59160)
    }

    /**
     * Each return path calls AppMethodBeat.o before leaving. A cached null counts as a miss, so
     * ids that were not found are searched again on each call.
     */
    fun findChildView(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 6208, 2)
        if (patchResult.isSupported) return patchResult.result as View?
        AppMethodBeat.i(59159)
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(id)
        if (view == null) {
            val parent = this.view
            // Before onCreateView or after the view is destroyed, this returns null, and the
            // non-null casts in initViews would then throw.
            if (parent == null) {
                AppMethodBeat.o(59159)

                return null
            } else {
                view = parent.findViewById(id)
                viewCache?.put(id, view)

                AppMethodBeat.o(59159)

                return view
            }
        } else {
            AppMethodBeat.o(59159)

            return view
        }
    }


}
