package com.ixrovio.im.notification

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.im.R
import com.ixrovio.im.event.PopStackEvent
import com.ixrovio.im.event.ToP2pChatEvent
import com.ixrovio.im.helper.MsgOperatePopupwindow
import com.ixrovio.im.helper.SimpleRequestCallback
import com.ixrovio.im.msg.RecentContactsWrapper
import com.mivomex.common.base.UniverseBaseFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.android.message.data.BlackEvent
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import org.greenrobot.eventbus.EventBus

class StrangerListRecentFragment : UniverseBaseFragment() {
    private var viewModel: StrangerViewModel? = null
    private var adapter: StrangerContactAdapter? = null
    var sessionId: String? = ""
        private set

    override fun getLayoutId(): Int {
        return R.layout.im_strange_men_fragment
    }

    override fun initData() {
        val bundle = arguments
        // sessionId ends up null when there are no arguments or the key is missing, replacing the
        // initial empty string.
        sessionId = bundle?.getString(SESSION_ID)
        viewModel = ViewModelProvider(this).get(StrangerViewModel::class.java)
        // Order matters: setupList needs viewModel already created for its contacts, and
        // observeData's observer uses the adapter that setupList builds.
        setupList()
        observeData()
        setupHeaderButton()
        setupToolbar()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // The result arrives through loadFinishedSignal, handled in observeData.
        viewModel?.refresh()
    }

    private fun setupHeaderButton() {
        val btnRight = view?.findViewById<Button>(R.id.btn_right)
        btnRight?.visibility = View.VISIBLE
        btnRight?.text = "一键已读"
        btnRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkUnreadMessages()
            }
        })
    }

    private fun setupToolbar() {
        val toolbar = requireView().requireViewById<Toolbar>(R.id.toolbar)
        toolbar.requireViewById<TextView>(R.id.txv_title).text = "陌生人消息"
        toolbar.setNavigationIcon(R.drawable.im_icon_nav_back)
        if (isEmbeddedInOtherHost) {
            // 2 = size in sp
            toolbar.requireViewById<TextView>(R.id.txv_title).setTextSize(2, 16f)
        }
    }

    private fun checkUnreadMessages() {
        IMService.getInstance().getContactManager().queryRecentContact(
            sessionId,
            object : SimpleRequestCallback<RecentContact>() {
                override fun onSuccess(iMMessage: RecentContact?) {
                    super.onSuccess(iMMessage)
                    // The confirm dialog appears only when the contact exists and has at least one
                    // unread message; a null result or a zero count ends here with a toast.
                    if (iMMessage == null || iMMessage.getUnreadCount() == 0) {
                        LuxToast.show("没有未读消息")
                        return
                    }
                    showDialog()
                }
            }
        )
    }

    private fun showDialog() {
        LuxAlertDialog.Builder(requireContext()).setTitle("是否将全部未读消息标为已读？").setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
            }
        }).setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                IMService.getInstance().getContactManager().clearUnreadCount(sessionId, SessionTypeEnum.P2P)
            }
        }
        ).show()
    }

    private fun setupList() {
        adapter = StrangerContactAdapter(viewModel?.contacts)
        requireView().requireViewById<RecyclerView>(R.id.rlStrangeList).adapter = adapter
        adapter?.setOnItemClickListener(itemClickListener)
        adapter?.setOnItemLongClickListener(longClickListener)
        setupEmptyView()
    }

    private fun setupEmptyView() {
        adapter?.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rlStrangeList))
        adapter?.setEmptyView(R.layout.im_system_notice_empty_layout)
        adapter?.isUseEmpty(false)
    }

    private fun observeData() {
        viewModel
            ?.loadFinishedSignal
            ?.observe(
                this,
                Observer<Void> {
                    // Runs after every load signal; the !! throws if viewModel or its contacts
                    // list is null.
                    if (viewModel?.contacts!!.isEmpty()) {
                        // No strangers left: show the empty view and tell the host
                        adapter?.isUseEmpty(true)
                        adapter?.notifyDataSetChanged()
                        sendBlackEvent()
                    } else {
                        adapter?.setNewData(viewModel?.contacts)
                    }
                }
            )
    }

    private fun sendBlackEvent() {
        val blackEvent = BlackEvent(101)
        blackEvent.contractId = sessionId
        EventBus.getDefault().post(blackEvent)
    }

    private val itemClickListener: BaseQuickAdapter.OnItemClickListener =
        BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val data = adapter.getItem(i)
            // Items that are not RecentContactsWrapper are ignored on click.
            val wrapper = data as? RecentContactsWrapper
            if (wrapper != null) {
                // Missing fields fall back to empty strings, so neither the chat event nor the
                // route extras ever carry null.
                val uid: String = wrapper.uid ?: ""
                val contactId = wrapper.contactId ?: ""
                val name = wrapper.nickname ?: ""
                if (isEmbeddedInOtherHost) {
                    val ext = P2PChatExt()
                    ext.setUid(uid)
                    ext.setContactId(contactId)
                    ext.setName(name)
                    EventBus.getDefault().post(ToP2pChatEvent(ext))
                } else {
                    // The route key "accId" carries the contact id, not the uid.
                    ARouter.getInstance().build("/p2p/entry").withString("uid", uid).withString("accId", contactId)
                        .withString("name", name).navigation(requireContext())
                }
            }
        }

    private val longClickListener: BaseQuickAdapter.OnItemLongClickListener =
        BaseQuickAdapter.OnItemLongClickListener { adapter, view, i ->
            val data = adapter.getItem(i)
            // Non-wrapper items get no popup and the listener returns false for them.
            val recentContactWrapper = data as? RecentContactsWrapper
            recentContactWrapper?.let {
                val popupView: View =
                    LayoutInflater.from(requireContext()).inflate(R.layout.im_stranger_operate_popup_layout, null)
                val recentPopupWindow = MsgOperatePopupwindow(
                    popupView,
                    it,
                    49f,
                    { aBoolean: Boolean -> }) {
                    // Deletion is keyed by contact id; the boolean callback above does nothing.
                    viewModel?.deleteRecent(it.contactId ?: "")
                }
                recentPopupWindow.show(view!!)
            }
            recentContactWrapper != null
        }

    private val isEmbeddedInOtherHost: Boolean
        get() {
            // Embedded means requireContext() is anything other than StrangerListRecentActivity; this decides
            // toolbar text size, chat navigation and back handling.
            val boolean = requireContext() !is StrangerListRecentActivity
            return boolean
        }

    override fun finishHostActivity(): Boolean {
        var result = false
        // When embedded, back is handed off via PopStackEvent and false is returned, so this
        // fragment does not consume it itself.
        if (isEmbeddedInOtherHost) {
            EventBus.getDefault().post(PopStackEvent())
        } else {
            result = super.finishHostActivity()
        }
        return result
    }

    companion object {
        private const val SESSION_ID: String = "SESSION_ID"

        /**
         * sessionId travels in the arguments Bundle, which the framework restores on recreation,
         * so initView can read it back.
         */
        fun newInstance(sessionId: String): StrangerListRecentFragment {
            return StrangerListRecentFragment().apply {
                val bundle = Bundle()
                bundle.putString(SESSION_ID, sessionId)
                this.arguments = bundle
            }
        }
    }
}
