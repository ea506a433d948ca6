/*
 * Shows the user's paged follow list so one of them can be picked as a share or mention target,
 * and hands the pick to ShareFriendViewModel. Extras read in handleArguments set flags that shape
 * the search launch, the list query and the exit animation. The view model reports back twice: a
 * share result that locks the list rows, and a callback whose success closes the page with
 * RESULT_OK. A pick made on the search page comes back through onActivityResult and is passed on
 * as this page's own result.
 */
package com.bx.im.share.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.support.v4.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseuser.repository.model.UserFollowModel
import com.bx.baseuser.repository.user.BxUserApi
import com.bx.bxui.state.BxEmptyState
import com.bx.bxui.widget.BxAvatarView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.setOnItemClickListener
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.setupDefaults
import com.bx.im.R
import com.bx.im.share.util.TraceUtil
import com.bx.im.share.viewmodel.ShareFriendViewModel
import com.bx.repository.model.share.IShareModel
import com.bx.repository.model.wywk.ShareContentModel
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.toolbar.LuxToolbar

@Route(path = "/message/selectuser")
class SelectFriendActivity : BXBaseActivity() {

    /**
     * Lazy, so the view model is first created when handleArguments or initView touches it, and is
     * scoped to this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ShareFriendViewModel::class.java)
    }

    /**
     * Set from "is_mention_friend"; it picks request code 6 for the search page, goes with it as
     * an extra, and turns on the custom exit transition.
     */
    private var mentionFriend: Boolean = false
    private var notCloseGetFriendInfo: Boolean = false

    private var toolbarTitle: String? = null

    /**
     * Read from "is_stared_friend". A value of 1 tags analytics and the search source as
     * "starfollow", and any other value as "follow". The raw value is also sent to the follow-list
     * query.
     */
    private var starredFriend = 0
    private var scene: String = ""

    override fun getLayoutId(): Int {
        return R.layout.c2
    }

    override fun initView() {
        // Tapping the search bar opens the search page with all of this page's extras plus source
        // and mention flags. Its result lands in onActivityResult.
        findViewById<LuxSearchBar>(R.id.E6)!!.setSearchBarListener(object : LuxSearchBar.SearchBarListener {
            override fun onSearchBarClick(searchBar: LuxSearchBar) {
                if (searchBar != null) {
                    val option = ActivityOptionsCompat.makeSceneTransitionAnimation(this@SelectFriendActivity, searchBar, getString(R.string.F2))
                    // request code 6 when mentioning or keeping the page open, otherwise 5
                    ARouter.getInstance().build("/message/usersearch")
                            .withOptionsCompat(option)
                            .with(this@SelectFriendActivity.intent.extras)
                            .withString("source", if (starredFriend == 1) "starfollow" else "follow")
                            .withBoolean("is_mention_friend", mentionFriend)
                            .navigation(this@SelectFriendActivity, if (mentionFriend || notCloseGetFriendInfo) 6 else 5)
                }
            }

            override fun onClear(view: LuxSearchBar, editText: EditText) {}

            override fun onTextChanged(searchBar: LuxSearchBar, editText: EditText, s: Editable) {
            }

            override fun onSearch(searchBar: LuxSearchBar, editText: EditText, s: Editable): Boolean {
                return true
            }

            override fun onCancel(searchBar: LuxSearchBar) {}
        })
        initSearchResultList()
        observeViewModels()
    }

    /**
     * Only the flags, title and scene kept in fields are used later. The whole bundle is also
     * handed to the view model.
     */
    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        val roomType: String? = bundle.getString("room_type")
        val shareContentModel = bundle.getSerializable("ypp_share") as? ShareContentModel
        mentionFriend = bundle.getBoolean("is_mention_friend", false)
        val invite: Boolean = bundle.getBoolean("is_invite", false)
        notCloseGetFriendInfo = bundle.getBoolean("not_close_get_friend_info", false)
        val callBackRoute: String? = bundle.getString("call_back_page_route")
        toolbarTitle = bundle.getString("toolbar_title")
        starredFriend = bundle.getInt("is_stared_friend")
        scene = bundle.getString("scene", "")
        viewModel.readArguments(bundle)
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun loadData() {
        super.loadData()
        val toolbar = findViewById<LuxToolbar>(R.id.s7)!!
        // Falls back to the string resource when the title extra is null or empty.
        toolbar.setTitle(if (!toolbarTitle.isNullOrEmpty()) toolbarTitle else getResString(R.string.U2))
        toolbar.let { enableLeftBackForActivity(it, this) }
        // The "type" value is worked out by TraceUtil from the launch extras. "title" is added
        // only when a title was supplied.
        AliyunAnalyticUtils.trackEventWithProps("PageId-4D3BBAE8", "ElementId-97FH6734", HashMap<String, String>().apply {
            toolbarTitle?.let { put("title", it) }
            put("type", TraceUtil.getShareType(intent.extras))
        })
    }

    /**
     * Paging starts at 0, and each request asks for 20 entries from the list's current anchor.
     * Refresh is off, so more data arrives only through load-more, after the automatic first load.
     */
    private fun initSearchResultList() {
        val listView = findViewById<SmartRecycleView>(R.id.F6)!!
        listView.setEnableRefresh(false)
        listView.setEnableLoadMore(true)
        listView.bindItem(R.layout.c0) { item: UserFollowModel, position: Int ->
            (findViewById<View>(R.id.U6) as BxAvatarView?)?.let {
                it.loadAvatar(item.avatar)
                it.loadRing(item.avatarFrame)
            }
            (findViewById<View>(R.id.Q7) as TextView?)?.let {
                // An alias wins when it is set; with a null or empty alias the nickname is shown.
                it.text = if (item.alias.isNullOrEmpty()) item.nickName else item.alias
            }
        }
        listView.setPageStart(0)
        listView.setupDefaults()
        listView.setRequest(this) {
            BxUserApi.queryFollowList(
                findViewById<SmartRecycleView>(R.id.F6)!!.anchor,
                20,
                starredFriend,
                0,
                scene)
        }
        // With no follows at all, the search bar is hidden because there is nothing to search, and
        // an empty-state message is shown.
        listView.setOnEmptyListener {
            findViewById<LuxSearchBar>(R.id.E6)!!.visibility = View.GONE
            findViewById<SmartRecycleView>(R.id.F6)!!.setEmptyState(BxEmptyState.BxEmptyMo("你还没有关注任何人哦\n快去关注一个吧", R.drawable.N0))
        }
        // Rows whose data is not an IShareModel are ignored. The tracked position is 1-based, so
        // adapterPosition 0 is reported as "1".
        listView.setOnItemClickListener { holder: BaseHolder, data: Any ->
            if (data is IShareModel) {
                shareToFriend(data as IShareModel)
                AliyunAnalyticUtils.trackEventWithProps("PageId-4D3BBAE8", "ElementId-HBA9889C", HashMap<String, String>().apply {
                    put("type", TraceUtil.getShareType(intent.extras))
                    put("uid", data.uid)
                    put("position", (holder.adapterPosition + 1).toString())
                    put("source", if (starredFriend == 1) "starfollow" else "follow")
                })
            }
        }
        listView.refreshOnStart = true
    }

    private fun shareToFriend(user: IShareModel) {
        viewModel.onContactSelected(this, user)
    }

    /**
     * A TRUE share result disables the list rows so no second friend can be picked. A null or
     * false result leaves the rows as they are.
     */
    private fun observeViewModels() {
        viewModel.getShareResult().observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {
                value?.let {
                    if (java.lang.Boolean.TRUE == it) {
                        disableChildViews(findViewById<SmartRecycleView>(R.id.F6)!!.recyclerView)
                    }
                }
            }
        })
        // Only a success closes the page, and only when it is not already finishing, so finish is
        // not called twice.
        viewModel.setResultCallback { success ->
            if (success && !isFinishing) {
                setResult(RESULT_OK)
                finish()
            }
            return@setResultCallback Unit
        }
    }

    /**
     * Only direct children are disabled, which means just the rows attached at that moment. Rows
     * bound later by the RecyclerView are not touched.
     */
    private fun disableChildViews(viewGroup: ViewGroup?) {
        if (viewGroup != null && viewGroup.childCount > 0) {
            for (i in 0 until viewGroup.childCount) {
                viewGroup.getChildAt(i)?.isEnabled = false
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so it replaces the closing animation for mention flows.
        if (mentionFriend) {
            overridePendingTransition(R.anim.b, R.anim.a)
        }
    }

    override fun shouldUseStatusBar(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both search request codes are handled the same way. When the search page returns
        // RESULT_OK, its data becomes this page's result and the page closes through
        // onBackPressed, so the mention transition still applies. Other result codes are ignored.
        when (requestCode) {
            5, 6 -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data)
                    onBackPressed()
                }
            }
        }
    }

    companion object
}
