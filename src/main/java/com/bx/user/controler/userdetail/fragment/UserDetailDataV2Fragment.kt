/*
 * Shows a user's extra profile details in a bottom sheet whose peek height is 75% and maximum
 * height 90% of the screen. The uid comes from the fragment arguments (set by show) and is read in
 * onCreate, which also decides whether the profile is the signed-in user's own. onViewCreated
 * starts a load through UserDetailMoreViewModel, and the state layout switches between loading,
 * content and error. A successful result fills three sections in order: info rows, up to three
 * badges, and a grid of up to nine gifts. Badge and gift taps navigate via ARouter and log a click
 * event tagged with the uid.
 */
package com.bx.user.controler.userdetail.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.viewmodel.observeResult
import com.bx.core.ui.CommonAdapter
import com.bx.core.ui.ViewHolder
import com.bx.repository.UserManager
import com.bx.user.R
import com.bx.user.net.model.UserDetailMoreData
import com.bx.user.net.model.UserGift
import com.elralix.ui.widget.CustomHeightBottomSheetDialog
import com.elralix.ui.widget.CustomHeightBottomSheetDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.utils.*
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ListUtils

/**
 * desc   :  个人信息2.0页面
 */

@PageId(name = "PageId-EB862622")
class UserDetailDataV2Fragment : CustomHeightBottomSheetDialogFragment() {

    private val stateLayout: StateLayout by bindView(R.id.m4)

    /**
     * Read from arguments in onCreate; used for loading, retrying and every tracking event.
     */
    private var uid: String? = null

    private val infoContainer: LinearLayout by bindView(R.id.J1)

    private val medalGroup: Group by bindView(R.id.G2)
    private val medalContainer: LinearLayout by bindView(R.id.E2)
    private val medalCount: TextView by bindView(R.id.F2)
    private val medalArrowRight: View by bindView(R.id.D2)

    private val giftGroup: Group by bindView(R.id.s1)
    private val giftContainer: GridView by bindView(R.id.q1)
    private val giftCount: TextView by bindView(R.id.r1)
    private val giftArrowRight: View by bindView(R.id.p1)

    /**
     * Inflates one row and appends it to infoContainer. A null or blank content shows the
     * R.string.K text in R.color.x instead of the value; the icon view is shown only when an icon
     * id is passed.
     */
    private fun addInfoRow(title: String?, content: String?, @DrawableRes icon: Int? = null) {
        val infoRow = layoutInflater.inflate(R.layout.T, infoContainer, false)
        infoRow.findViewById<TextView>(R.id.S1)!!.apply {
            text = title
        }
        infoRow.findViewById<TextView>(R.id.L1)!!.apply {
            if (content.isNullOrBlank()) {
                text = getResString(R.string.K)
                setTextColor(getResColor(R.color.x))
            } else {
                text = content
                setTextColor(getResColor(R.color.k))
            }
        }
        icon?.let { iconId ->
            (infoRow.findViewById<View>(R.id.P1) as YppImageView).apply {
                setImageResource(iconId)
                visibility = View.VISIBLE
            }
        }

        infoContainer.addView(infoRow)
    }

    /**
     * True when uid equals UserManager's current uid, so two null uids also count as self.
     */
    private var isSelf = false

    private val userDetailMoreViewModel by lazy {
        ViewModelProvider(this).get(UserDetailMoreViewModel::class.java)
    }

    /**
     * Example: a 2000px screen gives 2000 × 0.75 = 1500px, and maxHeight gives 2000 × 0.9 =
     * 1800px.
     */
    private val peekHeight: Int by lazy {
        (LuxScreenUtil.getScreenHeight() * 0.75f).toInt()
    }

    private val maxHeight: Int by lazy {
        (LuxScreenUtil.getScreenHeight() * 0.9f).toInt()
    }

    private fun initView() {
        // The loading state is shown before the request, so the sheet never shows empty content
        // while waiting.
        stateLayout?.showState("LuxLoadingState")
        stateLayout?.setStateEventListener { event, view ->
            if (TextUtils.equals(event, "BxNetErrorState_CLICK")) {
                // Retrying the network error state shows loading again and asks the same ViewModel
                // to reload the uid.
                stateLayout?.showState("LuxLoadingState")
                userDetailMoreViewModel.loadUserDetailMore(uid)
            }
        }
        // A null success payload, the second callback and the third callback all end in the
        // network error state; only non-null data is bound.
        userDetailMoreViewModel.loadUserDetailMore(uid).observeResult(this, {
            if (it != null) {
                stateLayout?.showState("CoreState")
                bindUserDetail(it)
            } else {
                stateLayout?.showState("LuxNetErrorState")
            }
        }, {
            stateLayout?.showState("LuxNetErrorState")
        }, {
            stateLayout?.showState("LuxNetErrorState")
        })
    }

    private fun bindUserDetail(data: UserDetailMoreData) {
        renderBasicInfo(data)
        renderBadges(data)
        initGift(data)
    }

    private fun renderBasicInfo(data: UserDetailMoreData) {
        // The nickname row appears only when viewing someone else and that user has a non-blank
        // alias. School and hometown rows are always added, using the placeholder text when empty.
        if (isSelf.not() && data.alias.isNullOrBlank().not()) {
            addInfoRow(getResString(R.string.l), data.nickname)
        }

        addInfoRow(getResString(R.string.m), data.school)
        addInfoRow(getResString(R.string.r), data.hometown)
    }

    /**
     * An empty badge list hides the whole medal group and returns early, so no click listeners are
     * installed for it.
     */
    private fun renderBadges(data: UserDetailMoreData) {
        if (ListUtils.isEmpty(data.badgeList)) {
            medalGroup.visibility = View.GONE
            return
        }

        medalGroup.visibility = View.VISIBLE
        // The count label uses badgeNum, which can differ from the list size; null shows 0.
        medalCount.text = getResString(R.string.P0, data.badgeNum ?: 0)
        // Only the first three badges are drawn, e.g. a list of five gives count = 3.
        data.badgeList.size.coerceAtMost(3).let { count ->
            repeat(count) { index ->
                val badge = data.badgeList[index]
                layoutInflater.inflate(R.layout.g, medalContainer, false).apply {
                    findViewById<TextView>(R.id.t4)!!.apply {
                        text = badge.title
                    }

                    findViewById<YppImageView>(R.id.C1)!!.apply {
                        setPlaceholderResource(R.drawable.p)
                        setErrorResource(R.drawable.p)
                        loadUrl(badge.image)
                    }

                    // Each badge cell takes a third of the screen width after subtracting twice
                    // 16.toPx(). If 16.toPx() were 48 on a 1080px screen, each cell is (1080 − 96)
                    // / 3 = 328px.
                    layoutParams.width = (LuxScreenUtil.getScreenWidth() - 16.toPx() * 2) / 3
                    setOnClickListener {
                        openSchema(data.badgeSchema, "ElementId-GBH967E5")
                    }
                }.also {
                    medalContainer.addView(it)
                }
            }
        }

        medalCount.setOnClickListener {
            openSchema(data.badgeSchema, "ElementId-EG6DDA3A")
        }

        medalArrowRight.setOnClickListener {
            openSchema(data.badgeSchema, "ElementId-EG6DDA3A")
        }
    }

    private fun initGift(data: UserDetailMoreData) {
        // Unlike renderBadges, this does not return early, so the gift click listeners below are
        // set even when the group is hidden.
        if (ListUtils.isEmpty(data.giftList)) {
            giftGroup.visibility = View.GONE
        } else {
            giftGroup.visibility = View.VISIBLE
            giftCount.text = getResString(R.string.P0, data.giftNum ?: 0)
            // At most nine gifts are passed to the adapter. subList returns a view backed by
            // data.giftList, not a copy.
            val giftList = data.giftList.subList(0, data.giftList.size.coerceAtMost(9))
            giftContainer.adapter = object : CommonAdapter<UserGift>(context, giftList, R.layout.g) {
                override fun bindView(viewHolder: ViewHolder?, data: UserGift?, position: Int) {
                    viewHolder?.findView<TextView>(R.id.t4)?.apply {
                        text = data?.giftName
                    }

                    viewHolder?.findView<TextView>(R.id.s0)?.apply {
                        // A null giftCount is treated as 0, and the count label is visible only
                        // for a non-zero count.
                        setVisible(data?.giftCount.orDefault(0) != 0) {
                            text = getResString(R.string.O0, data!!.giftCount)
                        }
                    }

                    viewHolder?.findView<YppImageView>(R.id.C1)?.apply {
                        setPlaceholderResource(R.drawable.p)
                        setErrorResource(R.drawable.p)
                        loadUrl(data?.giftImgUrl)
                    }
                }
            }
        }

        // Every grid cell opens the same giftSchema with the same element id; the tapped position
        // is ignored.
        giftContainer.setOnItemClickListener { _, _, _, _ ->
            openSchema(data.giftSchema, "ElementId-2A427AD2")
        }

        giftCount.setOnClickListener {
            openSchema(data.giftSchema, "ElementId-4A83D5F5")
        }

        giftArrowRight.setOnClickListener {
            openSchema(data.giftSchema, "ElementId-4A83D5F5")
        }
    }

    private fun openSchema(schema: String?, elementId: String) {
        // A null or empty schema does nothing: no navigation and no tracking event.
        if (schema.isNullOrEmpty().not()) {
            ARouter.getInstance().build(schema).navigation()
            trackClick(elementId)
        }
    }

    private fun trackClick(elementId: String) {
        val dataProperties = HashMap<String, String?>(1).apply {
            put("uid", uid)
        }
        // Uses the same page id as the class's @PageId annotation, with the viewed uid as the only
        // property.
        AliyunAnalyticUtils.trackEventWithProps("PageId-EB862622", elementId, dataProperties)
    }

    /**
     * Heights are applied to the dialog as soon as it is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): CustomHeightBottomSheetDialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            setPeekHeight(peekHeight)
            setMaxHeight(maxHeight)
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            uid = getString("uid")
        }
        // Attaches the viewed uid to this fragment's tracker extras.
        HashMap<String, String?>(1).apply {
            put("uid", uid)
        }.also {
            YppTracker.addFragmentExtras(this, it)
        }

        isSelf = TextUtils.equals(UserManager.getInstance().uid, uid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.w, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the content at least peekHeight tall, so the sheet opens at full peek size even
        // while the loading state is shown.
        view.minimumHeight = peekHeight
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as? View)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    companion object {
        /**
         * The uid is passed through the arguments Bundle, which the framework restores when the
         * fragment is recreated; onCreate reads it back from there.
         */
        fun show(fram: FragmentManager, uid: String?) {
            UserDetailDataV2Fragment().apply {
                arguments = Bundle().apply {
                    putString("uid", uid)
                }
            }.also {
                it.show(fram, "UserDetailDataV2Fragment")
            }
        }
    }
}
