/*
 * Runs a dialog where the user paints gift icons onto a GraffitiPaletteView and sends the drawing
 * as one reward. initView wires the icons and listeners and starts the balance load, then builds a
 * horizontally paged gift grid and fetches the gift list. The fetched list picks a selected gift,
 * and that gift's bitmap is handed to the palette as the current brush. Each palette change
 * recounts draws per gift in the adapter data and recomputes totalCost and the cost text. The
 * throttled send button passes the palette JSON and totalCost to GiftRewardManager, and
 * rewardCallback either dismisses or acts on the failure code.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding2.view.RxView
import com.opensource.svgaplayer.SVGAImageView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.adapter.GraffitiGiftAdapter
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiGift
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftDetailView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GraffitiPaletteView
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.checkLimitConsumption
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.provider.IAccountServiceListener
import com.mivomex.common.recyclerviewindicator.DrawableIndicator
import com.mivomex.common.recyclerviewpage.GridPagerSnapHelper
import com.mivomex.common.recyclerviewpage.GridPagerUtils
import com.mivomex.common.recyclerviewpage.transform.TwoRowDataTransform
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.net.bean.ResponseResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import org.apache.commons.lang3.math.NumberUtils

class GraffitiGiftDialog : ManagedDialogFragment(), DialogInterface.OnShowListener {

    /**
     * Created on first use and released in onDestroyView; it sends every reward built by
     * sendReward.
     */
    private val giftRewardManager: GiftRewardManager by lazy { GiftRewardManager() }

    private var adapter: GraffitiGiftAdapter? = null
    /**
     * Position of the selected gift in the fetched list. showGifts divides it by GRID_RAW_COUNT to
     * pick the indicator page.
     */
    private var selectedIndex: Int = 0
    private var selectedGift: GiftDetailInfo? = null
    /**
     * Recomputed by onPaletteChange only while the palette holds at least 10 strokes, and sent by
     * sendReward. It keeps the value from the last recomputation.
     */
    private var totalCost: Long = 0L
    /**
     * Starts true and is set to false by rewardCallback when a reward succeeds. onDismiss hands
     * this value to dismissCallback.
     */
    private var rewardSuccess: Boolean = true

    /**
     * Inflates the ViewStub on first access and caches the result, so the first access must come
     * after the view exists. NONE mode means it is read only from the main thread. It yields null
     * when the inflated view is not a GiftDetailView.
     */
    private val giftActDetailView: GiftDetailView? by lazy(LazyThreadSafetyMode.NONE) {
        requireView().requireViewById<ViewStub>(R.id.giftActDetailStub)
            .inflate()?.apply { (this as? GiftDetailView)?.setNavigationListener(tipNavigationListener) }
                as? GiftDetailView
    }

    /**
     * Routes to the currently selected gift's giftDepict linkUrl, read at click time rather than
     * when the listener was built.
     */
    private val tipNavigationListener: GiftDetailView.NavigationListener =
        object : GiftDetailView.NavigationListener {

            override fun onNavigate() {
                RouterUtils.navigateWhenLoggedIn(selectedGift?.giftDepict?.linkUrl)
            }
        }

    companion object {
        /**
         * Used as the per-page column count for the data transform, snap helper and indicator, and
         * as the divisor that turns selectedIndex into a page.
         */
        private val GRID_RAW_COUNT = 4
        /**
         * Used as the GridLayoutManager span count (one row in horizontal orientation) and as the
         * snap helper's row count.
         */
        private val GRID_COLUMN_COUNT = 1

        /**
         * 礼物默认参考尺寸（单位：dp）
         */
        private const val DEFAULT_GIFT_ITEM_DIMENSION = 48.0f

        /**
         * UI参考尺寸基准大小
         */
        private const val STANDARD_SIZE = 375
        private const val KEY_GIFT_ID = "giftId"

        /**
         * Scales the 48dp icon size by screen width in dp over 375. For example, 1080px at 480dpi
         * gives 360dp, and 360/375 = 0.96. 48dp is 144px at that density, so the result is 138px.
         */
        fun getGridItemWidth(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            // Despite its name, this value is the screen width in dp: pixels divided by (dpi/160).
            val densityDpi = displayMetrics.widthPixels / (displayMetrics.densityDpi / 160.0)

            return (densityDpi / STANDARD_SIZE * LuxScreenUtil.dp2px(DEFAULT_GIFT_ITEM_DIMENSION)).toInt()
        }
        /**
         * @param giftId 默认选中的礼物ID
         *
         * @return GraffitiGiftDialog
         */
        fun newInstance(giftId : Int): GraffitiGiftDialog {
            val dialogGraffiti = GraffitiGiftDialog()
            val bundle = Bundle()
            // Kept in the fragment arguments so the id survives recreation; the lazy giftId
            // property reads it back.
            bundle.putInt(KEY_GIFT_ID, giftId)
            dialogGraffiti.arguments = bundle
            return dialogGraffiti
        }
    }

    /**
     * Defaults to 0 when absent. selectGiftById only searches for ids above 0, so 0 means no
     * preselection.
     */
    private val giftId: Int by lazy { arguments?.getInt(KEY_GIFT_ID, 0) ?: 0 }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_graffiti_gift
    }

    /**
     * initGiftRecycler runs before reloadGifts so the adapter exists when the list arrives. With a
     * null adapter, showGifts would drop the data without notice.
     */
    override fun initView() {
        //图标字体设置
        IconFontUtils.setIconText(requireView().requireViewById<TextView>(R.id.tvDrawBack), R.string.live_icon_draw_undo)
        IconFontUtils.setIconText(requireView().requireViewById<TextView>(R.id.tvClearPalette), R.string.live_icon_draw_empty)
        IconFontUtils.setIconText(requireView().requireViewById<TextView>(R.id.tvCloseDialog), R.string.live_icon_draw_close)
        // Plays once; onPaletteChange shows it only while the palette is empty.
        requireView().requireViewById<YppImageView>(R.id.ivDrawGuide).setLoopCount(1).load(R.raw.live_guide_gift_draw)

        bindPaletteListener()
        registerListener()
        loadBalance()

        initGiftRecycler()
        reloadGifts()
    }

    /**
     * Reorders the flat list into the paged 1x4 layout before handing it to the adapter. From then
     * on the adapter's data is this transformed list, which the loops below treat as nullable. For
     * example, selectedIndex 5 selects indicator page 1.
     */
    private fun showGifts(list: ArrayList<GiftDetailInfo>) {
        adapter?.setNewData(GridPagerUtils.transform(TwoRowDataTransform(GRID_COLUMN_COUNT, GRID_RAW_COUNT), list))
        requireView().requireViewById<DrawableIndicator>(R.id.indicator).setCurrentItem(selectedIndex / GRID_RAW_COUNT)

        requireView().requireViewById<DrawableIndicator>(R.id.indicator).requestLayout()
    }

    private fun loadGiftList() {
        // The subscription joins disposables. A null or empty response is ignored, and the grid
        // keeps its previous data.
        disposables.add(LiveApi.getGiftList()
                .subscribeWith(object : XxqResultSubscriber<ArrayList<GiftDetailInfo>>() {
                    override fun onSuccesses(data: ArrayList<GiftDetailInfo>?) {
                        data?.takeIf { it.isNotEmpty() }?.let {
                            // Runs before showGifts so the select flag and selectedIndex are set
                            // before the grid binds and the indicator page is chosen.
                            selectDefaultGift(it)
                            showGifts(it)
                        }
                    }
                }))
    }

    /**
     * The target id comes from the giftId argument or the current selection's id, depending on
     * whether a gift is selected yet, so a reload keeps the user's choice. The first match gets
     * its select flag set and becomes selectedGift and selectedIndex. The method returns null when
     * nothing matches or the id is not positive.
     */
    private fun selectGiftById(data: ArrayList<GiftDetailInfo>): GiftDetailInfo? {
        val targetGiftId = (selectedGift == null).select(giftId, selectedGift?.giftId).intOrZero()

        if (targetGiftId > 0) {
            for (index in 0 until data.size) {
                val gift = data[index]
                if (gift.giftId == targetGiftId) {
                    gift.select = true
                    selectedIndex = index
                    selectedGift = gift
                    return gift
                }
            }
        }
        return null
    }

    private fun selectDefaultGift(giftList: ArrayList<GiftDetailInfo>) {
        // Falls back to the first gift. The list is non-empty because loadGiftList filters out
        // empty responses.
        selectGiftById(giftList) ?: giftList[0].apply {
            select = true
            selectedIndex = 0
            selectedGift = this
        }

        showGiftDetail(selectedGift)
    }

    /**
     * currencySwitch 0 hides the tip, and 1 shows it with a click that opens BalanceTipDialog.
     * That dialog uses the balances from this AccountInfo; each update replaces the click
     * listener. Any other value leaves the tip as it was.
     */
    private fun updateCurrencyTip(it: AccountInfo) {
        when (it.currencySwitch) {
            0 -> requireView().requireViewById<TextView>(R.id.tvDiamondTip).visibleOrGone(false)
            1 -> {
                IconFontUtils.applyIconFont(requireView().requireViewById<TextView>(R.id.tvDiamondTip))
                requireView().requireViewById<TextView>(R.id.tvDiamondTip).visibleOrGone(true)
                requireView().requireViewById<TextView>(R.id.tvDiamondTip).setOnClickListener { v ->
                    BalanceTipDialog.newInstance(BalanceTipInfo(it.balanceDiamondGeneral, it.balanceDiamondNobility, it.balanceInstruction))
                            .showSafely(parentFragmentManager)
                    AutoTrackerHelper.onViewClick(v)
                }
            }
        }
    }

    /**
     * The listener is added before load is triggered so the loaded account info reaches it. Until
     * then, a logged-out user is shown the first-recharge state.
     */
    private fun loadBalance() {
        registerAccountListener(true)
        updateFirstRecharge(!AccountService.getInstance().isLogin())
        disposables.add(ProviderServiceUtil.accountInfoService.load(2))
    }

    /**
     * A null balance leaves the text unchanged. The send click requires non-empty diamond text, so
     * sending stays inert until a balance has arrived.
     */
    internal fun updateDiamondText(balance: Long?) {
        if (balance != null) {
            requireView().requireViewById<TextView>(R.id.tvUserDiamond).text = balance.toString()
        }
    }

    /**
     * true hides the text button and parses the SVGA asynchronously. The callback uses view?
     * instead of requireView because the view may be gone when parsing finishes. false shows the
     * text button and hides and stops the animation.
     */
    private fun updateFirstRecharge(isFirstRecharge : Boolean) {
        when (isFirstRecharge) {
            true -> {
                //首冲
                requireView().requireViewById<TextView>(R.id.tvFirstRecharge).visibleOrGone(false)
                EffectHelper.parseSVGA("live_first_recharge.svga") { entity ->
                    entity?.run {
                        //查找当前fragment所添加View下是否包含rechargeTipView
                        val rechargeTipView = view?.findViewById<SVGAImageView>(R.id.rechargeTipView)
                        rechargeTipView?.let {
                            rechargeTipView.visibleOrGone(true)
                            EffectHelper.showSVGA(this, rechargeTipView)
                        }
                    }
                }
            }
            false -> {
                //非首冲
                requireView().requireViewById<TextView>(R.id.tvFirstRecharge).visibleOrGone(true)
                requireView().requireViewById<SVGAImageView>(R.id.rechargeTipView).visibleOrGone(false)
                requireView().requireViewById<SVGAImageView>(R.id.rechargeTipView).stopAnimation(true)
                requireView().requireViewById<TextView>(R.id.tvFirstRecharge).text = getString(R.string.live_recharge_text)
            }
        }
    }

    /**
     * Ignored when the fragment is not added. A known balance always switches to the
     * non-first-recharge state.
     */
    fun updateBalance(balance: Long) {
        if (!isAdded) {
            return
        }

        updateDiamondText(balance)
        updateFirstRecharge(isFirstRecharge = false)
    }

    private fun bindPaletteListener() {

        requireView().requireViewById<GraffitiPaletteView>(R.id.graffitiPalette).setPaletteChangeListener(object : GraffitiPaletteView.PaletteChangeListener {
            // Undo and clear are enabled only when strokes exist. Sending needs at least 10
            // strokes; below that, the minimum-count hint replaces the cost text.
            override fun onPaletteChange(gifts: LinkedList<GraffitiGift>) {
                requireView().requireViewById<YppImageView>(R.id.ivDrawGuide).visibleOrGone(gifts.isEmpty())
                requireView().requireViewById<TextView>(R.id.tvDrawBack).isEnabled = !gifts.isEmpty()
                requireView().requireViewById<TextView>(R.id.tvClearPalette).isEnabled = !gifts.isEmpty()
                updateDrawCounts(gifts)
                val count: Int = gifts.size
                requireView().requireViewById<TextView>(R.id.btnSendGift).isEnabled = count >= 10
                when {
                    count >= 10 -> {
                        requireView().requireViewById<TextView>(R.id.btnSendGift).isEnabled = true

                        totalCost = 0
                        // With no adapter, the listener returns here and leaves the count text as
                        // it was.
                        val list = adapter?.data ?: return
                        var hasDiff = false
                        // Type 1 costs drawCount × price. Type 2 adds nothing but sets hasDiff.
                        // Type 3 charges only the strokes beyond stock and sets hasDiff only then;
                        // for example, stock 3, 5 strokes and price 10 add 20. Other types add
                        // nothing.
                        list.forEach {
                            if (null != it && it.drawCount != 0) {
                                when (it.giftType) {
                                    1 -> totalCost += it.drawCount * it.price
                                    2 -> hasDiff = true
                                    3 -> {
                                        // 只计算超出库存的部分
                                        val stock = it.giftExtra?.count ?: 0
                                        if (it.drawCount > stock) {
                                            totalCost += (it.drawCount - stock) * it.price
                                            hasDiff = true
                                        }
                                    }
                                }
                            }
                        }

                        // hasDiff picks the wording that says the cost remains after stock is
                        // deducted; otherwise the plain cost wording is used. A diamond icon and
                        // the colored total follow.
                        val span = SpanUtils().apply {
                            if (hasDiff) {
                                "扣除库存后，还需花费".let {
                                    append(it)
                                }
                            } else {
                                "需花费".let {
                                    append(it)
                                }
                            }

                            appendImage(R.drawable.live_gift_icon_diamond, 2)
                            append(totalCost.toString()).setForegroundColor(ResourceUtil.getColor(R.color.lux_c12))
                        }

                        requireView().requireViewById<TextView>(R.id.tvGraffitiCount).text = span.create()
                    }
                    else -> {
                        requireView().requireViewById<TextView>(R.id.tvGraffitiCount).text = getString(R.string.live_graffiti_min_count)
                        requireView().requireViewById<TextView>(R.id.btnSendGift).isEnabled = false
                    }
                }
            }

            // Only a selected gift of type 2 limits strokes: a stroke index is accepted while it
            // is below the stock count. For example, stock 3 allows indices 0 to 2. A missing
            // count counts as 0 and rejects every stroke, and any other type always allows.
            override fun checkStock(graffitiIndex: Int): Boolean {
                return selectedGift?.takeIf { it.giftType == 2 }?.run {
                    graffitiIndex < (selectedGift?.giftExtra?.count?.toInt() ?: 0)
                } ?: true
            }
        })
    }

    /**
     * Resets each gift's drawCount and counts the strokes whose id matches its giftId, then
     * refreshes the whole grid so the counts show.
     */
    private fun updateDrawCounts(graffitiList: LinkedList<GraffitiGift>) {
        adapter?.data?.forEach { gift ->
            if (null !== gift) {
                gift.drawCount = 0
                graffitiList.forEach {
                    if (gift.giftId == it.id) {
                        gift.drawCount++
                    }
                }
            }
        }

        adapter?.notifyDataSetChanged()

    }

    private fun initGiftRecycler() {
        adapter = GraffitiGiftAdapter().apply {
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                // A tap on the already selected gift does nothing. Otherwise updateSelection must
                // run first, because showGiftDetail sends selectedGift, not its argument, to the
                // palette.
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val gift = adapter.getItem(position)
                    (gift as? GiftDetailInfo)?.run {
                        if (selectedGift?.giftId == giftId) {
                            return@run
                        }
                        updateSelection(this)
                        showGiftDetail(this)
                    }
                }
            })
        }

        (requireView().requireViewById<RecyclerView>(R.id.rvGift).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        requireView().requireViewById<RecyclerView>(R.id.rvGift).setHasFixedSize(true)
        val layoutManager = GridLayoutManager(context, GRID_COLUMN_COUNT, GridLayoutManager.HORIZONTAL, false)
        requireView().requireViewById<RecyclerView>(R.id.rvGift).layoutManager = layoutManager

        // Snaps scrolling to whole pages of the same 1x4 shape the data was transformed into.
        val snapHelper = GridPagerSnapHelper()
        snapHelper.setRow(GRID_COLUMN_COUNT).setColumn(GRID_RAW_COUNT)
        snapHelper.attachToRecyclerView(requireView().requireViewById<RecyclerView>(R.id.rvGift))

        requireView().requireViewById<RecyclerView>(R.id.rvGift).adapter = adapter

        // The indicator follows the RecyclerView's scrolling and counts pages using the same
        // four-item page width.
        requireView().requireViewById<DrawableIndicator>(R.id.indicator).setRecyclerView(requireView().requireViewById<RecyclerView>(R.id.rvGift))
        requireView().requireViewById<DrawableIndicator>(R.id.indicator).setPageColumn(GRID_RAW_COUNT)
    }

    /**
     * The first call inflates the detail stub. A null gift or lock state gives a non-highlighted
     * palette gift.
     */
    private fun showGiftDetail(giftDetail: GiftDetailInfo?) {
        giftActDetailView?.showGiftDetail(giftDetail)

        addGiftToPalette(giftDetail?.isLock().booleanOrFalse())
    }

    /**
     * Reads selectedGift rather than a parameter, so the selection must already be updated. The
     * bitmap is requested at the grid item size. The result is dropped if the palette is gone by
     * the time the asynchronous load finishes.
     */
    private fun addGiftToPalette(isHighlight: Boolean) {
        val context = activity ?: return
        val gift = selectedGift ?: return

        val gridWidth = getGridItemWidth(context)
        disposables.add(ImageLoaderNew.loadBitmap(gift.giftImg) { override(gridWidth, gridWidth) }.subscribe(Consumer<Bitmap> {
            if (view?.findViewById<GraffitiPaletteView>(R.id.graffitiPalette) == null) {
                return@Consumer
            }
            requireView().requireViewById<GraffitiPaletteView>(R.id.graffitiPalette).setGift(GraffitiGift(it, gift.price, gift.giftId, giftType = gift.giftType, isHighlight = isHighlight))
        }))
    }

    /**
     * Flags the matching id as selected and clears all others. selectedGift becomes the adapter's
     * own instance, so the flags and draw counts stay on one object.
     */
    private fun updateSelection(giftDetail: GiftDetailInfo) {
        adapter?.data?.also { list ->
            for (i in 0 until list.size) {
                val item = list[i] as? GiftDetailInfo ?: continue
                if (item.giftId == giftDetail.giftId) {
                    selectedGift = item
                    item.select = true
                } else {
                    item.select = false
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    private var dismissCallback: ((rewardSuccess: Boolean) -> Unit)? = null
    private var showCallback: (() -> Unit)? = null

    /**
     * Each callback fires at most once and is then cleared, so a later dismiss cannot fire it
     * again and the fragment no longer holds the caller's lambdas.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke(rewardSuccess)
        dismissCallback = null
        showCallback = null
    }

    private fun registerListener() {
        requireView().requireViewById<TextView>(R.id.tvCloseDialog).setOnClickListener {
            dismiss()
                AutoTrackerHelper.onViewClick(it)
        }
        requireView().requireViewById<TextView>(R.id.tvClearPalette).setOnClickListener {
            requireView().requireViewById<GraffitiPaletteView>(R.id.graffitiPalette).clearAll()
            AutoTrackerHelper.onViewClick(it)
        }
        requireView().requireViewById<TextView>(R.id.tvDrawBack).setOnClickListener {
            requireView().requireViewById<GraffitiPaletteView>(R.id.graffitiPalette).undoLastStroke()
                AutoTrackerHelper.onViewClick(it)
        }
        requireView().requireViewById<TextView>(R.id.tvFirstRecharge).setOnClickListener {
            LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            AutoTrackerHelper.onViewClick(it)
        }
        // Dismisses only while the fragment is added and visible, but posts the first-recharge
        // event in every case.
        requireView().requireViewById<SVGAImageView>(R.id.rechargeTipView).setOnClickListener {
            if (isAdded && isVisible) {
                dismiss()
            }
            LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, null))
            AutoTrackerHelper.onViewClick(it)
        }

        // throttleFirst drops any further taps within one second of an accepted tap, on the main
        // thread.
        val sendObservable = RxView.clicks(requireView().requireViewById<TextView>(R.id.btnSendGift))
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())

        disposables.add(sendObservable.subscribeBy {
            when {
                // A logged-out user is sent to login. Otherwise sending also needs the diamond
                // text to have been filled by a balance.
                !AccountService.getInstance().isLogin() -> AccountService.getInstance().login()
                !TextUtils.isEmpty(requireView().requireViewById<TextView>(R.id.tvUserDiamond).text) -> sendReward()
            }
        })
    }


    /** 赠送礼物
     * @param tips 打赏礼物时产生的提示
    */
    private fun sendReward(comboIndex: Int = 0, tips: String = "") {
        // Does nothing without a selection. totalCost travels in the timestamp field. comboIndex
        // is 0 unless the count-confirmation retry passes 8020, and tips carries the traceId in
        // the 9012 retry.
        selectedGift ?: return
        val param = RewardParameter()
        param.extraInfo = requireView().requireViewById<GraffitiPaletteView>(R.id.graffitiPalette).toJson()
        param.comboIndex = comboIndex
        param.timestamp = totalCost
        param.callback = rewardCallback
        param.tips = tips

        giftRewardManager.rewardGift(param)
    }

    /**
     * Shown only while attached to an activity. The positive button runs function; the negative
     * button only closes.
     */
    private fun rewardErrorDialog(@StringRes resId: Int, function: () -> Unit) {
        if (null != activity) {
            LuxAlertDialog.Builder(activity!!).setMessage(activity!!.getString(resId))
                    .setPositiveButton(activity!!.getString(R.string.live_sure_text), DialogInterface.OnClickListener { dialog, which ->
                        function()
                        AutoTrackerHelper.onDialogClick(dialog, which)
                    })
                    .setNegativeButton(activity!!.getString(R.string.live_cancel_text), null).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds after the view is created, when the fragment's dialog exists, so onShow can relay
        // to showCallback.
        bindOnShowListener(true)
    }

    fun setShowCallback(block: () -> Unit) {
        this.showCallback = block
    }

    fun setDismissCallback(callback: (rewardSuccess: Boolean) -> Unit) {
        this.dismissCallback = callback
    }

    private fun bindOnShowListener(bind: Boolean) {
        // Passing false removes this fragment as the show listener.
        dialog?.setOnShowListener(if (bind) this else null)
    }

    override fun onShow(dialog: DialogInterface?) {
        showCallback?.invoke()
    }

    /**
     * Resizes the window to the full screen size on every start. Without a dialog window, nothing
     * happens.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return

        val params = window.attributes
        params.height = LuxScreenUtil.getScreenHeight()
        params.width = LuxScreenUtil.getScreenWidth()
        window.attributes = params
    }

    val heightRatio: Float = 0.6f

    val bottomOffset: Int = 80

    /**
     * Undoes the show listener and the account listener added in loadBalance, then releases the
     * reward manager.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bindOnShowListener(false)
        registerAccountListener(false)
        giftRewardManager.release()
    }

    /**
     * Updates that arrive while the fragment is not added are skipped, because the update methods
     * call requireView.
     */
    private val accountListener: IAccountServiceListener = object : IAccountServiceListener {
        override fun onAccountInfoUpdate(accountInfo: AccountInfo) {

            if (!isAdded) {
                return
            }

            updateDiamondText(accountInfo.balance)
            updateFirstRecharge(accountInfo.isFirstRecharge)
            updateCurrencyTip(accountInfo)
        }
    }

    /**
     * Success sets rewardSuccess to false and dismisses. Failures go to handleRewardFailure.
     * Results that arrive after detachment are ignored.
     */
    private val rewardCallback: RewardGiftCallback = object : RewardGiftCallback {
        override fun onReward(result: RewardCallBackResult) {
            if (!isAdded) {
                return
            }

            when (result.rewardResult) {
                is RewardResult.RewardSuccess -> {
                    rewardSuccess = false
                    dismiss()
                }
                is RewardResult.RewardFailure -> handleRewardFailure(result)
            }
        }
    }

    private fun handleRewardFailure(rewardCallBackResult: RewardCallBackResult) {
        // The cast holds because rewardCallback calls this only for RewardFailure. Codes not
        // listed below do nothing.
        val result = (rewardCallBackResult.rewardResult as RewardResult.RewardFailure).result
        when (result.code) {
            "8012" -> {
                requireView().requireViewById<GraffitiPaletteView>(R.id.graffitiPalette).clearAll()
                LuxToast.show(result.msg)
                reloadGifts()
            }
            //批量礼物个数确认
            "8020" -> {
                showGiftCountConfirm()
            }
            //余额不足
            "8500" -> {
                LuxToast.show(result.msg)
                LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            }
            "8501" -> {
                //首充
                LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, result.ext))
            }
            "9012" -> {
                // After the limit check passes, the reward is resent with comboIndex 0 and the
                // returned traceId as tips.
                checkLimitConsumption(result.ext, { traceId ->
                    sendReward(comboIndex = 0, tips = traceId)
                })
            }
        }
    }

    /**
     * Confirming resends with comboIndex 8020; NumberUtils.toInt parses the string and would give
     * 0 on failure.
     */
    private fun showGiftCountConfirm() {
        rewardErrorDialog(R.string.live_reward_gift_count_tip) {
            //发起打赏
            sendReward(comboIndex = NumberUtils.toInt("8020"))
        }
    }

    /**
     * Adds or removes the same listener instance. loadBalance adds it and onDestroyView removes
     * it.
     */
    fun registerAccountListener(register: Boolean) {
        if (register) {
            ProviderServiceUtil.accountInfoService.addListener(accountListener)
        } else {
            ProviderServiceUtil.accountInfoService.removeListener(accountListener)
        }
    }

    /**
     * Skipped when the fragment is not added. It runs from initView and after failure code 8012.
     */
    fun reloadGifts() {
        if (!isAdded) {
            return
        }
        loadGiftList()
    }
}
