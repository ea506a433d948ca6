/*
 * Dialog fragment that shows three anchor avatars and two buttons, reports the user's choice to an
 * OnChoiceListener, then dismisses itself. newInstance packs the URLs into the arguments bundle
 * and sets the listener; initView reads them back, loads the images and wires the buttons. When
 * any URL is empty, it still loads what it has and also requests a recommendation list from
 * LiveApi. It reloads all three images when the response holds at least three entries.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.helper

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomMore
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_view_recommend_more_detain_dialog.*

/**
 * 主播-推荐挽留框-弹窗
 */
class DetainJudgeDialog : ManagedDialogFragment() {

    // This is set only by newInstance and is not kept in the arguments, so the click handlers skip
    // the callback when it is null but still dismiss.
    private var choiceListener: OnChoiceListener? = null

    interface OnChoiceListener {
        fun onExit()
        fun onStay()
    }

    override fun getLayoutId(): Int { return R.layout.live_view_recommend_more_detain_dialog }

    override fun initView() {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5544, 0)
        if (patchResult.isSupported) return
        AppMethodBeat.i(56748);
        val bundle = arguments
        // Without an arguments bundle, neither the images nor the button listeners are set up.
        if (bundle != null) {
            val url_left = bundle.getString("url_left")
            val url_center = bundle.getString("url_center")
            val url_right = bundle.getString("url_right")

            // The images are loaded even when a fetch starts, so empty slots first receive an
            // empty string and are replaced when the response arrives.
            if (TextUtils.isEmpty(url_left) || TextUtils.isEmpty(url_right) || TextUtils.isEmpty(url_center)) {
                fetchRecommendMore()
            }
            loadImages(url_left, url_right, url_center)

            val btnExit: LuxButton = recommendDetailDialogExit
            btnExit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val clickResult = PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5541, 0)
                    if (clickResult.isSupported) return
                    AppMethodBeat.i(56744);
                    // The exit and stay handlers differ only in which callback they call; both
                    // then dismiss and report the click to AutoTrackerHelper.
                    choiceListener?.let { it.onExit() }
                    dismiss()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(56744);
                }
            })
            val btnStay: LuxButton = recommendDetailDialogStay
            btnStay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val clickResult = PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5542, 0)
                    if (clickResult.isSupported) return
                    AppMethodBeat.i(56745);
                    choiceListener?.let { it.onStay() }
                    dismiss()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(56745);
                }
            })
        }
        AppMethodBeat.o(56748);
    }

    override fun isFullScreen(): Boolean { return false }

    override fun getDialogWidth(): Int {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(), this, false, 5544, 4)
        if (patchResult.isSupported) return patchResult.result as Int

        AppMethodBeat.i(56752);
        // Screen width minus the qb_px_68 dimension in pixels, truncated to Int.
        val width = (ScreenUtil.getScreenWidth(context) - resources.getDimension(R.dimen.qb_px_68)).toInt()
        AppMethodBeat.o(56752);
        return width
    }

    // The parameter order is left, right, center, unlike newInstance. Null URLs load as empty
    // strings, and only the center image gets a 2 dp white border.
    private fun loadImages(leftUrl: String?, rightUrl: String?, centerUrl: String?) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(leftUrl, rightUrl, centerUrl), this, false, 5544, 1)
        if (patchResult.isSupported) return

        AppMethodBeat.i(56749);

        val imgLeft: YppImageView = recommendDetailDialogImgLeft
        imgLeft.load(leftUrl.orEmpty())

        val imgRight: YppImageView = recommendDetailDialogImgRight
        imgRight.load(rightUrl.orEmpty())

        val imgCenter: YppImageView = recommendDetailDialogImgCenter
        imgCenter.setBorder(LuxScreenUtil.dp2px(2f),R.color.white)
        imgCenter.load(centerUrl.orEmpty())
        AppMethodBeat.o(56749);
    }

    private fun fetchRecommendMore() {
        val patchResult = PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5544, 2)
        if (patchResult.isSupported) return

        AppMethodBeat.i(56750);
        // Requests the recommendation list for the current room id; the subscription is added to
        // disposables.
        disposables.add(
            LiveApi.getLiveRoomMore("", 10, LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LiveRoomMore>() {
                    override fun onSuccesses(obj: LiveRoomMore?) {
                        AppMethodBeat.i(56747);
                        handleRecommendMore(obj)
                        AppMethodBeat.o(56747);
                    }
                    fun handleRecommendMore(more: LiveRoomMore?) {
                        val patchResult =
                            PatchDispatcher.dispatch(arrayOf<Any?>(more), this, false, 5543, 0)
                        if (patchResult.isSupported) return

                        AppMethodBeat.i(56746);

                        // super.onSuccesses runs before the size check, even when more is null.
                        super.onSuccesses(more)
                        // At least three entries are required. Entry 0 becomes the center image, 1
                        // the left and 2 the right, whereas DetainJudge puts index 1 in the
                        // center. A null entry gives a null URL, which loads as an empty string.
                        if (more != null && (more.list?.size ?: 0) >= 3) {
                            loadImages(more.list!![1]?.anchorAvatar,
                                more.list!![2]?.anchorAvatar, more.list!![0]?.anchorAvatar
                            )
                        }
                        AppMethodBeat.o(56746);
                    }
                })
        )

        AppMethodBeat.o(56750);
    }

    override fun getPriority(): Int? {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(), this, false, 5544, 3)
        if (patchResult.isSupported) return patchResult.result as Int?

        AppMethodBeat.i(56751);
        // The priority is always 0 unless the dispatcher supplies a value.
        val priority = 0
        AppMethodBeat.o(56751);
        return priority
    }

    companion object {
        /**
         * The arguments take the center URL first but store each URL under url_left, url_center
         * and url_right, the keys initView reads back.
         */
        fun newInstance(centerUrl: String, leftUrl: String, rightUrl: String, listener: OnChoiceListener): DetainJudgeDialog {
            val patchResult =
                PatchDispatcher.dispatch(arrayOf(centerUrl, leftUrl, rightUrl, listener), this, false, 5540, 0)
            if (patchResult.isSupported)
                return patchResult.result as DetainJudgeDialog

            AppMethodBeat.i(56743);
            val fragment = DetainJudgeDialog()
            val args = Bundle()
            args.putString("url_left", leftUrl)
            args.putString("url_center", centerUrl)
            args.putString("url_right", rightUrl)
            fragment.arguments = args
            fragment.choiceListener = listener
            AppMethodBeat.o(56743);
            return fragment
        }
    }
}
