/*
 * Shows paged search results over the user's follows and lets the user open or unfollow each
 * result. loadData gets SearchFollowFriendViewModel from the host activity and observes its
 * searchKeyword. Each non-empty keyword is added to search history and refreshes the list. The
 * list's request lambda reads the keyword again and asks BxUserApi.searchMyFollows for the view's
 * current page, 20 rows at a time. An item child click asks for confirmation in a dialog, then
 * unfollows through AttentionHelper with the uid as tag, and the helper's callback uses that tag
 * to remove the matching row.
 */
package com.bx.user.controler.relationship.search

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseuser.attention.Attention
import com.bx.baseuser.attention.AttentionCallBack
import com.bx.baseuser.attention.AttentionHelper
import com.bx.baseuser.repository.user.BxUserApi
import com.bx.bxui.state.BxEmptyState
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.setOnItemChildClickListener
import com.bx.core.base.setOnItemClickListener
import com.bx.repository.model.wywk.FollowList
import com.bx.user.R
import com.velvatra.lux.widget.dialog.LuxDialog

class SearchFollowResultFragment : BXBaseFragment() {
    private val layoutId = R.layout.O0
    /**
     * Stays null until loadData runs; before that the request lambda sees no keyword and returns
     * null instead of a request.
     */
    var viewModel: SearchFollowFriendViewModel? = null
    var attentionHelper: AttentionHelper? = null
    override fun getLayoutId() = layoutId
    override fun shouldShowToolbar() = false
    override fun initData() {
        super.initData()
        initRecyclerView()
        attentionHelper = AttentionHelper(this, object : AttentionCallBack {
            override fun onAttentionChanged(attention: Attention?) {
                attention?.apply {
                    tag?.let {
                        // The tag is the uid passed as the second argument to unfollowWithTag
                        // below, so only String tags are matched against FollowList.User rows.
                        if (it is String) {
                            // Remove the first list entry belonging to the user whose follow state changed
                            val pos = mRecyclerView.adapter.getData()?.indexOfFirst { any ->
                                any is FollowList.User && any.uid == it
                            } ?: -1
                            mRecyclerView.adapter.removeAt(pos)
                        }
                    }
                }
            }

            // Errors are ignored, so a failed unfollow leaves the row in the list.
            override fun onAttentionError(e: Throwable?) {

            }
        })
    }

    /**
     * Looked up again on every access; requireView throws if this is used while the fragment has
     * no view.
     */
    private val mRecyclerView: SmartRecycleView
        get() = requireView().findViewById(R.id.o3)!!

    private fun initRecyclerView() {
        mRecyclerView.apply {
            setEnableRefresh(false)
            setEnableLoadMore(true)
            setOnEmptyListener {
                requireView().findViewById<SmartRecycleView>(R.id.o3)!!.setEmptyState(BxEmptyState.BxEmptyMo("找遍全世界都没有找到~", R.drawable.v))
            }
            adapter.registerClassItemType(FollowList.User::class.java, SearchFollowResultAdapter())
            setOnItemClickListener { _, any ->
                if (any is FollowList.User) {
                    ARouter.getInstance()
                            .build("/user/detail")
                            .withString("uid", any.uid)
                            .withString("pageFrom", "HomeSearch")
                            .withString("avatar", any.avatar)
                            .withString("nickname", any.nickname)
                            .navigation()
                }
            }
            setOnItemChildClickListener { _, _, any ->
                if (any is FollowList.User) {
                    LuxDialog.Builder()
                            .setTitle(getString(R.string.J0))
                            .setPositiveButton("确认") { _, _ ->
                                attentionHelper?.unfollowWithTag(any.uid, any.uid)
                            }.setNegativeButton(getString(R.string.N), null)
                            .show(childFragmentManager)
                }
            }
            // The keyword is read each time a page is requested, so a refresh after a keyword
            // change queries with the new value.
            setRequest(this@SearchFollowResultFragment) {
                val keyword = viewModel?.searchKeyword?.value
                if (!TextUtils.isEmpty(keyword)) {
                    BxUserApi.searchMyFollows(
                        keyword,
                        mRecyclerView.pageNum,
                        20
                    )
                } else null
            }
        }
    }

    override fun loadData() {
        super.loadData()
        activity?.let { activity ->
            val model = getViewModel(activity, SearchFollowFriendViewModel::class.java)
            viewModel = model
            model?.searchKeyword?.observe(activity, object : Observer<String?> {
                override fun onChanged(t: String?) {
                    handleKeyword(t)
                }

                private fun handleKeyword(t: String?) {
                    t?.apply {
                        // Null or empty keywords neither enter history nor trigger a refresh, so
                        // the previous results stay on screen.
                        if (isNotEmpty()) {
                            viewModel?.addSearchHistory(this)
                            mRecyclerView.refresh()
                        }
                    }
                }
            })
        }
    }
}
