/*
 * A dialog that shows one medal, decoded from a JSON string passed through newInstance arguments,
 * with up to two reward rows and a button to wear its pendant. initData reads the argument and
 * dismisses at once when it is empty. Otherwise it fills the views and wires the close and wear
 * buttons, each of which sends a click event with the medal name and a button type. onStart fixes
 * the window at 290dp wide and wrap-content high. The wear request is kept as a Disposable, so a
 * repeat tap or onDestroy disposes the previous request.
 */
package com.elralix.zedui.widget.medal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.model.net.ApiSubscriber
import com.elralix.model.publish.api.PublishFishApi
import com.elralix.model.publish.data.BuyPendantVO
import com.elralix.model.utils.ToastUtil
import com.elralix.net.util.JsonUtil
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.elralix.zedui.R
import com.elralix.zedui.widget.utils.ImageLoaderUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.disposables.Disposable

/**
 * The same page id string is passed with each click event below.
 */
@PageId(name = "PageId-985DH733")
class MedalDialogFragment : BaseDialogFragment() {

    /**
     * This holds the raw JSON argument, and an empty value means there is nothing to show.
     */
    private var medalData = ""
    /**
     * Only the latest wear request is held: buyPendant disposes it before replacing it, and
     * onDestroy disposes it.
     */
    private var disposable: Disposable? = null

    companion object {
        /**
         * The JSON travels in the arguments bundle, so initData can read it again when the
         * fragment is recreated.
         */
        fun newInstance(medalData: String): MedalDialogFragment {
            AppMethodBeat.i(33056)
            val bundle = Bundle()
            bundle.putString("medalData", medalData)
            val fragment = MedalDialogFragment()
            fragment.arguments = bundle
            AppMethodBeat.o(33056)
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.c

    override fun initData() {
        AppMethodBeat.i(33070)
        // A missing argument becomes an empty string and takes the same dismiss path.
        medalData = arguments?.getString("medalData") ?: ""
        if (TextUtils.isEmpty(medalData)) {
            dismiss()
            AppMethodBeat.o(33070)
            return
        }
        // The parsed MedalModel supplies the name, desc, image, rewards and pendantId used below.
        val medal = JsonUtil.fromJson(medalData, MedalModel::class.java)
        // Every lookup is asserted non-null, so the layout must contain every one of these ids, or
        // initData throws.
        val closeIv = rootView.findViewById<ImageView>(R.id.T)!!
        val medalIv = rootView.findViewById<ImageView>(R.id.W)!!
        val tvMedalTitle = rootView.findViewById<TextView>(R.id.l1)!!
        val tvMedalDesc = rootView.findViewById<TextView>(R.id.f1)!!
        val clMedalDetail = rootView.findViewById<ConstraintLayout>(R.id.r)!!
        val clMedalDetail1 = rootView.findViewById<ConstraintLayout>(R.id.s)!!
        val clMedalDetail2 = rootView.findViewById<ConstraintLayout>(R.id.t)!!
        val oneRewardIv = rootView.findViewById<ImageView>(R.id.U)!!
        val toReward1Iv = rootView.findViewById<ImageView>(R.id.V)!!
        val tvMedalDetailName1 = rootView.findViewById<TextView>(R.id.i1)!!
        val tvMedalDetailName2 = rootView.findViewById<TextView>(R.id.j1)!!
        val tvMedalDetailDesc1 = rootView.findViewById<TextView>(R.id.g1)!!
        val tvMedalDetailDesc2 = rootView.findViewById<TextView>(R.id.h1)!!
        val tvMedalDetailTitle = rootView.findViewById<TextView>(R.id.k1)!!
        val buyBtn = rootView.findViewById<TextView>(R.id.e1)!!
        // Closing dismisses the dialog, notifies MedalSessionManager and reports btnType 2 with
        // the medal name.
        closeIv.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                AppMethodBeat.i(33060)
                dismiss()
                MedalSessionManager.getInstance().onDialogDismissed()
                val map = HashMap<String, String>()
                map["medalName"] = medal?.name ?: ""
                map["btnType"] = "2"
                YppTracker.trackClickWithParams("ElementId-HBDB4G66", "PageId-985DH733", map)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(33060)
            }
        })
        ImageLoaderUtil.loadImage(medalIv, medal.image)
        tvMedalTitle.text = medal.name
        tvMedalDesc.text = medal.desc
        // Null or empty rewards leave the detail block as the layout defines it. One reward fills
        // only the first row, and two or more fill both rows, with anything past the second
        // ignored; for example, three rewards show rewards[0] and rewards[1]. Each row shows the
        // reward image, the reward name and, as its description, the reward type.
        if (medal.rewards?.isNotEmpty() == true) {
            clMedalDetail.visibility = View.VISIBLE
            tvMedalDetailTitle.text = "${medal.name}勋章奖励"
            if (medal.rewards.size == 1) {
                clMedalDetail1.visibility = View.VISIBLE
                ImageLoaderUtil.loadImage(oneRewardIv, medal.rewards[0].rewardImage)
                tvMedalDetailName1.text = medal.rewards[0].rewardName
                tvMedalDetailDesc1.text = medal.rewards[0].rewardType
            } else if (medal.rewards.size >= 2) {
                clMedalDetail1.visibility = View.VISIBLE
                clMedalDetail2.visibility = View.VISIBLE
                ImageLoaderUtil.loadImage(oneRewardIv, medal.rewards[0].rewardImage)
                ImageLoaderUtil.loadImage(toReward1Iv, medal.rewards[1].rewardImage)
                tvMedalDetailName1.text = medal.rewards[0].rewardName
                tvMedalDetailName2.text = medal.rewards[1].rewardName
                tvMedalDetailDesc1.text = medal.rewards[0].rewardType
                tvMedalDetailDesc2.text = medal.rewards[1].rewardType
            }
        }
        // Wearing reports btnType 1 and then requests the pendant by medal.pendantId; the dialog
        // stays open until that request succeeds.
        buyBtn?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                AppMethodBeat.i(33062)
                val map = HashMap<String, String>()
                map["medalName"] = medal?.name ?: ""
                map["btnType"] = "1"
                YppTracker.trackClickWithParams("ElementId-HBDB4G66", "PageId-985DH733", map)
                if (medal != null) {
                    buyPendant(medal.pendantId)
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(33062)
            }
        })
        val pageName = medal?.name ?: ""
        YppTracker.addFragmentParams(this, "medalName", pageName)
        AppMethodBeat.o(33070)
    }

    override fun onDestroy() {
        AppMethodBeat.i(33075)
        super.onDestroy()
        disposable?.dispose()
        AppMethodBeat.o(33075)
    }

    /**
     * The size is applied in onStart, when the dialog window exists; the width is 290dp converted
     * to pixels.
     */
    override fun onStart() {
        AppMethodBeat.i(33071)
        super.onStart()
        dialog!!.window?.let {
            val layoutParams = it.attributes
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = LuxScreenUtil.dp2px(290.0f)
            it.attributes = layoutParams
        }
        AppMethodBeat.o(33071)
    }

    /**
     * A touch outside the dialog does not close it.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * The background behind the dialog is dimmed to 40%.
     */
    override fun getDimAmount(): Float {
        return 0.4f
    }

    /**
     * On success, this shows a toast, dismisses the dialog and notifies MedalSessionManager. On
     * failure, it runs the base failure handling, shows a toast and leaves the dialog open so the
     * user can try again.
     */
    private fun buyPendant(dressId: Long) {
        AppMethodBeat.i(33074)
        val disposable = PublishFishApi().usePendant(dressId).subscribeWith(object : ApiSubscriber<BuyPendantVO>(false) {
            override fun onSuccess(buyPendantVO: BuyPendantVO?) {
                AppMethodBeat.i(33063)
                ToastUtil.show3("佩戴成功")
                dismiss()
                MedalSessionManager.getInstance().onDialogDismissed()
                AppMethodBeat.o(33063)
            }

            override fun onFailure(t: Throwable?) {
                AppMethodBeat.i(33066)
                super.onFailure(t)
                ToastUtil.show3("佩戴失败")
                AppMethodBeat.o(33066)
            }
        })
        // Disposing the previous request before storing the new one means a second tap during a
        // request drops the first, so only the latest request's result is handled.
        this.disposable?.dispose()
        this.disposable = disposable
        AppMethodBeat.o(33074)
    }

    private var viewCache: HashMap<*, *>? = null

    fun clearViewCache() {
        AppMethodBeat.i(33084)
        viewCache?.clear()
        AppMethodBeat.o(33084)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(33085)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(33085)
    }
}
