/*
 * Lets the user pick followed friends, or search for them, to form a group, then asks
 * CreateGroupViewModel to create it and opens the new group page. handleArguments fills the routed
 * fields and seeds selectedUsers with the current user and, when one is given, the chat partner.
 * That single mutable list is passed to both list delegates and changed by every toggle. initView
 * wires up the search bar, the paged follow list and the create button, and onViewReady subscribes
 * to the view model's result.
 */
package com.bx.im.group

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.CreateGroupResult
import com.bx.im.repository.model.FollowedFriend
import com.bx.im.repository.model.UserId
import com.bx.im.team.TeamManager
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil
import kotlinx.android.synthetic.main.activity_create_group.*
import kotlin.jvm.JvmField

/**
 * 创建群页面
 *
 */
@PageId(name = "PageId-8HB8D24B")
@Deprecated(message = "Doric页面替换，暂时不进行删除，见 IMRouterInterceptor#IM_GROUP_CREATE_GROUP")
class CreateGroupActivity(private val layoutId: Int = R.layout.h) : BXBaseActivity() {

    /**
     * Upper bound on selectedUsers.size, which includes the current user and any preselected chat
     * partner.
     */
    @Autowired
    @JvmField
    var maxMemberNum: Int = 0

    @Autowired
    @JvmField
    var chatUserAccid: String? = null   //点聊入群时的聊天对象Accid

    @Autowired
    @JvmField
    var chatUserUid: String? = null   //点聊入群时的聊天对象uid

    /**
     * Set in onViewReady; the create button calls it through ?. so a click before then does
     * nothing.
     */
    private var viewModel: CreateGroupViewModel? = null
    /**
     * The same list instance goes to both FriendItemDelegate objects, so they see every add and
     * remove made in toggleFriendSelectionFor.
     */
    private val selectedUsers: MutableList<UserId> = mutableListOf()
    /**
     * Size of selectedUsers after handleArguments (1 or 2), so the button label counts only
     * friends the user added.
     */
    private var initialMemberCount: Int = 0
    private var chatUserId: UserId? = null

    /**
     * Paged list of followed friends; refresh() at the end starts the first load.
     */
    private fun initFollowedRecyclerView(footerView: LinearLayout) {
        rvFollowedFriends.apply {
            adapter.headerEnabled = false
            setEnableRefresh(true)
            setRecyclerViewConfig { itemAnimator = null }
            addItemDelegate(FriendItemDelegate(selectedUsers, false, chatUserId))
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(holder: BaseHolder, data: Any) {
                    if (data !is FollowedFriend) {
                        return
                    }
                    toggleFriendSelectionFor(rvFollowedFriends, data, holder)

                }
            })
            addFooterView(footerView)
            // On the first page (empty anchor) pull-to-refresh is switched off while the request
            // runs, and setOnDataLoaded switches it back on.
            setRequest(this@CreateGroupActivity) {
                if (rvFollowedFriends.anchor == "") {
                    rvFollowedFriends.setEnableRefresh(false)
                }
                IMApi.getFollowedFriends(rvFollowedFriends.anchor)
            }
            setOnDataLoaded<FollowedFriend> {
                if (rvFollowedFriends.anchor == "") {
                    rvFollowedFriends.setEnableRefresh(true)
                }
                rvFollowedFriends.setData(it)
            }
            setOnEmptyListener {
                rvFollowedFriends.setEmptyState(
                        BxEmptyState.BxEmptyMo(getResString(R.string.A1), R.drawable.N0)
                )
            }
            setEnableLoadMore(true)
            // The follows' first page loads as the page opens.
            refresh()
        }
    }

    /**
     * One-time setup of the search list; its request is installed separately on each search so it
     * picks up the current text.
     */
    private fun initSearchFollowedList(footerView: LinearLayout) {
        rvSearchFollowedFriends.apply {
            adapter.headerEnabled = false
            setEnableRefresh(false)
            setRecyclerViewConfig { itemAnimator = null }
            addItemDelegate(FriendItemDelegate(selectedUsers, true, chatUserId))
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(holder: BaseHolder, data: Any) {
                    if (data !is FollowedFriend) {
                        return
                    }
                    toggleFriendSelectionFor(rvSearchFollowedFriends, data, holder)
                    //同步双方list的选中状态
                    val followedList = rvFollowedFriends.adapter.getData()
                    // Finds the same friend in the follow list through indexOf, which relies on
                    // FollowedFriend equality, then copies the new flag so both lists agree. If
                    // the friend isn't loaded there, only the search list changes.
                    val index = followedList?.indexOf(data)
                            ?: -1
                    if (index < 0) return
                    val mainData = followedList?.get(index)
                    if (mainData !is FollowedFriend) return
                    mainData.isSelected = data.isSelected
                    rvFollowedFriends.adapter.notifyItemChanged(index)
                }
            })
            setOnDataLoaded<FollowedFriend> {
                if (rvSearchFollowedFriends.anchor == "") {
                    rvSearchFollowedFriends.setEnableRefresh(true)
                }
                rvSearchFollowedFriends.setData(it)
            }
            addFooterView(footerView)
        }
    }

    /**
     * Deselecting is always allowed because that branch comes first. Selecting is refused with a
     * toast once the cap is reached; for example, with maxMemberNum 10 and 10 ids already held,
     * the tap changes nothing and returns before the flag or button is touched.
     */
    private fun toggleFriendSelectionFor(recycleView: SmartRecycleView, itemData: FollowedFriend, holder: BaseHolder) {
        when {
            itemData.isSelected -> {
                selectedUsers.remove(UserId(itemData.uid, itemData.accid))
            }
            selectedUsers.size == maxMemberNum -> {
                LuxToast.showShort(getResString(R.string.i1))
                return
            }
            else -> {
                selectedUsers.add(UserId(itemData.uid, itemData.accid))
            }
        }
        itemData.isSelected = !itemData.isSelected
        recycleView.adapter.notifyItemChanged(holder.adapterPosition, "selected_tag")
        // The label shows only newly added friends: with self and chat partner preselected
        // (initialMemberCount 2) and 5 ids held, 3 is formatted into the string.
        btnCreateGroup.text = if (selectedUsers.size - initialMemberCount == 0) {
            getResString(R.string.Q)
        } else {
            getResString(R.string.S)?.format(selectedUsers.size - initialMemberCount)
        }
        // The count includes the current user, so self plus two friends is enough to enable the
        // button.
        btnCreateGroup.isEnabled = selectedUsers.size >= 3
    }

    /**
     * Sends the create outcome to analytics: "1" for success or "0" for failure, the reason and
     * group id (empty when null), and the number of selected ids including self.
     */
    private fun reportCreateResult(status: String, createResult: CreateGroupResult) {
        val resultMap = hashMapOf<String, String>(
                "result" to status,
                "reason" to (createResult.failedReason ?: ""),
                "group_id" to (createResult.groupId ?: ""),
                "num" to selectedUsers.size.toString(),
        )
        AliyunAnalyticUtils.trackEventWithProps("PageId-8HB8D24B", "ElementId-GA8B8539", resultMap)
    }

    override fun initView() {
        // A 64dp blank footer appended to the lists.
        val footerView = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LuxScreenUtil.dp2px(64F))
        }
        searchBar.setSearchBarListener(object : LuxSearchBar.SearchBarListener {

            // Clearing hides the results and reloads the search list.
            override fun onClear(searchBar: LuxSearchBar, edit: EditText) {
                rvSearchFollowedFriends.visibility = View.GONE
                rvSearchFollowedFriends.refresh()
            }

            override fun onTextChanged(searchBar: LuxSearchBar, edit: EditText, charSequence: Editable) {
                // An empty box only hides the results; the loaded search data is kept.
                if (TextUtils.isEmpty(edit?.text.toString())) {
                    //没搜索内容不显示条目
                    rvSearchFollowedFriends.visibility = View.GONE
                }
            }

            override fun onCancel(searchBar: LuxSearchBar) {
            }

            // A blank query hides the results and returns false. Otherwise it shows the list, sets
            // it up once, installs a request, reloads and hides the keyboard.
            override fun onSearch(searchBar: LuxSearchBar, edit: EditText, charSequence: Editable): Boolean {
                val searchContent = edit?.text?.toString()
                if (searchContent.isNullOrBlank()) {
                    rvSearchFollowedFriends.visibility = View.GONE
                    return false
                }
                if (rvSearchFollowedFriends.visibility != View.VISIBLE) {
                    rvSearchFollowedFriends.visibility = View.VISIBLE
                }
                //初始化
                if (rvSearchFollowedFriends.adapter.itemTypes.isEmpty()) {
                    // Guarded by an empty itemTypes so later searches don't add the delegate,
                    // listeners and footer again.
                    initSearchFollowedList(footerView)
                }
                rvSearchFollowedFriends.apply {
                    // The request reads and trims the box's text each time it runs, so load-more
                    // pages use the text that is in the box at that moment.
                    setRequest(this@CreateGroupActivity) {
                        if (rvSearchFollowedFriends.anchor == "") {
                            rvSearchFollowedFriends.setEnableRefresh(false)
                        }
                        IMApi.searchFollowedFriends(
                                edit?.text.toString().trim(), rvSearchFollowedFriends.anchor
                        )
                    }
                    setEnableLoadMore(true)
                }
                // The search loads once its request reads the typed text.
                rvSearchFollowedFriends.refresh()
                searchBar.hideKeyboard()
                return true
            }
        })
        initFollowedRecyclerView(footerView)
        btnCreateGroup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (selectedUsers.isEmpty()) {
                    return
                }
                // Disabled so repeated taps don't send more create requests; only the failure path
                // in onViewReady re-enables it.
                btnCreateGroup.isEnabled = false
                viewModel?.createGroup(selectedUsers)
            }
        })
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * inject must run before the chat-user fields are read below. The current user is always added
     * first, so a fresh selection holds 1 id, or 2 with a chat partner.
     */
    override fun handleArguments(bundle: Bundle) {
        ARouter.getInstance().inject(this)
        selectedUsers.add(UserId(UserManager.getInstance().uid, UserManager.getInstance().accId))
        // Both uid and accid must be non-blank; if either is missing, no chat partner is
        // preselected and chatUserId stays null.
        if (chatUserUid?.isNotBlank() == true && chatUserAccid?.isNotBlank() == true) {
            val userId = UserId(chatUserUid, chatUserAccid)
            chatUserId = userId
            //点聊入群时添加聊天对象到默认选中的UserId中
            selectedUsers.add(userId)
        }
        initialMemberCount = selectedUsers.size
    }

    override fun loadData() {
        getToolbar()?.setTitle(getResString(R.string.W0))
        getToolbar()?.enableLeftBackForActivity(this)
    }

    override fun onViewReady() {
        viewModel = ViewModelProvider(this).get(CreateGroupViewModel::class.java)
        // A null or empty groupId counts as failure: it toasts, re-enables the button and reports
        // "0". Otherwise the team is registered, the group page opens with its id, name, avatar
        // and member count, and "1" is reported.
        viewModel?.resultLiveData?.observe(this, {
            if (it?.groupId.isNullOrEmpty()) {
                LuxToast.showShort("创建群失败")
                btnCreateGroup.isEnabled = true
                LogUtil.d("$className , 群ID为空，${it.groupId} , ${it.groupShowNo}")
                reportCreateResult("0", it)
                return@observe
            }
            TeamManager.createTeam(it)
            LogUtil.d("$className, 创建群成功，跳转进入群页面，群Id:${it?.groupId} , 短号:${it.groupShowNo}")
            ARouter.getInstance()
                    .build("/message/group")
                    .withString("groupId", it.groupId)
                    .withString("groupName", it.groupDefaultName)
                    .withString("groupAvatar", it.groupAvatar)
                    .withInt("groupMemberNumber", it.groupUserNum)
                    .navigation(this)
            reportCreateResult("1", it)
            // Closing this page means backing out of the group page doesn't return to the
            // selection screen.
            finish()
        })
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
