/*
 * Shows a non-cancelable, undimmed pop-up for the first live room in a retention payload and fills
 * in its images and texts. It then plays an enter animation, and after 2.5 seconds it plays an
 * exit animation and dismisses itself. The callback gets (false, room) when the user taps the
 * center card and (true, room) when the animator's alpha fade ends. Views are looked up through a
 * per-fragment cache that onDestroyView clears. Each method is wrapped in AppMethodBeat.i/o calls
 * with matching ids, and every early return keeps that pairing.
 */
package com.ixrovio.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.data.response.NewRetentionInfo
import com.ixrovio.lego.dialog.BaseQueueDialogFragment
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.utils.LivePreEnterCounter
import com.ixrovio.lux.live.data.LiveRoomInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.util.HashMap
import java.util.concurrent.TimeUnit

class UserRetentionWindowDialog :
    BaseQueueDialogFragment() {
    private var animator = UserRetentionWindowAnim()
    var retentionInfo: NewRetentionInfo? = null
    /**
     * The Boolean is false for a tap on the card and true when the animator's alpha fade ends.
     * onDismiss sets this to null, so animator events that arrive later report nothing.
     */
    var callback: Function2<Boolean, LiveRoomInfo, Unit>? = null
    /**
     * This holds the 2.5 s auto-dismiss timer. A tap disposes it so the exit animation does not
     * also run after the user has chosen.
     */
    private var dismissDisposable: Disposable? = null
    /**
     * The map is created lazily in findCachedViewById and maps a view id to its view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_retention_window
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(37653)
        super.onDismiss(dialog)
        callback = null
        AppMethodBeat.o(37653)
    }

    override fun getDimAmount(): Float {
        return 0.0f
    }

    override fun initView() {
        AppMethodBeat.i(37654)
        dialog?.setCancelable(false)

        // Only the first room is shown. A null payload or list leaves liveRoom null, and every
        // later use handles that through safe calls.
        val liveRoom = retentionInfo?.liveRoomInfoVoList?.get(0)
        // The tap only acts when a room exists. It cancels the timer, reports false, and then
        // dismisses after a delay. The click is tracked either way.
        findCachedViewById(R.id.windowItemCenter)?.setOnClickListener {
            liveRoom?.let {
                dismissDisposable?.dispose()
                callback?.invoke(false, it)
                dismissWindow()
            }
            AutoTrackerHelper.onViewClick(it)
        }

        animator.onAlphaFadeEnd = {
            liveRoom?.let { callback?.invoke(true, it) }
        }

        animator.onExitEnd = { dismissWindow() }

        loadImages(liveRoom, retentionInfo?.dialogHintImageUrl)

        // The enter animation starts 200 ms after this is posted. The auto-dismiss timer starts
        // only from the animation's completion block, so the 2.5 s count begins when the enter
        // animation ends.
        findCachedViewById(R.id.windowItemBg)!!.postDelayed({
            animator.playEnterAnim(
                dialog?.window,
                findCachedViewById(R.id.windowItemBg),
                findCachedViewById(R.id.windowItemCenter) as ConstraintLayout?,
                findCachedViewById(R.id.windowItemPopContainer) as FrameLayout?
            ) {
                startAutoDismiss(liveRoom)
            }
        }, 200)

        LivePreEnterCounter.trackElement("", liveRoom?.liveRoomAnchorInfoVO?.anchorUid)

        AppMethodBeat.o(37654)
    }

    /**
     * The tap path and the animator's onExitEnd both use this, so dismissal always comes 200 ms
     * after the trigger.
     */
    private fun dismissWindow() {
        AppMethodBeat.i(37655)
        findCachedViewById(R.id.windowItemBg)?.postDelayed({
            dismiss()
        }, 200)
        AppMethodBeat.o(37655)
    }

    // Plays the exit animation once the window has been shown for 2.5 seconds.
    private fun startAutoDismiss(liveRoom: LiveRoomInfo?) {
        AppMethodBeat.i(37656)
        // Flowable.timer emits once after 2500 ms on its default background scheduler, and
        // observeOn moves the exit animation onto the main thread. A null landscape flag counts as
        // false.
        dismissDisposable = Flowable.timer(2500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                dismissDisposable?.dispose()
                animator.playExitAnim(
                    dialog?.window,
                    findCachedViewById(R.id.windowItemBg),
                    findCachedViewById(R.id.windowItemCenter) as ConstraintLayout?,
                    findCachedViewById(R.id.windowItemPopContainer) as FrameLayout?,
                    liveRoom?.landscape ?: false
                )
            }

        AppMethodBeat.o(37656)
    }

    private fun loadImages(liveRoom: LiveRoomInfo?, dialogHintImageUrl: String?) {
        AppMethodBeat.i(37658)
        (findCachedViewById(R.id.windowItemPop) as YppImageView?)?.post {
            (findCachedViewById(R.id.windowItemPop) as YppImageView?)?.load(dialogHintImageUrl)

            // The square cover is preferred. The rectangle cover is used when the square URL is
            // null or empty.
            var avatar = liveRoom?.liveRoomCoverInfoVO?.coverImgUrlOfSquare
            if (avatar.isNullOrEmpty()) {
                avatar = liveRoom?.liveRoomCoverInfoVO?.coverImageUrlOfRectangle
            }
            (findCachedViewById(R.id.windowItemAvatar) as YppImageView?)?.load(avatar)
            (findCachedViewById(R.id.windowItemLabel) as YppImageView?)?.load(liveRoom?.liveRoomTagInfoVO?.tagImgUrl)

            IconFontUtils.applyIconFont(findCachedViewById(R.id.windowItemHotText) as TextView?)
            (findCachedViewById(R.id.windowItemHotNum) as TextView?)?.let {
                DinFontUtils.applyAlternateTypeface(it)
            }
            (findCachedViewById(R.id.windowItemHotNum) as TextView?)?.includeFontPadding = false
            (findCachedViewById(R.id.windowItemHotNum) as TextView?)?.text =
                formatHotValue(liveRoom?.hotValue)

            (findCachedViewById(R.id.windowItemVoice) as YppImageView?)?.visibility = View.VISIBLE
            (findCachedViewById(R.id.windowItemVoice) as YppImageView?)?.load("https://images.example/4ae8a3bb970b4d54968f42473bb068a1.png")

            (findCachedViewById(R.id.windowItemName) as TextView?)?.includeFontPadding = false
            (findCachedViewById(R.id.windowItemName) as TextView?)?.text =
                liveRoom?.liveRoomAnchorInfoVO?.anchorNickName ?: ""

        }
        AppMethodBeat.o(37658)
    }

    /**
     * Values under 10000 are printed as they are, for example 9999 gives "9999". Larger values are
     * divided by 10000 with one decimal and no unit, so 12345 gives "1.2" and 10000 gives "1.0". A
     * null value gives "0".
     */
    private fun formatHotValue(hotValue: Long?): String {
        AppMethodBeat.i(37660)
        // The apply blocks run AppMethodBeat.o before each return, which keeps the i/o pairing on
        // all three exits.
        if (hotValue == null) return "0".apply {
            AppMethodBeat.o(37660)
        }
        if (hotValue >= 10000) {
            return (DecimalFormat("#.0").format(hotValue.toDouble() / 10000) + "").apply {
                AppMethodBeat.o(37660)
            }
        }
        return hotValue.toString().apply {
            AppMethodBeat.o(37660)
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37682)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(37682)
    }

    /**
     * The dialog does not close on a tap outside it. Together with setCancelable(false) in
     * initView, it closes only through dismissWindow.
     */
    override fun cancelOnTouchOutside(): Boolean = false

    fun clearViewCache() {
        AppMethodBeat.i(37679)
        viewCache?.clear()
        AppMethodBeat.o(37679)
    }

    // Finds a view in the fragment's layout, caching it until the view is destroyed.
    fun findCachedViewById(id: Int): View? {
        AppMethodBeat.i(37678)
        val cache = viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        }
        // A cache miss and an id cached as null are handled the same way, so an id that was not
        // found is looked up again on the next call. Once the root view is gone, the method
        // returns null and caches nothing.
        var cachedView = cache[id]
        if (cachedView == null) {
            val rootView = view
            if (rootView == null) {
                AppMethodBeat.o(37678)
                return null
            }
            cachedView = rootView.findViewById<View>(id)
            cache[id] = cachedView
        }
        AppMethodBeat.o(37678)
        return cachedView
    }

    companion object {
        /**
         * The companion's initializer only records a matching i/o pair and holds no state.
         */
        init {
            AppMethodBeat.i(37664)
            AppMethodBeat.o(37664)
        }
    }
}
