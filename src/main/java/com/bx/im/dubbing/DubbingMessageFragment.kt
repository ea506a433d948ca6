package com.bx.im.dubbing

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.util.IMUnreadHelper
import com.bx.baseim.view.UnreadTextView
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.analytics.ExposureSeedListener
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForFragment
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.utils.BussinessUtil
import com.bx.im.R
import com.bx.im.model.DubbingMessageModel
import com.bx.im.repository.IMApi
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.lux.base.state.BaseEmptyState
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class DubbingMessageFragment : BXBaseFragment() {

    private var exposureSeedListener: ExposureSeedListener? = null

    private val layoutId: Int = R.layout.fragment_dubbing_message

    /**
     * setCompoundDrawables does not size the drawable itself, so bounds are set once to its
     * minimum size.
     */
    private val drawablePraise by lazy {
        getResDrawable(R.drawable.ic_praise)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        super.initView()
        // A missing or empty title falls back to the default title string.
        val title = (arguments?.getString("messageTitle")).takeUnless { it.isNullOrEmpty() }
            ?: getString(R.string.dubbing_message_title)
        view?.findViewById<LuxToolbar?>(R.id.toolbar)?.let {
            it.enableLeftBackForFragment(this)
            it.setTitle(title)
        }
        view?.findViewById<UnreadTextView?>(R.id.unreadTextView)?.let {
            it.setOnClickListener { _ ->
                // 直接返回
                goBack()
            }
            it.setUnreadCount(IMUnreadHelper.getInstance().unreadCount)
        }
        val smartRecycleView = view?.findViewById<SmartRecycleView?>(R.id.smartRecycle)
        smartRecycleView?.let {
            it.recyclerView?.let { recyclerView ->
                recyclerView.clipToPadding = false
                recyclerView.setPadding(0, 0, 0, LuxScreenUtil.dp2px(40f))
                exposureSeedListener = ExposureSeedListener(
                    recyclerView,
                    object : ExposureSeedListener.OnExposureSeedListener {
                        override fun onExposed(position: Int) {
                            // 上报上坑位曝光
                            reportExposure(position)
                        }

                        override fun onBatchExposed(ids: MutableList<Int>?): Boolean {
                            return false
                        }

                    }
                )
            }
            it.setEnableRefresh(true)
            it.setEnableLoadMore(true)
            it.addItemDelegate(BaseItemDelegate<DubbingMessageModel>(R.layout.item_dubbing_message) { holder, model, _ ->
                bindItemView(holder, model)
            })
            it.adapter.setFooter(R.layout.item_dubbing_message_footer) { holder ->
                holder.itemView.findViewById<TextView?>(R.id.footerTextView)?.text = getString(R.string.dubbing_message_footer)
            }
            it.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(holder: BaseHolder, data: Any) {
                    if (data is DubbingMessageModel) {
                        handleItemClick(data)
                    }
                }
            })
            it.setOnDataLoadedListener { list: List<DubbingMessageModel>, isRefresh: Boolean ->
                if (isRefresh) {
                    it.adapter.setData(list)
                    // A refresh means the first page is on screen, so the session's unread count
                    // is cleared here; appended pages never clear it.
                    HermesSDK.getSessionManager().clearSessionUnread("2eacb717335d4be99833d692229c0d49")
                    // The refreshed list reuses the same positions, so exposure tracking is reset
                    // to report those items again.
                    exposureSeedListener?.reset()
                } else {
                    it.adapter.addData(list)
                }
            }
            it.setPreloadThreshold(3)
            it.setRequest(this) {
                requestNotice()
            }

            // Runs last, after the request and the load handler above are bound.
            smartRecycleView?.refresh()
        }
    }

    private fun bindItemView(helper: BaseHolder, data: DubbingMessageModel) {
        helper.itemView.findViewById<YppImageView?>(R.id.avatarImageView)?.let {
            it.setPlaceholderResource(R.drawable.avatar_placeholder)
            it.setCornerRadius(LuxScreenUtil.dp2px(10f))
            it.loadUrl(data.fromAvatar)
        }
        helper.itemView.findViewById<YppImageView?>(R.id.coverImageView)?.let {
            it.setPlaceholderResource(R.drawable.cover_placeholder)
            it.setCornerRadius(LuxScreenUtil.dp2px(8f))
            it.loadUrl(data.demoCoverUrl)
        }
        helper.itemView.findViewById<TextView?>(R.id.nicknameTextView)?.let {
            it.text = data.fromNickname
        }
        helper.itemView.findViewById<TextView?>(R.id.contentTextView)?.let {
            it.setCompoundDrawables(
                null,
                null,
                if (data.showPraise) drawablePraise else null,
                null
            )
            // Status 0 uses the primary color; every other status uses the secondary one.
            it.setTextColor(
                getResColor(
                    if (data.status == 0) R.color.dubbing_content_primary else R.color.dubbing_content_secondary
                )
            )
            it.text = data.content
        }
        helper.itemView.findViewById<TextView?>(R.id.sendTimeTextView)?.let {
            it.text = data.sendTime
        }
    }

    private fun reportExposure(position: Int) {
        val seedRecycleView = view?.findViewById<SmartRecycleView?>(R.id.smartRecycle)
        val adapter = seedRecycleView?.adapter
        // Stays null once the view is gone, so nothing is reported.
        val data = if (
            seedRecycleView != null && adapter != null
        ) adapter.getItem(position) else null
        if (data is DubbingMessageModel) {
            analyticUpload(data, "ElementId-49HA648D")
        }
    }

    private fun handleItemClick(data: DubbingMessageModel) {
        // The fragment must still be attached before showing a toast or navigating.
        if (activity == null || !isAdded) return
        // 状态无效时弹出提示
        if (data.status != 1) {
            LuxToast.show(data.toast)
            return
        }
        if (BussinessUtil.isUsefulString(data.scheme)) {
            ARouter.getInstance().build(data.scheme).navigation(activity)
        }
        analyticUpload(data, "ElementId-7GD896F9")
    }

    private fun requestNotice(): Flowable<*> {
        // Falls back to an empty anchor when the view is gone.
        val anchor = view?.findViewById<SmartRecycleView?>(R.id.smartRecycle)?.anchor ?: ""
        return IMApi.getDubbingMessages(anchor)
    }

    /**
     * The passed state is ignored; the dubbing empty text and image are always shown.
     */
    override fun showEmpty(emptyMo: BaseEmptyState.BaseEmptyMo?) {
        showState(
            BxEmptyState.BxEmptyMo(
                getString(R.string.dubbing_message_empty),
                R.drawable.dubbing_message_empty
            )
        )
    }

    /**
     * The layout has its own toolbar, so the base one stays hidden.
     */
    override fun shouldShowToolbar() = false

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is dropped with the view, because its callback reads the view.
        IMUnreadHelper.getInstance().removeListener(unreadMsgCountListener)
    }

    private val unreadMsgCountListener =
        object : IMUnreadHelper.UnreadMsgCountListener {
            override fun onUnreadCountChanged(unreadCount: Int, countToShow: Int) {
                view?.findViewById<UnreadTextView?>(R.id.unreadTextView)?.setUnreadCount(unreadCount)
            }
        }

    /**
     * 上报【曝光】【点击】
     */
    private fun analyticUpload(data: DubbingMessageModel?, elementId: String) {
        if (data == null) return
        addDisposable(
            Flowable.create(
                FlowableOnSubscribe<Unit> {
                    val hashMap = HashMap<String, String>().apply {
                        // The three ids are sent only when businessData is present; the scheme is
                        // always sent, as an empty string when null.
                        data.businessData?.let { businessData ->
                            set("message_id", businessData.messageId.orEmpty())
                            set("template_id", businessData.templateId.orEmpty())
                            set("task_id", businessData.businessId.orEmpty())
                        }
                        set("scheme", data.scheme.orEmpty())
                    }
                    AliyunAnalyticUtils.trackEventWithProps("PageId-4E398BDD", elementId, hashMap)
                    // One Unit is emitted and the stream completes, so the event is tracked once
                    // per call.
                    it.onNext(Unit)
                    it.onComplete()
                },
                BackpressureStrategy.BUFFER
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
        )
    }

    companion object {
        /**
         * Lets Java callers use DubbingMessageFragment.newInstance directly.
         */
        @JvmStatic
        fun newInstance(messageTitle: String?): DubbingMessageFragment =
            DubbingMessageFragment().apply {
                arguments = Bundle().apply {
                    // A null title is stored as is; initView then uses the default title.
                    putString("messageTitle", messageTitle)
                }
            }
    }
}
