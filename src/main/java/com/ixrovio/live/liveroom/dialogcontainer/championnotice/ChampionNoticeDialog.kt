/*
 * Shows a fixed-size dialog announcing a champion anchor, filled from five strings. newInstance
 * creates the fragment and putArguments stores the strings in its arguments Bundle. setupViews
 * later reads them back by the same keys, binds avatar, names and content, schedules the close
 * button and an auto-dismiss, sets up the optional jump button and starts the entrance animation.
 * Every view lookup goes through getViewById, which caches results in viewCache15 until
 * onDestroyView clears it. Each overridden method first offers the call to PatchDispatcher and
 * returns its result when that reports support.
 */
package com.ixrovio.live.liveroom.dialogcontainer.championnotice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * @Desc: 冠军通知弹窗
 */
class ChampionNoticeDialog : ManagedDialogFragment() {
    /**
     * Built and started by startEntranceAnimation; a later setupViews call replaces the reference
     * with a new set.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Cache from resource id to view, created lazily by getViewById and emptied by clearViewCache;
     * it may hold null values when findViewById found nothing.
     */
    private var viewCache15: HashMap<Int, View?>? = null

    /**
     * Window height, LuxScreenUtil.dp2px of 315. setupViews applies it to the dialog
     * window.
     */
    override fun getDialogHeight(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3736, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(38982)
        val screenWidth = LuxScreenUtil.dp2px(315.toFloat())
        AppMethodBeat.o(38982)
        return screenWidth
    }

    /**
     * Width is 360 dp in pixels via LuxScreenUtil; unlike the height, setupViews does not apply it
     * to the window itself.
     */
    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3736, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(38984)
        val screenWidth1 = LuxScreenUtil.dp2px(360.toFloat())
        AppMethodBeat.o(38984)
        return screenWidth1
    }

    /**
     * Returns 1 as a nullable Int to match the overridden signature.
     */
    override fun getPriority(): Int? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3736, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int?
        }
        AppMethodBeat.i(38986)
        val priority: Int? = 1
        AppMethodBeat.o(38986)
        return priority
    }

    /**
     * Needs the layout view to exist: without it getViewById returns null and the non-null casts
     * to YppImageView and TextView below would throw.
     */
    override fun setupViews() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3736, 3)
        if (patchResult.isSupported) return
        AppMethodBeat.i(38988)
        dialog?.window?.attributes?.height = getDialogHeight()
        // Missing arguments fall back to empty strings, so every binding below receives a non-null
        // value.
        val anchorUid = arguments?.getString("anchor_uid") ?: ""
        val anchorName = arguments?.getString("anchor_name") ?: ""
        val anchorAvatar = arguments?.getString("anchor_avatar") ?: ""
        val anchorContent = arguments?.getString("anchor_content") ?: ""
        val nextUrl = arguments?.getString("next_url") ?: ""
        (getViewById(R.id.championNoticeAvatar) as YppImageView).load(anchorAvatar)
        (getViewById(R.id.championNoticeNickname) as TextView).text = anchorName
        (getViewById(R.id.championNoticeAuthorName) as TextView).text = anchorName
        (getViewById(R.id.championNoticeContent) as TextView).text = anchorContent
        // This cast is to a nullable TextView, so a missing close view is passed on as null
        // instead of throwing.
        IconFontUtils.applyIconFont(getViewById(R.id.championNoticeClose) as TextView?)
        // The close button starts hidden and appears after 5000 ms, and the second post dismisses
        // the dialog at 10000 ms, so the user can tap close only during the last five seconds
        // before it closes by itself.
        getViewById(R.id.championNoticeClose)?.visibility = View.INVISIBLE
        getViewById(R.id.championNoticeClose)?.postDelayed({
            AppMethodBeat.i(38941)
            getViewById(R.id.championNoticeClose)?.visibility = View.VISIBLE
            AppMethodBeat.o(38941)
        }, 5000)
        getViewById(R.id.championNoticeClose)?.postDelayed({
            AppMethodBeat.i(38946)
            dismiss()
            AppMethodBeat.o(38946)
        }, 10000)
        // A tap logs a click event, dismisses the dialog, then reports the click to
        // AutoTrackerHelper.
        getViewById(R.id.championNoticeClose)?.setOnClickListener {
            AppMethodBeat.i(38969)
            YppTracker.trackClickWithParams("ElementId-H879G4H6", "PageId-H89A69BG", null)
            dismiss()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(38969)
        }
        // The jump button shows only when the room is not reserved and the current room's
        // anchorUid differs from the message's; for example, if LiveRepository holds the same
        // anchorUid as the one passed in, the button is GONE and gets no click listener.
        if (LiveRepository.getInstance().isReserved.not() && LiveRepository.getInstance().anchorUid != anchorUid) {
            (getViewById(R.id.championNoticeBtn) as YppImageView).visibility = View.VISIBLE
            (getViewById(R.id.championNoticeBtn) as YppImageView).load(R.drawable.live_dialog_champion_notice_btn)
            (getViewById(R.id.championNoticeBtn) as YppImageView).setOnClickListener {
                AppMethodBeat.i(38974)
                YppTracker.trackClickWithParams("ElementId-337345CG", "PageId-H89A69BG", null)
                // Navigation to nextUrl happens before dismiss; an empty nextUrl from missing
                // arguments is passed on unchanged.
                RouterUtils.navigate(nextUrl)
                dismiss()
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(38974)
            }
        } else {
            (getViewById(R.id.championNoticeBtn) as YppImageView).visibility = View.GONE
        }
        // Logged through the click tracker on every setupViews call, without any tap.
        YppTracker.trackClickWithParams("ElementId-7633E45D", "PageId-H89A69BG", null)
        afterSetup()
        // Runs last, once all views are bound and their visibility is set.
        startEntranceAnimation()
        AppMethodBeat.o(38988)
    }

    /**
     * 进场动画
     */
    private fun startEntranceAnimation() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3736, 4)
        if (patchResult.isSupported) return
        AppMethodBeat.i(38991)
        // Two phases over 800 ms on the container: in the first 400 ms it fades from alpha 0 to 1
        // and grows from scale 0.46 to 1.04; the out animators wait 400 ms, then bring scale from
        // 1.04 back to 1 over the next 400 ms, a slight overshoot.
        val fadeIn: ObjectAnimator =
            ObjectAnimator.ofFloat(getViewById(R.id.championNoticeContainer) as FrameLayout, "alpha", 0f, 1f)
                .apply {
                    duration = 400
                }
        val scaleXIn = ObjectAnimator.ofFloat(getViewById(R.id.championNoticeContainer) as FrameLayout, "scaleX", 0.46f, 1.04f)
                .apply {
                    duration = 400
                }
        val scaleYIn = ObjectAnimator.ofFloat(getViewById(R.id.championNoticeContainer) as FrameLayout, "scaleY", 0.46f, 1.04f)
            .apply {
                duration = 400
            }
        val scaleXOut: ObjectAnimator = ObjectAnimator.ofFloat(
            getViewById(R.id.championNoticeContainer) as FrameLayout,
            "scaleX",
            1.04f,
            1f
        )
            .apply {
                duration = 400
                startDelay = 400
            }
        val scaleYOut: ObjectAnimator = ObjectAnimator.ofFloat(
            getViewById(R.id.championNoticeContainer) as FrameLayout,
            "scaleY",
            1.04f,
            1f
        )
            .apply {
                duration = 400
                startDelay = 400
            }
        // playTogether starts all five at once; only the startDelay on the out animators puts them
        // after the in phase, since scaleX and scaleY are each driven by two animators.
        animatorSet = AnimatorSet().apply {
            playTogether(fadeIn, scaleXIn, scaleYIn, scaleXOut, scaleYOut)
        }
        animatorSet?.start()
        AppMethodBeat.o(38991)
    }

    override fun getThemeResId(): Int {
        return R.style.Live_ChampionNoticeAnimation
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_champion_notice
    }

    private fun afterSetup() {
    }

    /**
     * Clears the cache after the base tears down the view, so a recreated view is never served
     * references from the old hierarchy.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(39002)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(39002)
    }

    /**
     * Touches outside do not dismiss the dialog; it closes through the close button, the jump
     * button or the 10-second timer.
     */
    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    companion object {
        fun newInstance(
            anchorUid: String,
            anchorName: String,
            anchorAvatar: String,
            anchorContent: String,
            nextUrl: String
        ): ChampionNoticeDialog {
            // Only creates the dialog and stores its arguments; the caller must show it, as
            // XYZChampionNoticeComponents does with show2.
            val patchResult = PatchDispatcher.dispatch(
                arrayOf(
                    anchorUid,
                    anchorName,
                    anchorAvatar,
                    anchorContent,
                    nextUrl
                ), this, false, 3731, 0
            )
            if (patchResult.isSupported) {
                return patchResult.result as ChampionNoticeDialog
            }
            AppMethodBeat.i(38939)
            val dialog = ChampionNoticeDialog()
            dialog.putArguments(anchorUid, anchorName, anchorAvatar, anchorContent, nextUrl)
            AppMethodBeat.o(38939)
            return dialog
        }
    }

    private fun putArguments(
        anchorUid: String,
        anchorName: String,
        anchorAvatar: String,
        anchorContent: String,
        nextUrl: String
    ) {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf(
                anchorUid,
                anchorName,
                anchorAvatar,
                anchorContent,
                nextUrl
            ), this, false, 3736, 5
        )
        if (patchResult.isSupported) return
        AppMethodBeat.i(38995)
        val args = Bundle()
        // These keys must match the ones read in setupViews; a mismatch there silently yields an
        // empty string.
        args.putString("anchor_uid", anchorUid)
        args.putString("anchor_name", anchorName)
        args.putString("anchor_avatar", anchorAvatar)
        args.putString("anchor_content", anchorContent)
        args.putString("next_url", nextUrl)
        // Replaces any earlier Bundle; newInstance calls this before the fragment is shown.
        arguments = args
        AppMethodBeat.o(38995)
    }

    override fun clearViewCache() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3736, 7)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(39001)
        // Only empties the map; the map itself stays for reuse by getViewById.
        viewCache15?.clear()
        AppMethodBeat.o(39001)
    }

    override fun getViewById(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 3736, 6)
        if (patchResult.isSupported) return patchResult.result as View?
        AppMethodBeat.i(39000)
        // The cache is created on first lookup, so clearViewCache before any lookup does nothing.
        if (viewCache15 == null) {
            viewCache15 = hashMapOf()
        }
        var cacheView = viewCache15?.get(id)
        // A stored null counts as a miss too, so a view that was absent is searched again on each
        // call.
        if (cacheView == null) {
            val rootView = view
            // Before the view is created or after it is destroyed the root is null; null is
            // returned without caching, and AppMethodBeat.o is called first so every i keeps its
            // matching o.
            if (rootView == null) {
                AppMethodBeat.o(39000)
                return null
            }
            cacheView = rootView.findViewById<View>(id)
            // The result is cached even when null; later hits return it without another
            // findViewById.
            viewCache15?.set(id, cacheView)
        }
        AppMethodBeat.o(39000)
        return cacheView
    }
}
