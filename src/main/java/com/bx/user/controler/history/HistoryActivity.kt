/*
 * Shows the user's visit history in a paged SmartRecycleView that fetches 20 entries per request
 * and supports pull-to-refresh and load-more. Tapping a row opens that user's detail page and logs
 * an analytics event. Long-pressing a row asks for confirmation and then deletes that one entry
 * through HistoryViewModel, and the toolbar's right item clears all entries the same way.
 * Deletions come back through the view model's deletedPosition LiveData, which onViewReady
 * observes to remove one row or, on -1, clear the list. emptyMsg starts as a string resource and
 * is replaced by any non-empty message the server sends with a page.
 */
package com.bx.user.controler.history

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.setOnItemClickListener
import com.bx.core.base.showBxNoMoreFooter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemLongClickListener
import com.bx.repository.model.base.PageModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.UserHistoryModel
import com.elralix.net.bean.ResponseResult
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId
import io.reactivex.functions.Consumer

@PageId(name = "PageId-BHC7G3F8")
@Route(path = "/user/history")
class HistoryActivity(private val layoutResId: Int = R.layout.b) : BXBaseActivity() {
    override fun getLayoutId(): Int = layoutResId

    override fun shouldShowToolbar(): Boolean = true

    override fun shouldUseStatusBar(): Boolean = true

    private val mHistoryViewModel: HistoryViewModel by lazy {
        ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    /**
     * The empty-state listener reads this each time it fires, so it shows the latest
     * server-provided message rather than the value set at construction.
     */
    var emptyMsg: String? = resString(R.string.h0)

    override fun initView() {
        super.initView()
        val smartRecycleView = findViewById<SmartRecycleView>(R.id.e4)!!
        smartRecycleView.setEnableRefresh(true)
        smartRecycleView.setEnableLoadMore(true)
        smartRecycleView.setOnEmptyListener {
            findViewById<SmartRecycleView>(R.id.e4)!!
                .setEmptyState(
                    BxEmptyState.BxEmptyMo(
                        emptyMsg, R.drawable.v,
                    )
                )
        }
        smartRecycleView.setOnItemClickListener { _, item ->
            if (item !is UserHistoryModel) {
                return@setOnItemClickListener
            }
            // Rows without a uid are ignored, so they get no navigation and no analytics event.
            if (item.uid.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            ARouter.getInstance().build("/user/detail").withString(
                "uid",
                item.uid,
            ).withString(
                "pageFrom",
                "",
            )
                .withString(
                    "avatar",
                    item.avatar,
                ).withString("nickname", item.nickname).navigation()

            // The event carries the row's token under token_id and is sent after navigation is
            // requested.
            val map = hashMapOf<String, String>()
            map.put("token_id", item.token)
            AliyunAnalyticUtils.trackEventLegacyWithProps(
                "page_BrowseFoot",
                "event_BrowseFootUser",
                "ElementId-62G2GH22",
                map,
            )
        }
        smartRecycleView.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(holder: BaseHolder, data: Any): Boolean {
                if (data !is UserHistoryModel) {
                    // Returning false leaves a long press on a non-history row unconsumed. History
                    // rows return true once the dialog is shown.
                    return false
                }
                val builder = LuxAlertDialog.Builder(this@HistoryActivity)
                builder.setTitle("确认删除这条浏览记录吗？")
                builder.setPositiveButton(getString(R.string.Q),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // The position is looked up again by uid when the button is pressed,
                            // not taken from the holder, so it matches the adapter's data at that
                            // moment.
                            val list = smartRecycleView.adapter.getData()
                            // position of the first entry with the same uid, -1 if absent
                            list?.indexOfFirst { any ->
                                any is UserHistoryModel && any.uid == data.uid
                            }?.let { deletedPosition ->
                                mHistoryViewModel.deleteHistory(data.uid, deletedPosition)
                            }
                        }

                    })
                builder.setNegativeButton(getString(R.string.N), null)
                builder.show()
                return true
            }
        })
        smartRecycleView.adapter.registerClassItemType(UserHistoryModel::class.java, HistoryItem())
        // The request reads pageNum from the list each time it runs, so the list decides which
        // page is fetched. doOnNext runs before the page reaches the list, which updates emptyMsg
        // in time for an empty page.
        smartRecycleView.setRequest(this) {
            UserAPIs.getVisitHistory(findViewById<SmartRecycleView>(R.id.e4)!!.pageNum, 20)
                .doOnNext(Consumer<ResponseResult<PageModel<UserHistoryModel>>> { result ->
                    if (!result?.data?.emptyMsg.isNullOrEmpty()) {
                        emptyMsg = result?.data?.emptyMsg
                    }
                })
        }
        // Each loaded page is appended to the list, and noMore tells the list whether further
        // loads are possible.
        smartRecycleView.setOnPageLoaded { list, noMore ->
            smartRecycleView.appendData(noMore, list)
        }
        smartRecycleView.showBxNoMoreFooter()
        // This is called last, after the request, the page callback and the row type are set up,
        // because the list needs all of them to load and display the first page.
        smartRecycleView.refresh()
    }

    override fun loadData() {
        super.loadData()
        getToolbar()?.let {
            enableLeftBackForActivity(
                it,
                this,
            )
            it.setTitle(R.string.g0)
            val rightMenu = ToolbarItem(0, getString(R.string.P))
            rightMenu.setOnClickListener(View.OnClickListener {
                val builder = LuxAlertDialog.Builder(this@HistoryActivity)
                builder.setTitle("确认清空所有浏览记录吗？")
                builder.setPositiveButton(getString(R.string.Q),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // Passes an empty uid and -1, the same position that the observer in
                            // onViewReady treats as clearing the whole list.
                            mHistoryViewModel.deleteHistory("", -1)
                            AliyunAnalyticUtils.trackEventLegacy(
                                "page_BrowseFoot",
                                "event_ClearBrowser",
                                "ElementId-9E25GDF4",
                            )
                        }
                    })
                builder.setNegativeButton(getString(R.string.N), null)
                builder.show()
            })
            it.addRightItem(rightMenu)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // A value of -1 empties the list. Any other value is treated as an adapter index, and only
        // that row is removed.
        mHistoryViewModel.deletedPosition.observe(this, Observer { deletedPosition ->
            if (deletedPosition == -1) {
                findViewById<SmartRecycleView>(R.id.e4)!!.clearData()
            } else {
                findViewById<SmartRecycleView>(R.id.e4)!!.adapter.removeAt(deletedPosition)
            }
        })
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
