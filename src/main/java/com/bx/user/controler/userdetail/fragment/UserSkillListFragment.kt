/*
 * Shows a user's skills as a bottom sheet list, built from a serialized UserDetailSkill. The
 * companion open() puts that object into the arguments; onCreate reads it back into skill, and
 * onViewCreated binds skill.skills to a SmartRecycleView through one item delegate. Each row is
 * filled by udpateItem, which hands off to bindServeInfo and bindPrice (with setPriceText) and
 * wires click handlers. Row clicks, order clicks and row exposures all report through
 * trackSkillEvent, and clicks route to other screens with ARouter. Every view lookup tolerates a
 * missing view, but skill must be set before the view is created.
 */
package com.bx.user.controler.userdetail.fragment

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.user.R
import com.bx.bxui.common.IconfontTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.analytics.ExposureSeedListener
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.utils.FastClickLimitUtil
import com.bx.deal.business.view.VipPriceView
import com.bx.repository.UserManager
import com.bx.user.net.model.UserDetailSkill
import com.bx.user.net.model.UserDetailSkillInfo
import com.elralix.ui.widget.CustomHeightBottomSheetDialog
import com.elralix.ui.widget.CustomHeightBottomSheetDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.question
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.toast.LuxToast

/**
 * Sheet height is fixed by the dialog setup below, and the root view keeps a minimum height so
 * short lists still take up part of the screen.
 */
class UserSkillListFragment : CustomHeightBottomSheetDialogFragment() {
    private var skillList: SmartRecycleView? = null
    private var closeButton: IconfontTextView? = null
    /**
     * Read-only from outside; it is filled only from the arguments in onCreate and stays null if
     * they are absent.
     */
    var skill: UserDetailSkill? = null
        private set
    /**
     * Lazy, so it is computed on first use; with a 2000 px screen this gives 600 px.
     */
    private val minHeight: Int by lazy { ((LuxScreenUtil.getScreenHeight()) * 0.3f).toInt() }
    /**
     * With a 2000 px screen this gives 1500 px.
     */
    private val maxHeight: Int by lazy { ((LuxScreenUtil.getScreenHeight()) * 0.75f).toInt() }



    companion object {
        /**
         * The "USER_SKILL" key here must match the one read in onCreate.
         */
        fun open(fram: FragmentManager, userDetailSkill: UserDetailSkill) {
            val skillList = UserSkillListFragment()
            val bundle = Bundle()
            bundle.putSerializable("USER_SKILL", userDetailSkill)
            skillList.arguments = bundle
            skillList.show(fram, "UserSkillListFragment")
        }
    }

    /**
     * Peek and max height are both maxHeight, so the sheet opens directly at 75% of the screen
     * height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): CustomHeightBottomSheetDialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setPeekHeight(maxHeight)
        dialog.setMaxHeight(maxHeight)
        return dialog
    }

    /**
     * dismissAllowingStateLoss lets the close button work even after the host has saved its state;
     * any exception is swallowed, so dismiss never throws.
     */
    override fun dismiss() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The safe cast leaves skill null when the argument is missing or of another type,
            // giving a blank title and an empty list.
            skill = it.getSerializable("USER_SKILL") as? UserDetailSkill
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_skill_list, container, false);
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The root view's parent is made transparent, so only the inflated layout paints a
        // background.
        val parent = view?.parent as? View
        parent?.setBackgroundColor(Color.TRANSPARENT)
    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the sheet at least 30% of the screen tall even with one or no rows.
        view.minimumHeight = minHeight
        val titleTv = view.findViewById<TextView>(R.id.title)
        titleTv?.text = skill?.title
        closeButton = view.findViewById<IconfontTextView>(R.id.close)
        closeButton?.setOnClickListener {
            dismiss()
        }
        skillList = view.findViewById(R.id.skill_list)
        // The layout must contain skill_list; the non-null assertion throws otherwise.
        skillList!!.let { smartRecyclerView ->
            smartRecyclerView.setEnableRefresh(false)
            smartRecyclerView.setEnableLoadMore(false)
            smartRecyclerView.adapter.registerClassItemType(UserDetailSkillInfo::class.java, BaseItemDelegate<UserDetailSkillInfo>(R.layout.item_user_skill) { holder: BaseHolder, item: UserDetailSkillInfo, position: Int -> with(holder) {
                udpateItem(this, item, position)
                //如果是最后一个，增加底部间距
                if (position == (skill?.skills?.size ?: 0) - 1) {
                    val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = dp(40)
                } else {
                    val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = 0
                }
            } })
            // A null skill or skill list is passed straight through to the view.
            smartRecyclerView.setData(skill?.skills)
            val rv=smartRecyclerView.recyclerView
            var exposureListener :ExposureSeedListener.OnExposureSeedListener=object :ExposureSeedListener.OnExposureSeedListener{
                override fun onBatchExposed(exposureList: MutableList<Int>?): Boolean {
                    return  false;

                }

                override fun onExposed(position: Int) {
                // getOrNull means an out-of-range position yields null, and the event is still
                // sent with a null category id.
                var info=skill?.skills?.getOrNull(position)
                    trackSkillEvent("ElementId-45FCD3D4",info?.catId,position);
                }

            }
            // The listener attaches itself to the RecyclerView here; the returned object is not
            // kept in a field.
            ExposureSeedListener(rv,exposureListener)
        }
    }

    /**
     * Shared by exposure, row click and order click; only the element id, category id and position
     * differ between them.
     */
    fun trackSkillEvent(elementId: String, catId: String? , pos:Int) {
        val params: HashMap<String?, String?> = HashMap<String?, String?>()
        // When skill or its uid is null, toString gives the text "null", which is what gets sent.
        params["uid"] =skill?.uid.toString()
        params["category_id"] = catId
        params["position"] = pos.toString() + ""
        AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", elementId, params)
    }

    /**
     * Called for every bind, so listeners and visibility are set again each time a holder is
     * reused.
     */
    private fun udpateItem(baseHolder: BaseHolder, info: UserDetailSkillInfo, position: Int) {
        baseHolder.itemView.setOnClickListener { view: View? ->
            trackSkillEvent("ElementId-5GFH5GG8", info.catId,position)
            // The detail page only opens when uid, biggieId and catId are all non-empty; see
            // openSkillDetailPage.
            openSkillDetailPage(skill?.uid.toString(), skill?.biggieId, info.catId)
        }
        // Compares the logged-in user's uid with the skill owner's uid as strings to decide how
        // the order button is set up.
        val isSelf=TextUtils.equals(UserManager.getInstance().getUid(),skill?.uid.toString())
        baseHolder.getView<View>(R.id.order_btn)?.question(!isSelf){
            setOnClickListener {
                // A rapid repeat tap returns before tracking, so it is neither logged nor routed
                // twice.
                if (FastClickLimitUtil.isFastClick()) {
                    return@setOnClickListener
                }
                trackSkillEvent("ElementId-DF9BFD68", info.catId,position)
                openOrderCreate(skill?.uid.toString(), info.catId)
            }

        }
        baseHolder.getView<TextView>(R.id.cat_name)?.text = info.catName
        baseHolder.getView<TextView>(R.id.cert_level)?.text = info.certLevel
        baseHolder.getView<YppImageView>(R.id.cat_icon)?.loadUrl(info.catIcon)
        baseHolder.getView<YppImageView>(R.id.esports_icon)?.run {
            // The esports icon is shown and loaded only for a non-blank url; otherwise it is
            // hidden so a recycled holder does not keep an old image.
            if (info.esportsIcon?.url.isNullOrBlank().not()) {
                question(true) {
                    loadUrl(info.esportsIcon?.url)
                }
            } else {
                setVisible(false)
            }
        }
        bindServeInfo(baseHolder, info.praiseRate, info.serveContent)
        bindPrice(baseHolder, info.currentPrice, info.originPrice, info.svipPriceNew, info.priceIcon)
    }



    /**
     * Hides the strike-through, VIP and icon views first, then shows each one only when its value
     * is present, so recycled rows never keep stale prices.
     */
    @JvmOverloads
    fun bindPrice(baseHolder: BaseHolder, currentPriceStr: String?, originPriceStr: String?, sVipPriceStr: String?, priceIcon: String?) {
        val currentPriceTv = baseHolder.getView<TextView>(R.id.current_price)
        val vipPriceTv = baseHolder.getView<VipPriceView>(R.id.vip_price)
        val originPriceTv = baseHolder.getView<TextView>(R.id.origin_price)
        val priceTag = baseHolder.getView<YppImageView>(R.id.price_icon)
        val currentPriceUnitTv = baseHolder.getView<TextView>(R.id.price_unit)
        originPriceTv?.isVisible = false
        vipPriceTv?.isVisible = false
        priceTag?.isVisible = false
        setPriceText(currentPriceTv, currentPriceUnitTv, currentPriceStr)
        if (originPriceStr.isNullOrEmpty().not()) {
            originPriceTv?.isVisible = true
            originPriceTv?.text = originPriceStr
            // The strike-through flag is OR-ed into the paint, leaving other paint flags intact.
            originPriceTv?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }

        if (sVipPriceStr.isNullOrEmpty().not()) {
            vipPriceTv?.isVisible = true
            vipPriceTv?.setPrice(sVipPriceStr)
        }
        // The price icon appears only without a VIP price; for example, icon "x" with VIP price
        // "20" shows the VIP price and no icon.
        if (priceIcon.isNullOrEmpty().not() && sVipPriceStr.isNullOrEmpty()) {
            priceTag?.isVisible = true
            priceTag?.loadUrl(priceIcon)
        } else {
            priceTag?.isVisible = false
        }
    }

    private fun setPriceText(tvMatch: TextView?, unitTv: TextView?, fullString: String?) {
          // Splits the price at the first "币": "30币" gives "30" and "币". An empty or null price
          // becomes "0币". Without the mark, markIndex is 0, so the main text is empty and the
          // whole string goes to the unit view.
          val targetStr = if (fullString.isNullOrEmpty()) "0币" else fullString
        val markIndex = if (targetStr.contains("币")){
            targetStr.indexOf("币")
        }else
            0
          tvMatch?.text = targetStr.substring(0, markIndex)
          unitTv?.text = targetStr.substring(markIndex)
    }

    /**
     * A lone serve tag gets no left margin and 4 dp padding; after the praise rate it is pulled 6
     * dp left with 6 dp padding. Its layout params must be LinearLayout.LayoutParams, or the cast
     * throws.
     */
    private fun setServerTagMargin(serverTv: TextView?, isAlone: Boolean) {
        serverTv?.let {
            val params = it.layoutParams as LinearLayout.LayoutParams
            if (isAlone) {
                params.leftMargin = 0
                it.setPadding(LuxScreenUtil.dp2px(4f), 0, 0, 0)
            } else {
                params.leftMargin = LuxScreenUtil.dp2px(-6f)
                it.setPadding(LuxScreenUtil.dp2px(6f), 0, 0, 0)
            }
            it.layoutParams = params
        }
    }

    /**
     * Covers four cases: neither value hides both pairs; only the serve text shows it alone; only
     * the praise rate shows that; both show side by side with the serve tag offset.
     */
    private fun bindServeInfo(holder: BaseHolder, applauseRate: String?, server: String?) {
        val praiseTv = holder.getView<TextView>(R.id.praise_rate)
        val dividerForPraise = holder.getView<View>(R.id.praise_divider)
        val serverTv = holder.getView<TextView>(R.id.serve_content)
        val dividerForServer = holder.getView<View>(R.id.serve_divider)
        if (applauseRate.isNullOrBlank()) {
            praiseTv?.visibility = View.GONE
            dividerForPraise?.visibility = View.GONE
            if (server.isNullOrBlank()) {
                serverTv?.visibility = View.GONE
                dividerForServer?.visibility = View.GONE
            } else {
                serverTv?.visibility = View.VISIBLE
                dividerForServer?.visibility = View.VISIBLE
                serverTv?.text = server
                setServerTagMargin(serverTv, true)
            }
        } else {
            praiseTv?.visibility = View.VISIBLE
            dividerForPraise?.visibility = View.VISIBLE
            praiseTv?.text = applauseRate
            if (server.isNullOrBlank()) {
                serverTv?.visibility = View.GONE
                dividerForServer?.visibility = View.GONE
            } else {
                serverTv?.visibility = View.VISIBLE
                dividerForServer?.visibility = View.VISIBLE
                serverTv?.text = server
                setServerTagMargin(serverTv, false)
            }
        }
    }

    fun openOrderCreate(uid: String?, catId: String?) {
        // An empty uid or catId shows a toast instead of navigating.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(catId)) {
            LuxToast.show("该大神暂不接单")
        } else {
            // Opens the order creation route with the target uid and category, an empty page
            // origin and a fixed order source.
            ARouter.getInstance().build("/order/create")
                    .withString("toUid", uid)
                    .withString("catId", catId)
                    .withString("pageFrom", "")
                    .withString("orderSource", "10")
                    .navigation()
        }
    }


    fun openSkillDetailPage(uid: String?, godId: String?, catId: String?) {
        // Missing any of the three ids does nothing, so a row click then only sends the tracking
        // event.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(godId) && !TextUtils.isEmpty(catId)) {
            ARouter.getInstance().build("/skill/detail")
                    .withString("godId", godId)
                    .withString("catId", catId)
                    .withString("uid", uid)
                    .navigation()
        }
    }

    /**
     * Exceptions from showing, for example after the manager has saved its state, are swallowed,
     * and the sheet is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {

        }

    }
}
