/*
 * Shows a paged list of interaction notifications for one fixed IM session, with a toolbar switch
 * for that session's reminders. initView wires the list: SmartRecycleView pulls pages through
 * fetchInteractMessages, binds each row in convertItem, and passes the loaded data to a listener.
 * That listener also moves dividerPosition, and the shared item decoration reads it to draw a
 * header after the unread rows. loadData observes RemindViewModel for the unread badge and setting
 * results, and both paths end in updateRemindState. initView must run before loadData, because
 * updateRemindState uses the lateinit noticeItem.
 */
package com.bx.im.notify

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.SparseArray
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.util.IMSettingsManager
import com.bx.baseim.util.IMUnreadHelper
import com.bx.baseim.util.SettingResult
import com.bx.baseim.view.UnreadTextView
import com.bx.bxui.common.IconfontTextView
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForFragment
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.list.adapter.OnItemChildClickListener
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.utils.BussinessUtil
import com.bx.im.R
import com.bx.im.model.InteractMessage
import com.bx.im.repository.IMApi
import com.bx.im.view.IMMarginImageSpan
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.base.state.BaseEmptyState
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResDimen
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * Each AppMethodBeat.i call in this class is paired with an AppMethodBeat.o call carrying the same
 * number, and early returns close their own pair.
 */
class InteractMessageFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(messageTitle: String?): InteractMessageFragment {
            AppMethodBeat.i(48824);
            val fragment = InteractMessageFragment()
            val bundle = Bundle()
            bundle.putString("messageTitle", messageTitle)
            fragment.arguments = bundle
            AppMethodBeat.o(48824);
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.a
    override fun shouldShowToolbar(): Boolean = false
    /**
     * Created on first access and scoped to this fragment. The session id is set once here and
     * matches the id whose unread count the data listener clears on refresh.
     */
    private val viewModel: RemindViewModel by lazy {
        AppMethodBeat.i(48852);
        val remindViewModel = ViewModelProvider(this).get(RemindViewModel::class.java)
        remindViewModel.sessionId = "230_230000003"
        AppMethodBeat.o(48852);
        return@lazy remindViewModel
    }
    /**
     * Must be assigned in initView before updateRemindState runs, or the lateinit access throws.
     */
    private lateinit var noticeItem: ToolbarItem

    /**
     * Sends the tracking event on an io thread rather than the caller's. The Flowable emits one
     * Unit and completes unless the subscriber has already cancelled. Its subscription is handed
     * to addDisposable.
     */
    fun analyticUpload(map: MutableMap<String, String>, elementId: String) {
        AppMethodBeat.i(48869);
        addDisposable(
            Flowable.create(FlowableOnSubscribe<Unit> {
                AppMethodBeat.i(48825);
                AliyunAnalyticUtils.trackEventWithProps(
                    "PageId-9F62AFB4",
                    elementId,
                    map
                )
                if (!it.isCancelled) {
                    it.onNext(Unit)
                    it.onComplete()
                }
                AppMethodBeat.o(48825);
            }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe()
        )
        AppMethodBeat.o(48869);
    }

    /**
     * Adapter position of the row that gets the header below it, or -1 for no header. It is
     * rewritten only by the data-loaded listener in initView.
     */
    private var dividerPosition = -1
    /**
     * Created lazily, so one instance exists per fragment, and initView adds it only while the
     * list has no decoration. Rows other than the last get a 1px divider that starts 72dp in, and
     * the dividerPosition row gets a 32dp header band instead.
     */
    private val itemDecoration: RecyclerView.ItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            val headerHeight = LuxScreenUtil.dp2px(32f)
            private val dividerHeight = 1
            val headerText = "以下为历史消息"
            private val headerTextMargin = LuxScreenUtil.dp2px(12f).toFloat()
            private val dividerStartX = LuxScreenUtil.dp2px(72f).toFloat()
            val headerTextPaint: Paint =
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = getResColor(R.color.J)
                    textSize = getResDimen(R.dimen.m)
                }
            private val headerBackgroundPaint: Paint =
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = getResColor(R.color.b)
                }
            private val dividerPaint: Paint =
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = getResColor(R.color.b)
                }
            /**
             * Baseline offset that centres the header text in the band below the row. For example,
             * with headerHeight 96px, descent 8 and bottom minus top 40, it gives 48 - 8 + 20 =
             * 60px below the child's bottom.
             */
            private val textY: Float by lazy {
                AppMethodBeat.i(48844);
                headerTextPaint.measureText(headerText)
                val fontMetrics = headerTextPaint.getFontMetrics()
                val textY =
                    (headerHeight / 2).toFloat() - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2
                AppMethodBeat.o(48844);
                return@lazy textY
            }

            /**
             * Reserves the space that onDraw paints into, as a bottom inset only. With no adapter
             * the item count falls back to Int.MAX_VALUE, so no row is treated as last and every
             * row gets a divider.
             */
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                AppMethodBeat.i(48847);
                val pos = parent.getChildAdapterPosition(view)
                // A header row takes the 32dp band instead of the divider, even when it is the
                // last item.
                if (dividerPosition != -1 && dividerPosition == pos) {
                    outRect[0, 0, 0] = headerHeight
                } else if (pos + 1 != (parent.adapter?.itemCount ?: Int.MAX_VALUE)) {
                    outRect[0, 0, 0] = dividerHeight
                }
                AppMethodBeat.o(48847);
            }

            /**
             * Paints only the visible children, using the same rules as getItemOffsets so each
             * drawing lands in space that was reserved for it.
             */
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                AppMethodBeat.i(48846);
                super.onDraw(c, parent, state)
                // the last adapter item gets no divider
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    // The band spans the full width from x = 0, while the plain divider below
                    // starts at dividerStartX.
                    if (dividerPosition != -1 && dividerPosition == parent.getChildAdapterPosition(child)) {
                        c.drawRect(
                            0f,
                            child.bottom.toFloat(),
                            child.right.toFloat(),
                            (child.bottom + headerHeight).toFloat(),
                            headerBackgroundPaint
                        )
                        c.drawText(
                            headerText,
                            headerTextMargin,
                            child.bottom + textY,
                            headerTextPaint
                        )
                    } else if (parent.getChildAdapterPosition(child) + 1 != (parent.adapter?.itemCount ?: Int.MAX_VALUE)) {
                        c.drawRect(
                            dividerStartX,
                            child.bottom.toFloat(),
                            child.right.toFloat(),
                            (child.bottom + dividerHeight).toFloat(),
                            dividerPaint
                        )
                    }
                }
                AppMethodBeat.o(48846);
            }
        }
    }

    /**
     * Builds the toolbar, the unread badge and the list. The order matters: noticeItem is created
     * here before loadData can call updateRemindState on it.
     */
    override fun initView() {
        AppMethodBeat.i(48855);
        super.initView()
        val messageTitle = arguments?.getString("messageTitle")
            .takeIf { !it.isNullOrEmpty() } ?: getString(R.string.T0)
        // The initial label follows the stored reminder setting. A click only asks the view model
        // to change it, and the label updates later through settingResultLiveData.
        noticeItem = ToolbarItem(
            1,
            if (IMSettingsManager.isSession230Remind()) com.bx.im.R.string.w2
            else com.bx.im.R.string.v2
        ).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppMethodBeat.i(48838);
                    toggleRemind()
                    AutoTrackerHelper.onViewLongClick(v)
                    AppMethodBeat.o(48838);
                }
            })
        }
        val mToolbar = view?.findViewById<LuxToolbar>(R.id.G6)
        if (mToolbar != null) {
            enableLeftBackForFragment(mToolbar, this)
            mToolbar.addRightItem(noticeItem)
            mToolbar.setTitle(messageTitle)
            // -0x1 is opaque white as an ARGB int, and 0 below is fully transparent.
            mToolbar.setTitleColor(-0x1)
            mToolbar.getLeftItem(0)?.setColor(-0x1)
            mToolbar.getRightItem(0)?.setColor(-0x1)
            mToolbar.setBackgroundColor(0)
        }
        LuxStatusBarHelper.setupStatusBar(getActivity());
        // Tapping the unread badge navigates back. It starts from the helper's current count, and
        // the unreadCountLiveData observer in loadData refreshes it afterwards.
        val remindTv = view?.findViewById<UnreadTextView>(R.id.u9)
        if (remindTv != null) {
            remindTv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppMethodBeat.i(48837);
                    goBack()

                    AutoTrackerHelper.onViewLongClick(v)
                    AppMethodBeat.o(48837);
                }

            });

            remindTv.setUnreadCount(IMUnreadHelper.getInstance().getUnreadCount());
        }

        (view?.findViewById<SmartRecycleView>(R.id.L6))?.apply {
            this.setBackgroundColor(Color.TRANSPARENT);
            recyclerView?.apply {
                // Guards against stacking the same decoration twice if initView runs again on this
                // view.
                if (itemDecorationCount == 0) {
                    addItemDecoration(itemDecoration)
                }
                itemAnimator = null
                setHasFixedSize(true)
            }
            setEnableLoadMore(true)
            setEnableRefresh(true)
            addItemDelegate(BaseItemDelegate<InteractMessage>(R.layout.w0) { holder, data, position ->
                AppMethodBeat.i(48830);
                convertItem(holder, data)
                AppMethodBeat.o(48830);
            })

            // Sets the empty layout for the list; when the fragment's own showEmpty is called, it
            // ignores its argument and always shows its own message and drawable.
            setEmptyLayout(R.layout.E1)

            // A whole-row click passes itemView, whose id matches neither registered child, so
            // onItemClicked falls into its scheme branch.
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(holder: BaseHolder, data: Any) {
                    AppMethodBeat.i(48831);
                    if (data is InteractMessage) {
                        onItemClicked(holder.itemView, data)
                    }
                    AppMethodBeat.o(48831);
                }
            })

            // Fires for the child views registered with addClickView in convertItem, and the
            // clicked view's id decides where onItemClicked navigates.
            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(view: View?, holder: BaseHolder, data: Any) {
                    AppMethodBeat.i(48832);
                    if (data is InteractMessage) {
                        onItemClicked(view, data)
                    }
                    AppMethodBeat.o(48832);
                }

            })

            // On refresh, the session's unread count is cleared and the header goes after the last
            // of the page's unread rows: 3 unread gives -1 + 3 = 2. On load-more, the new page's
            // unread count is added, so a second page with 2 unread moves it from 2 to 4. With no
            // unread rows it stays -1 and no header is drawn.
            setOnDataLoadedListener<InteractMessage> { data, toRefresh ->
                AppMethodBeat.i(48834);
                val mRecyclerView =
                    this@InteractMessageFragment.view?.findViewById<SmartRecycleView>(R.id.L6)
                val adapter = mRecyclerView?.adapter
                if (adapter != null) {
                    if (toRefresh) {
                        HermesSDK.getSessionManager().clearSessionUnread("230_230000003")
                        dividerPosition = -1
                        dividerPosition += countUnread(data)
                        adapter.setDataWithDiff(data)
                    } else {
                        dividerPosition += countUnread(data)
                        adapter.addData(data)
                    }
                }
                AppMethodBeat.o(48834);
            }
            // Makes the list issue its request on start, so the first page loads without a manual
            // pull.
            refreshOnStart = true

            this?.setRequest(this@InteractMessageFragment) {
                AppMethodBeat.i(48836);
                val dataFragment = this@InteractMessageFragment.fetchInteractMessages()
                AppMethodBeat.o(48836);
                dataFragment

            }
        }

        AppMethodBeat.o(48855);
    }

    /**
     * Counts only the items whose isRead is false; an empty list gives 0.
     */
    private fun countUnread(data: List<InteractMessage>) = data.count { !it.isRead }

    /**
     * Both observers are bound to this fragment's lifecycle, so they stop receiving updates when
     * it is destroyed.
     */
    override fun loadData() {
        AppMethodBeat.i(48856);
        super.loadData()

        viewModel.unreadCountLiveData.observe(this, Observer<Int> {
            AppMethodBeat.i(48839);
            AppMethodBeat.i(48840);
            view?.findViewById<UnreadTextView>(R.id.u9)?.setUnreadCount(it)
            AppMethodBeat.o(48840);
            AppMethodBeat.o(48839);
        })
        viewModel.settingResultLiveData.observe(this, Observer<SettingResult?> {
            AppMethodBeat.i(48841);
            AppMethodBeat.i(48842);
            // A result with a throwable and notify set only shows the error text, if there is one,
            // and keeps the label. A throwable without notify still goes to updateRemindState with
            // the result value.
            if (it != null) {
                if (it.throwable != null && it.notify) {
                    it.throwable!!.message?.let { message -> LuxToast.show(message) }
                } else {
                    updateRemindState(it.result, it.notify)
                }
            }

            AppMethodBeat.o(48842);
            AppMethodBeat.o(48841);
        })
        // Syncs the label with the stored setting without a toast, before any result arrives.
        updateRemindState(IMSettingsManager.isSession230Remind(), false)

        AppMethodBeat.o(48856);
    }

    /**
     * The page cursor is the list's anchor, and an empty string is sent when the view or anchor is
     * missing.
     */
    private fun fetchInteractMessages(): Flowable<*> {
        AppMethodBeat.i(48860);
        val recycleView = view?.findViewById<SmartRecycleView>(R.id.L6)
        val anchor = recycleView?.anchor ?: ""
        val observable = IMApi
            .getInteractMessages(anchor)
        AppMethodBeat.o(48860);
        return observable
    }

    @SuppressLint("SetTextI18n")
    private fun convertItem(holder: BaseHolder, data: InteractMessage) {
        AppMethodBeat.i(48865);
        // Registering these two children routes their taps to the child-click listener instead of
        // the row click.
        holder.getView<View>(R.id.La)?.apply {
            holder.addClickView(this)
        }
        holder.getView<View>(R.id.Na)?.apply {
            holder.addClickView(this)
        }

        holder.getView<YppImageView>(R.id.b3)?.apply {
            setPlaceholderResource(R.drawable.G0)
            loadUrl(data.avatar)
        }

        holder.getView<TextView>(R.id.K8)?.apply {
            // Shows the first nickname, or an empty string for a null or empty list.
            val firstNickname =
                data.nicknameList.let { if (it.isNullOrEmpty()) "" else it[0] }
            text = firstNickname
        }

        holder.getView<TextView>(R.id.J8)?.apply {
            if (data.isMerge) {
                text = " 等${data.mergeCount}人"
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        holder.getView<IconfontTextView>(R.id.F8)?.apply {
            visibility = if (data.isMerge) View.VISIBLE else View.GONE
        }

        // The preview shows for itemType 1 or 2, or for any item with a non-empty image.
        holder.getView<YppImageView>(R.id.l3)?.apply {
            if (data.itemType == 1 ||
                data.itemType == 2 ||
                data.image.isNullOrEmpty()
                    .not()
            ) {
                visibility = View.VISIBLE
                setPlaceholderResource(R.drawable.F0)
                loadUrl(data.image)
                if (data.itemType == 2) {
                    holder.getView<YppImageView>(R.id.N3)?.apply {
                        this.visibility = View.VISIBLE
                        loadResource(R.drawable.A)
                    }

                } else {
                    holder.getView<YppImageView>(R.id.N3)?.apply {
                        this.visibility = View.GONE
                    }
                }
            } else {
                holder.getView<YppImageView>(R.id.N3)?.apply {
                    this.visibility = View.GONE
                }
                visibility = View.GONE
            }
            // Runs after the branches above and sets N3 again from itemType alone, so N3 ends up
            // visible only for itemType 2.
            holder.getView<YppImageView>(R.id.N3)
                ?.apply {
                    visibility =
                        if (data.itemType == 2) View.VISIBLE else View.GONE
                }
        }
        holder.getView<TextView>(R.id.R7)
            ?.apply {
                text = data.contentText
            }

        holder.getView<TextView>(R.id.O7)
            ?.apply {
                // A null or empty result hides the line, so rows without interaction text take no
                // space.
                val interText = buildInteractText(context, data)
                if (interText == null || interText.isEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE;
                    text = interText;
                }
            }

        holder.getView<TextView>(R.id.o9)?.apply {
            text = data.timeDesc
        }
        AppMethodBeat.o(48865);
    }

    /**
     * Caches one drawable per currency type. Because each type holds one instance, every row
     * showing that type shares the same drawable and bounds.
     */
    private val drawableMap by lazy {
        AppMethodBeat.i(48827);
        val map = SparseArray<Drawable>(2)
        AppMethodBeat.o(48827);
        return@lazy map
    }
    /**
     * Returns null for a null type. Types 0 and 1 map to drawables sized to a 14dp square and
     * cached on first use. Any other type resolves to resId 0, so it gets null and is not cached,
     * and the lookup repeats on the next call.
     */
    private fun getTypeDrawable(context: Context, type: Int?): Drawable? {
        AppMethodBeat.i(48867);
        if (type == null) {
            AppMethodBeat.o(48867);
            return null
        }
        return drawableMap[type].run {
            if (this == null) {
                val resId = when (type) {
                    0 -> R.drawable.z
                    1 -> R.drawable.H0
                    else -> 0
                }
                val drawable = if (resId != 0) {
                    context.resources.getDrawable(resId).apply {
                        setBounds(0, 0, LuxScreenUtil.dp2px(14f), LuxScreenUtil.dp2px(14f))
                    }
                } else {
                    null
                }
                if (drawable != null) {
                    drawableMap.put(type, drawable)
                }
                drawable
            } else {
                this
            }
        }.also {
            AppMethodBeat.o(48867);
        }
    }

    private fun buildInteractText(context: Context, data: InteractMessage): CharSequence? {
        AppMethodBeat.i(48868);
        // For type 6, builds the text, a full-width bracket, an optional currency icon span, the
        // gift price and a closing bracket. With currency 0 and price "10", the result is the
        // interact text followed by "（", the icon, "10" and "）". An unknown currency drops the
        // icon and gives the text followed by "（10）". Other types return interactText as is, which
        // may be null.
        return if (data.type == 6) {
            SpannableStringBuilder(data.interactText).append("（").also {
                val currencyIcon = getTypeDrawable(context, data.currencyType)
                if (currencyIcon != null) {
                    // The "*" is a one-character placeholder whose whole length is covered by the
                    // image span, so the icon is drawn in its place.
                    val ss = SpannableString("*").apply {
                        setSpan(
                            IMMarginImageSpan(
                                currencyIcon,
                                -100,
                                LuxScreenUtil.dp2px(2f),
                                LuxScreenUtil.dp2px(2f)
                            ),
                            0,
                            length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    it.append(ss)
                }
                it.append(data.giftPrice).append("）")
            }
        } else {
            data.interactText
        }.also {
            AppMethodBeat.o(48868);
        }
    }

    /**
     * Merged items use mergeScheme when it is usable; otherwise scheme is used, and if neither is
     * usable nothing happens.
     */
    private fun openScheme(model: InteractMessage) {
        AppMethodBeat.i(48864);
        if (model.isMerge && BussinessUtil.isUsefulString(model.mergeScheme)) {
            ARouter.getInstance().build(model.mergeScheme).navigation(activity)
        } else {
            if (BussinessUtil.isUsefulString(model.scheme)) {
                ARouter.getInstance().build(model.scheme).navigation(activity)
            }
        }
        AppMethodBeat.o(48864);
    }

    /**
     * Used for the La child. A usable mergeScheme wins for merged items. Otherwise a non-empty
     * fromUid opens that user's home page, and only an item without fromUid falls back to scheme.
     */
    private fun openMessageTarget(model: InteractMessage) {
        AppMethodBeat.i(48863);
        if (model.isMerge && BussinessUtil.isUsefulString(model.mergeScheme)) {
            ARouter.getInstance().build(model.mergeScheme).navigation(activity)
        } else {
            val fromUid = model.fromUid
            if (fromUid.isNullOrEmpty()) {
                if (BussinessUtil.isUsefulString(model.scheme)) {
                    ARouter.getInstance().build(model.scheme).navigation(activity);
                }
            } else {
                // Unlike the other routes, this one navigates without passing the activity.
                ARouter.getInstance().build("/user/userHomePage").withString("uid", model.fromUid)
                    .navigation();
            }
        }

        AppMethodBeat.o(48863);
    }

    /**
     * Does nothing, tracking included, once the fragment is detached or no view was given.
     * Otherwise it routes by the clicked view's id and then records one click event.
     */
    private fun onItemClicked(view: View?, model: InteractMessage) {
        AppMethodBeat.i(48862);
        if (activity == null || !isAdded || view == null) {
            AppMethodBeat.o(48862);
            return
        }
        when (view.id) {
            R.id.La -> {
                openMessageTarget(model);
            }
            R.id.Na -> {
                openScheme(model);
            }
            else -> {
                if (BussinessUtil.isUsefulString(model.scheme)) {
                    ARouter.getInstance().build(model.scheme).navigation(activity);
                }
            }
        }

        val params = mutableMapOf<String, String>().apply {
            this["type"] = "dynamic"
        }
        analyticUpload(params, "ElementId-HHGBD5A7")
        AppMethodBeat.o(48862);
    }

    /**
     * Reads the stored setting and asks the view model for its opposite. The event logs the
     * requested state as "1" or "0", not the outcome, and the label changes only when
     * settingResultLiveData reports back.
     */
    private fun toggleRemind() {
        AppMethodBeat.i(48857);
        val enabled = !IMSettingsManager.isSession230Remind()
        viewModel.updateRemind(enabled)
        val params = mutableMapOf<String, String>().apply {
            this["status"] = if (enabled) "1" else "0"
        }
        analyticUpload(params, "ElementId-GA934GBB")
        AppMethodBeat.o(48857);
    }

    /**
     * Sets the toolbar label from the state. The toast, whose text also depends on the state, is
     * shown only when notify is true, as for a user-driven change.
     */
    private fun updateRemindState(remindEnable: Boolean, notify: Boolean) {
        AppMethodBeat.i(48858);
        val remind = if (remindEnable) R.string.w2
        else R.string.v2
        noticeItem.setText(getString(remind))
        if (notify) {
            val toast = if (remindEnable) R.string.x0 else R.string.w0
            LuxToast.show(getString(toast))
        }
        AppMethodBeat.o(48858);
    }

    /**
     * Ignores emptyMo and always shows the fragment's own message and drawable.
     */
    override fun showEmpty(emptyMo: BaseEmptyState.BaseEmptyMo?) {
        AppMethodBeat.i(48859);
        showState(BxEmptyState.BxEmptyMo(getString(com.bx.im.R.string.g2), R.drawable.N0))
        AppMethodBeat.o(48859);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(48880);
        super.onDestroyView()
        AppMethodBeat.o(48880);
    }
}
