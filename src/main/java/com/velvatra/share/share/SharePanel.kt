/*
 * Shows a bottom-sheet share dialog with up to three horizontal rows (user targets, third-party
 * share channels and config actions) and an optional cancel button. A chained Builder collects
 * items, colors, texts and listeners. build2 hands that Builder itself to the panel, which copies
 * its values into its own fields only when onViewReady runs. onViewReady then styles the title,
 * cancel button and background, hides each row whose list is empty and binds each non-empty row
 * through its own adapter. Click handlers notify the configured listeners and normally dismiss the
 * panel, and a third-party click may also route to a share page unless a callback intercepts it.
 * Window gravity and dimming are applied separately in onWindowConfigured.
 */
package com.velvatra.share.share

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.environment.EnvironmentService
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.bottomPadding
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.LuxOnlinePoint
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.share.R
import com.velvatra.share.share.callback.YppShareService
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.ShareUserItemBean
import com.velvatra.share.share.model.threepart.ThreePartDataCreator
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ListUtils

/**
 * 分享面板
 */
open class SharePanel(val builder: Builder? = null) : LuxBaseDialogFragment() {
    /**
     * Panel state mirrors the Builder field by field. These defaults (0, empty lists, null texts)
     * stay only when the panel was created without a Builder, because otherwise onViewReady
     * overwrites them all.
     */
    private var bgColor = 0
    private var buttonGradientColor = 0
    /**
     * The panel keeps its own list instances. onViewReady clears them and refills them from the
     * Builder, so they hold the same elements in separate lists.
     */
    private var threePartItems: MutableList<ShareItemBean> = mutableListOf()
    private var configItems: MutableList<ShareItemBean> = mutableListOf()
    private var userItems: MutableList<ShareUserItemBean> = mutableListOf()
    private var title: String? = null
    private var cancelText: String? = null
    private var shareModel: ShareModel? = null
    private var threePartListener: OnThreePartItemClickListener? = null
    private var threePartListener2: OnThreePartItemClickListener2? = null
    private var threePartClickCallback: OnThreePartClickCallback? = null
    private var configListener: OnConfigItemClickListener? = null
    private var configListener2: OnConfigItemClickListener2? = null
    private var userListener: OnUserItemClickListener? = null
    private var cancelListener: OnCancelClickListener? = null
    private var titleColor = 0
    private var cancelTextColor = 0
    private var dividerColor = 0
    private var itemTextColor = 0
    private var itemTextSize = 0
    private var showCancelButton = true
    private var titleHidden = false
    /**
     * Null means onWindowConfigured leaves the window's dim amount as it is.
     */
    private var dimAmount: Float? = null

    /**
     * 点击回调接口
     */
    interface OnCancelClickListener {
        fun onClick()
    }

    interface OnThreePartItemClickListener {
        fun onThreePartItemClick(model: ShareItemBean?)
    }

    /**
     * Positional variant of the item listener. When both listeners are set, the third-party click
     * handler calls both, this one second.
     */
    interface OnThreePartItemClickListener2 {
        fun onThreePartItemClickWithPosition(model: ShareItemBean?, position: Int)
    }

    interface OnConfigItemClickListener {
        fun onConfigItemClick(model: ShareItemBean?)
    }

    /**
     * The position is the clicked index in the user row's adapter data.
     */
    interface OnUserItemClickListener {
        fun onUserItemClick(model: ShareUserItemBean?, position: Int)
    }

    interface OnConfigItemClickListener2 {
        fun onConfigItemClickWithPosition(model: ShareItemBean?, position: Int)
    }

    /**
     * The result only decides whether the default routing runs. The plain third-party listeners
     * are notified whichever value it returns.
     */
    interface OnThreePartClickCallback {
        /**
         * 点击回调
         *
         * @return true 拦截跳转，自己处理业务
         * false 不拦截，走默认逻辑
         */
        fun onThreePartClick(model: ShareItemBean?, position: Int): Boolean
    }

    /**
     * Fluent configuration holder. Each setter except setTitleHidden returns the Builder for
     * chaining, and the panel reads the values back through the getters in onViewReady.
     */
    class Builder(val shareModel: ShareModel?) {
        private var dimAmount: Float? = null
        /**
         * Starts with ThreePartDataCreator's default items. setThreePartItems,
         * setThreePartChannels and useDefaultThreePart each overwrite this row, so whichever of
         * them is called last decides what the row shows.
         */
        private var threePartItems: MutableList<ShareItemBean> =
            ThreePartDataCreator.buildDefaultShareItems(false)
        private var configItems: MutableList<ShareItemBean> = mutableListOf()
        private var userItems: MutableList<ShareUserItemBean> = mutableListOf()
        /**
         * The default title is also the exact text onViewReady compares against when it decides
         * whether to swap the title for "更多".
         */
        private var title = "分享到"
        private var cancelText = "取消"

        /**
         * Read only by useDefaultThreePart, which skips the rebuild for negative values.
         */
        private var dataType = 1
        private var threePartListener: OnThreePartItemClickListener? = null
        private var threePartListener2: OnThreePartItemClickListener2? = null
        private var configListener: OnConfigItemClickListener? = null
        private var configListener2: OnConfigItemClickListener2? = null
        private var userListener: OnUserItemClickListener? = null
        private var cancelListener: OnCancelClickListener? = null
        private var threePartClickCallback: OnThreePartClickCallback? = null
        /**
         * Default colors are resolved once, when the Builder is constructed.
         */
        private var titleColor = getColor(R.color.share_title_color)
        private var cancelTextColor = getColor(R.color.share_text_color)
        private var bgColor = getColor(R.color.share_panel_bg)
        private var buttonGradientColor = getColor(R.color.share_button_color)
        private var dividerColor = getColor(R.color.share_divider_color)
        private var itemTextColor = getColor(R.color.share_text_color)
        /**
         * Label size applied in dip units by all three adapters.
         */
        private var itemTextSize = 12
        private var showCancelButton = true
        private var titleHidden: Boolean = false

        /**
         * 面板配置构造器
         */
        init {
            AppMethodBeat.i(4803)
            AppMethodBeat.o(4803)
        }

        /**
         * 按数据类型构造默认分享数据
         */
        fun useDefaultThreePart(): Builder {
            // Unlike the other item setters, this replaces the list reference with the list
            // returned by addTimelineAt instead of refilling the existing list.
            AppMethodBeat.i(4800)
            if (dataType >= 0) {
                threePartItems = ThreePartDataCreator.addTimelineAt(dataType)
            }
            AppMethodBeat.o(4800)
            return this
        }

        /**
         * 配置面板
         */
        fun build2(): SharePanel {
            AppMethodBeat.i(4802)
            // The panel keeps this Builder and reads it only in onViewReady, so setters called
            // after build2 but before the view is ready still apply.
            val panel = SharePanel(this)
            AppMethodBeat.o(4802)
            return panel
        }

        /**
         * 按渠道列表生成第三方分享条目
         */
        fun setThreePartChannels(channels: List<String>?): Builder {
            AppMethodBeat.i(4801)
            // A null list leaves the current items unchanged. An empty list clears the row, and
            // onViewReady then hides it.
            if (channels != null) {
                threePartItems.clear()
                threePartItems.addAll(ThreePartDataCreator.createShareItems(channels))
            }
            AppMethodBeat.o(4801)
            return this
        }

        fun setCancelListener(listener: OnCancelClickListener?): Builder {
            cancelListener = listener
            return this
        }

        fun setConfigListener(listener: OnConfigItemClickListener?): Builder {
            configListener = listener
            return this
        }

        fun setConfigListener2(listener: OnConfigItemClickListener2?): Builder {
            configListener2 = listener
            return this
        }

        fun setThreePartClickCallback(callback: OnThreePartClickCallback?): Builder {
            threePartClickCallback = callback
            return this
        }

        fun setThreePartListener(listener: OnThreePartItemClickListener?): Builder {
            threePartListener = listener
            return this
        }

        fun setThreePartListener2(listener: OnThreePartItemClickListener2?): Builder {
            threePartListener2 = listener
            return this
        }

        fun setConfigItems(list: List<ShareItemBean>?): Builder {
            AppMethodBeat.i(4798)
            // Same null and empty rules as the channel setter: null keeps the current config
            // items, and an empty list leaves the config row and its divider hidden.
            if (list != null) {
                configItems.clear()
                configItems.addAll(list)
            }
            AppMethodBeat.o(4798)
            return this
        }

        fun setThreePartItems(list: List<ShareItemBean>?): Builder {
            AppMethodBeat.i(4797)
            if (list != null) {
                threePartItems.clear()
                threePartItems.addAll(list)
            }
            AppMethodBeat.o(4797)
            return this
        }

        fun setBgColor(@ColorInt color: Int): Builder {
            bgColor = color
            return this
        }

        fun setButtonGradientColor(@ColorInt color: Int): Builder {
            buttonGradientColor = color
            return this
        }

        /**
         * A null argument keeps the previous title, so getTitle never returns null.
         */
        fun setTitle(title: String?): Builder {
            if (title != null) {
                this.title = title
            }
            return this
        }

        fun setTitleColor(@ColorInt titleColor: Int): Builder {
            this.titleColor = titleColor
            return this
        }

        /**
         * 取消文字颜色
         */
        fun setCancelTextColor(@ColorInt cancelTextColor: Int): Builder {
            this.cancelTextColor = cancelTextColor
            return this
        }

        fun setDividerColor(@ColorInt dividerColor: Int): Builder {
            this.dividerColor = dividerColor
            return this
        }

        /**
         * Returns nothing, so it cannot sit in a chain. A hidden title also hides the config
         * divider in onViewReady.
         */
        fun setTitleHidden(hidden: Boolean) {
            titleHidden = hidden
        }

        fun isTitleHidden(): Boolean {
            return titleHidden
        }

        fun getBgColor(): Int {
            return bgColor
        }

        fun getDimAmount(): Float? {
            return dimAmount
        }

        fun getButtonGradientColor(): Int {
            return buttonGradientColor
        }

        fun getCancelListener(): OnCancelClickListener? {
            return cancelListener
        }

        fun getCancelText(): String {
            return cancelText
        }

        fun getCancelTextColor(): Int {
            return cancelTextColor
        }

        fun getConfigListener(): OnConfigItemClickListener? {
            return configListener
        }

        fun getConfigListener2(): OnConfigItemClickListener2? {
            return configListener2
        }

        /**
         * Returns the Builder's own list rather than a copy. onViewReady copies its elements into
         * the panel's list.
         */
        fun getConfigItems(): List<ShareItemBean> {
            return configItems
        }

        fun getDividerColor(): Int {
            return dividerColor
        }

        fun getItemTextColor(): Int {
            return itemTextColor
        }

        fun getItemTextSize(): Int {
            return itemTextSize
        }

        fun isShowCancelButton(): Boolean {
            return showCancelButton
        }

        fun getThreePartClickCallback(): OnThreePartClickCallback? {
            return threePartClickCallback
        }

        fun getThreePartListener(): OnThreePartItemClickListener? {
            return threePartListener
        }

        fun getThreePartListener2(): OnThreePartItemClickListener2? {
            return threePartListener2
        }

        fun getThreePartItems(): List<ShareItemBean> {
            return threePartItems
        }

        fun getTitle(): String {
            return title
        }

        fun getTitleColor(): Int {
            return titleColor
        }

        fun getUserListener(): OnUserItemClickListener? {
            return userListener
        }

        fun getUserItems(): List<ShareUserItemBean> {
            return userItems
        }
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.share_panel

    override fun onViewReady(view: View) {
        AppMethodBeat.i(4870)
        // 取数据
        builder?.let {
            threePartItems.clear()
            threePartItems.addAll(it.getThreePartItems())
            configItems.clear()
            configItems.addAll(it.getConfigItems())
            userItems.clear()
            userItems.addAll(it.getUserItems())
            title = it.getTitle()
            cancelText = it.getCancelText()
            shareModel = it.shareModel
            threePartListener = it.getThreePartListener()
            threePartListener2 = it.getThreePartListener2()
            threePartClickCallback = it.getThreePartClickCallback()
            configListener = it.getConfigListener()
            configListener2 = it.getConfigListener2()
            userListener = it.getUserListener()
            cancelListener = it.getCancelListener()
            titleColor = it.getTitleColor()
            cancelTextColor = it.getCancelTextColor()
            bgColor = it.getBgColor()
            buttonGradientColor = it.getButtonGradientColor()
            dividerColor = it.getDividerColor()
            itemTextColor = it.getItemTextColor()
            itemTextSize = it.getItemTextSize()
            showCancelButton = it.isShowCancelButton()
            titleHidden = it.isTitleHidden()
            dimAmount = it.getDimAmount()
        }
        // The title becomes "更多" only when all three conditions hold: appId equals "110", there
        // are no third-party items, and the title is still exactly "分享到". For example, a custom
        // title or a single default channel keeps the title unchanged.
        val appId: String? = EnvironmentService.getInstance().appId
        if (TextUtils.equals(
                appId,
                "110"
            ) && ListUtils.isEmpty(threePartItems) && TextUtils.equals("分享到", title)
        ) {
            title = "更多"
        }
        // 标题

        title?.let {
            getView()?.findViewById<TextView?>(R.id.tv_title)?.apply {
                text = it
            }
            getView()?.findViewById<TextView?>(R.id.tv_title)?.apply {
                setTextColor(titleColor)
            }
        }

        // Visibility is set in both branches, so it always follows titleHidden whatever the layout
        // declares.
        if (titleHidden) {
            getView()?.findViewById<TextView?>(R.id.tv_title)?.visibility = View.GONE
        } else {
            getView()?.findViewById<TextView?>(R.id.tv_title)?.visibility = View.VISIBLE
        }

        // 取消按钮
        if (showCancelButton) {
            getView()?.findViewById<Button?>(R.id.btn_cancel)?.visibility = View.VISIBLE
            getView()?.findViewById<LinearLayout?>(R.id.ll_panel)?.apply {
                bottomPadding = 0
            }
            // Text, color and gradient are applied only when cancelText is non-null, which is the
            // case whenever a Builder was supplied.
            cancelText?.let {
                getView()?.findViewById<LuxButton?>(R.id.btn_cancel)?.apply {
                    text = it
                }
                getView()?.findViewById<LuxButton?>(R.id.btn_cancel)?.apply {
                    setTextColor(cancelTextColor)
                }

                // setButtonColor takes an array, so a one-element array carries
                // buttonGradientColor alone.
                getView()?.findViewById<LuxButton?>(R.id.btn_cancel)
                    ?.setButtonColor(Array(1) { buttonGradientColor }.toIntArray())
            }

        } else {
            getView()?.findViewById<LinearLayout?>(R.id.ll_panel)?.apply {
                bottomPadding = dpToPx(20)
            }
            getView()?.findViewById<Button?>(R.id.btn_cancel)?.visibility = View.GONE
        }
        // Dividers are colored even when the row logic below hides them.
        getView()?.findViewById<View?>(R.id.divider_user)?.setBackgroundColor(dividerColor)
        getView()?.findViewById<View?>(R.id.divider_config)?.setBackgroundColor(dividerColor)

        // 背景色
        getView()?.findViewById<LinearLayout?>(R.id.ll_panel)?.setBackground(
            LuxShapeBuilder().apply {
                corner(0, dpToPxFloat(16))
                corner(1, dpToPxFloat(16))
                solid(bgColor)

            }.build()
        )

        // user list
        if (!ListUtils.isEmpty(userItems)) {
            getView()?.findViewById<RecyclerView?>(R.id.list_user)?.visibility = View.VISIBLE
            getView()?.findViewById<View?>(R.id.divider_user)?.visibility = View.VISIBLE
            val adapter = UserAdapter(itemTextColor, itemTextSize)
            getView()?.findViewById<RecyclerView?>(R.id.list_user)?.run {
                layoutManager = LinearLayoutManager(
                    requireView().findViewById<RecyclerView>(R.id.list_threepart)!!.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                this.adapter = adapter
                ensureItemDecoration(this)
            }
            // The adapters are typed on Any?, so the typed list is cast here and each click
            // handler casts items back when reading them.
            adapter.setNewData(userItems as MutableList<Any?>)
            // The user listener fires only for an in-range, non-null item. The panel still
            // dismisses on every user-row click, including clicks at out-of-range positions.
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder?>, view: View, i: Int) {
                    AppMethodBeat.i(4828)
                    val data = adapter.data
                    if (ListUtils.isInRange(data, i)) {
                        val item = data[i] as ShareUserItemBean?
                        if (item != null) {
                            userListener?.onUserItemClick(item, i)
                        }
                    }
                    dismiss()
                    AppMethodBeat.o(4828)
                }
            })
        } else {
            getView()?.findViewById<RecyclerView?>(R.id.list_user)?.visibility = View.GONE
            getView()?.findViewById<View?>(R.id.divider_user)?.visibility = View.GONE
        }

        // 三方
        if (!ListUtils.isEmpty(threePartItems)) {
            getView()?.findViewById<RecyclerView?>(R.id.list_threepart)?.visibility = View.VISIBLE
            val adapter2 = ThreePartAdapter(itemTextColor, itemTextSize)
            getView()?.findViewById<RecyclerView?>(R.id.list_threepart)?.run {
                layoutManager = LinearLayoutManager(
                    requireView().findViewById<RecyclerView>(R.id.list_threepart)!!.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                this.adapter = adapter2
                ensureItemDecoration(this)
            }
            adapter2.setNewData(threePartItems as MutableList<Any?>)
            adapter2.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder?>, view: View, position: Int) {
                    AppMethodBeat.i(4859)
                    val data = adapter.data
                    // Empty data skips straight to dismiss. An out-of-range position returns early
                    // and leaves the panel open.
                    if (!data.isEmpty()) {
                        if (position < 0 || position >= data.size) {
                            AppMethodBeat.o(4859)
                            return
                        }
                        val item = data[position] as ShareItemBean?
                        if (item != null) {
                            // The clicked channel is written into the share model and pushed to
                            // YppShareService before any routing, so the routed page receives this
                            // same model with the channel set.
                            shareModel?.let { model ->
                                model.channel = item.channel
                                YppShareService.getService().updateShareModel(model)
                            }
                            // Routing to "/share/pannelactivity" happens only for channels that
                            // isSharePlatform accepts, and only when no callback is set or the
                            // callback returns false. For example, a callback returning true for a
                            // share-platform channel suppresses routing, yet both listeners below
                            // still fire and the panel still dismisses.
                            if (threePartClickCallback != null) {
                                if (!threePartClickCallback!!.onThreePartClick(item, position)) {
                                    if (ThreePartDataCreator.isSharePlatform(item.channel)) {
                                        // 第三方不拦截，需要路由
                                        ARouter.getInstance().build("/share/pannelactivity")
                                            .withSerializable("shareModel", shareModel)
                                            .navigation()
                                    }
                                }
                            } else {
                                if (ThreePartDataCreator.isSharePlatform(item.channel)) {
                                    ARouter.getInstance().build("/share/pannelactivity")
                                        .withSerializable("shareModel", shareModel).navigation()
                                }
                            }
                            threePartListener?.onThreePartItemClick(item)
                            threePartListener2?.onThreePartItemClickWithPosition(item, position)
                        }
                    }
                    dismiss()
                    AppMethodBeat.o(4859)
                }
            })
        } else {
            getView()?.findViewById<RecyclerView?>(R.id.list_threepart)?.visibility = View.GONE
        }

        // 配置
        if (!ListUtils.isEmpty(configItems)) {
            getView()?.findViewById<RecyclerView?>(R.id.list_config)?.visibility = View.VISIBLE
            // A hidden title also hides the config divider, even though the config row itself is
            // shown.
            if (titleHidden) {
                getView()?.findViewById<View?>(R.id.divider_config)?.visibility = View.GONE
            } else {
                getView()?.findViewById<View?>(R.id.divider_config)?.visibility = View.VISIBLE
            }
            val adapter1 = ConfigAdapter(itemTextColor, itemTextSize)
            getView()?.findViewById<RecyclerView?>(R.id.list_config)?.run {
                layoutManager = LinearLayoutManager(
                    requireView().findViewById<RecyclerView>(R.id.list_threepart)!!.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                this.adapter = adapter1
                visibility = if (!ListUtils.isEmpty(configItems)) View.VISIBLE else View.GONE
                ensureItemDecoration(this)
            }
            adapter1.setNewData(configItems as MutableList<Any?>)
            adapter1.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder?>, view: View, position: Int) {
                    AppMethodBeat.i(4826)
                    val data = adapter.data
                    if (!data.isEmpty()) {
                        // Follows the third-party row's rules: empty data dismisses at once, and
                        // an out-of-range position returns without dismissing. Otherwise both
                        // config listeners receive the item and its position, then the panel
                        // dismisses.
                        if (position < 0 || position >= data.size) {
                            AppMethodBeat.o(4826)
                            return
                        }
                        val item = data[position] as ShareItemBean?
                        configListener?.onConfigItemClick(item)
                        configListener2?.onConfigItemClickWithPosition(item, position)
                    }
                    dismiss()
                    AppMethodBeat.o(4826)
                }
            })
        } else {
            getView()?.findViewById<RecyclerView?>(R.id.list_config)?.visibility = View.GONE
            getView()?.findViewById<View?>(R.id.divider_config)?.visibility = View.GONE
        }
        // The cancel listener runs before dismiss, and the click is reported to AutoTrackerHelper
        // after both.
        getView()?.findViewById<LuxButton?>(R.id.btn_cancel)?.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(v: View) {
                AppMethodBeat.i(4827)
                cancelListener?.onClick()
                dismiss()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(4827)
            }
        })
        AppMethodBeat.o(4870)
    }

    /**
     * Once the activity exists, the container holding the panel's root view is painted with
     * share_window_bg. The parent is touched only when it is a View.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4879)
        super.onActivityCreated(savedInstanceState)
        view?.parent?.let { parent ->
            if (parent is View) {
                parent.setBackgroundColor(getColor(R.color.share_window_bg))
            }
        }
        AppMethodBeat.o(4879)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4881)
        super.onCreate(savedInstanceState)
        // 从保存的状态重建时直接关闭面板
        if (savedInstanceState != null) {
            dismiss()
        }
        AppMethodBeat.o(4881)
    }

    /**
     * A BottomSheetDialog with the fragment's theme is used whenever a context exists. The base
     * dialog serves only as the fallback when context is null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppMethodBeat.i(4877)
        val dialog: Dialog
        if (context != null) {
            dialog = BottomSheetDialog(context!!, theme)
            // Matches isCanceledOnTouchOutside, which also returns true.
            dialog.setCanceledOnTouchOutside(true)
            AppMethodBeat.o(4877)
            return dialog
        } else {
            dialog = super.onCreateDialog(savedInstanceState)
        }
        AppMethodBeat.o(4877)
        return dialog
    }

    override fun onWindowConfigured(window: Window?) {
        AppMethodBeat.i(4875)
        super.onWindowConfigured(window)
        if (window != null) {
            val attrs = window.attributes
            if (attrs != null) {
                // Gravity is always forced to the bottom. The dim amount is overridden only when a
                // value was supplied.
                attrs.gravity = Gravity.BOTTOM
                dimAmount?.let {
                    attrs.dimAmount = it
                }
            }

            // Assigning the attributes back is what makes the window apply the edited parameters.
            window.attributes = attrs
        }
        AppMethodBeat.o(4875)
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Adds at most one decoration: when the RecyclerView already has any decoration, nothing is
     * added, so binding the same list again does not stack decorations. The added decoration sets
     * only the bottom and right offsets, both to 0.
     */
    fun ensureItemDecoration(recyclerView: RecyclerView) {
        AppMethodBeat.i(4871)
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.bottom = 0
                    outRect.right = 0
                }
            })
        }
        AppMethodBeat.o(4871)
    }

    override fun getWindowAnimations(): Int {
        return LuxBaseDialogFragment.DEFAULT_WINDOW_ANIMATIONS
    }

    /**
     * Binds a ShareUserItemBean into item_share_user: the name's text, color and size, the
     * avatar's shape, the online point and the image. A null item leaves the row as it is.
     */
    class UserAdapter(val itemTextColor: Int, val itemTextSize: Int) :
        BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_share_user, null) {
        override fun convert(helper: BaseViewHolder, item: Any?) {
            AppMethodBeat.i(4809)
            bindUserItem(helper, item as ShareUserItemBean?)
            AppMethodBeat.o(4809)
        }

        fun bindUserItem(helper: BaseViewHolder, item: ShareUserItemBean?) {
            AppMethodBeat.i(4808)
            if (item != null) {
                val ivAvatar = helper.getView<YppImageView>(R.id.iv_icon)
                helper.setText(R.id.tv_name, item.nickname)
                helper.setTextColor(R.id.tv_name, itemTextColor)
                helper.getView<TextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemTextSize.toFloat())
                val onlinePoint = helper.getView<LuxOnlinePoint?>(R.id.online_point)
                val tvNickname: TextView? = helper.getView(R.id.tv_name)
                tvNickname?.gravity = Gravity.CENTER
                if (ivAvatar != null) {
                    // Circle avatars use shape mode 1 and online status 1 when online, 2
                    // otherwise. Every other avatar type gets status 2 and shape mode 2, plus its
                    // corner radius when that radius is positive.
                    if (item.avatarType === ShareUserItemBean.AvatarType.CIRCLE) {
                        ivAvatar.setShapeMode(1)
                        onlinePoint?.setOnlineStatus(if (!item.online) 2 else 1)
                    } else {
                        onlinePoint?.setOnlineStatus(2)
                        ivAvatar.setShapeMode(2)
                        if (item.avatarCornerRadius > 0) {
                            ivAvatar.setCornerRadius(item.avatarCornerRadius)
                        }
                    }
                    // A positive resId takes precedence over the avatar URL. Otherwise a
                    // placeholder color is set before the URL is loaded.
                    if (item.resId > 0) {
                        ivAvatar.loadResource(item.resId)
                    } else {
                        ivAvatar.setPlaceholderResource(R.color.share_button_color)
                        ivAvatar?.loadUrl(item.avatar)
                    }
                }
            }
            AppMethodBeat.o(4808)
        }

    }

    /**
     * 三方分享数据适配器
     */
    class ThreePartAdapter(val itemTextColor: Int, val itemTextSize: Int) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_share_threepart, null) {
        /**
         * The adapter holds Any? items, so each item is cast to ShareItemBean before binding.
         */
        override fun convert(helper: BaseViewHolder, item: Any?) {
            AppMethodBeat.i(4807)
            bindThreePartItem(helper, item as ShareItemBean?)
            AppMethodBeat.o(4807)
        }

        fun bindThreePartItem(helper: BaseViewHolder, item: ShareItemBean?) {
            AppMethodBeat.i(4806)
            if (item != null) {
                val ipvBadge = helper.getView<BadgeView>(R.id.badge_view)
                // The badge shows only for isYppFriends items with a non-empty bubbleBadgeTitle.
                // Both branches set visibility, so a recycled row never keeps a previous item's
                // badge.
                if (item.isYppFriends && !TextUtils.isEmpty(item.bubbleBadgeTitle)) {
                    ipvBadge.visibility = View.VISIBLE
                    ipvBadge.setBadgeText(item.bubbleBadgeTitle)
                } else {
                    ipvBadge.visibility = View.GONE
                }

                helper.getView<TextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemTextSize.toFloat())
                helper.setImageResource(R.id.iv_icon, item.resId)
                helper.setText(R.id.tv_name, item.name)
                helper.setTextColor(R.id.tv_name, itemTextColor)
            }
            AppMethodBeat.o(4806)
        }

    }

    /**
     * Binds config items much like ThreePartAdapter does, except that the badge depends on
     * badgeId.
     */
    class ConfigAdapter(val itemTextColor: Int, val itemTextSize: Int) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_share_config, null) {
        override fun convert(helper: BaseViewHolder, item: Any?) {
            AppMethodBeat.i(4805)
            bindConfigItem(helper, item as ShareItemBean?)
            AppMethodBeat.o(4805)
        }

        fun bindConfigItem(helper: BaseViewHolder, item: ShareItemBean?) {
            AppMethodBeat.i(4804)
            if (item != null) {
                helper.setImageResource(R.id.iv_icon, item.resId)
                helper.setText(R.id.tv_name, item.name)
                helper.setTextColor(R.id.tv_name, itemTextColor)
                helper.getView<TextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemTextSize.toFloat())
                val mBadgeView = helper.getView<BadgeView>(R.id.badge_view)
                // A non-empty badgeId both configures and shows the badge. An empty or null
                // badgeId hides it, which again covers recycled rows.
                if (!TextUtils.isEmpty(item.badgeId)) {
                    mBadgeView.setBadgeId(item.badgeId)
                    mBadgeView.visibility = View.VISIBLE
                } else {
                    mBadgeView.visibility = View.GONE
                }

            }
            AppMethodBeat.o(4804)
        }

    }

    companion object {}

    /**
     * Every AppMethodBeat.i in this file is paired with an AppMethodBeat.o carrying the same
     * number, including before each early return.
     */
    init {
        AppMethodBeat.i(4885)
        AppMethodBeat.o(4885)
    }
}
