/*
 * Lets the user search the accounts they follow and pick one to share content with, opened through
 * the router path on the class. Arguments are read in handleArguments and passed to
 * ShareFriendViewModel, whose result callback closes the screen with RESULT_OK. A search submitted
 * from the search bar stores the trimmed text in query, and refreshing the paged list sends a
 * request with that query. Results pages and item taps both send analytics events that carry the
 * share type, source and query.
 */
package com.bx.im.share.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.baseuser.repository.user.BxUserApi
import com.bx.bxui.state.BxEmptyState
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.setOnItemClickListener
import com.bx.im.R
import com.bx.im.share.adapter.SearchFriendDelegate
import com.bx.im.share.util.TraceUtil
import com.bx.im.share.viewmodel.ShareFriendViewModel
import com.bx.repository.model.share.IShareModel
import com.bx.repository.model.wywk.ShareContentModel
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.toolbar.ToolbarItem

@Route(path = "/message/usersearch")
class SelectSearchActivity : BXBaseActivity() {

    /**
     * Created lazily with this activity as the owner, so handleArguments and item clicks use the
     * same instance.
     */
    private val viewModel: ShareFriendViewModel by lazy {
        ViewModelProvider(this)[ShareFriendViewModel::class.java]
    }

    /**
     * Set from the is_mention_friend argument, false when absent; finish only switches the exit
     * transition when it is true.
     */
    private var mentionFriend = false

    // The keyboard is only brought up the first time the enter animation completes.
    private var searchPending = true
    /**
     * Stays empty until a non-blank search is submitted, and the request lambda reads it each time
     * a page is requested.
     */
    private var query = ""
    private var source = ""
    /**
     * Called with true from the refresh listener and false from the empty listener, so each result
     * is reported as found or not found.
     */
    private fun trackSearchResult(isSuccess: Boolean) {
        val map = mutableMapOf<String, String>()

        map["type"] = TraceUtil.getShareType(intent.extras)
        map["result"] = if (isSuccess) "1" else "0"
        map["source"] = source
        map["query"] = query
        AliyunAnalyticUtils.trackEventWithProps("PageId-4D3BBAE8", "ElementId-48E84723", map)
    }

    /**
     * The transition is set after super.finish so it replaces the default exit animation for this
     * close.
     */
    override fun finish() {
        super.finish()
        if (mentionFriend) {
            overridePendingTransition(R.anim.b, R.anim.a)
        }
    }

    override fun initView() {
        super.initView()
        val searchBar = findViewById<LuxSearchBar>(R.id.E6)
        searchBar?.setSearchBarListener(object : LuxSearchBar.SearchBarListener {
            override fun onTextChanged(luxSearchBar: LuxSearchBar, editText: EditText, editable: Editable) {
            }

            override fun onSearch(
                luxSearchBar: LuxSearchBar,
                editText: EditText,
                text: Editable
            ): Boolean {
                // Surrounding spaces are removed, so input made only of whitespace counts as empty
                // and starts no request, though true is still returned.
                val q = text.toString().trim()
                if (TextUtils.isEmpty(q)) {
                    return true
                }
                query = q
                findViewById<SmartRecycleView>(R.id.F6)!!.refresh()
                luxSearchBar?.hideKeyboard()
                return true
            }

            override fun onCancel(luxSearchBar: LuxSearchBar) {
            }

            override fun onClear(luxSearchBar: LuxSearchBar, editText: EditText) {
            }

            override fun onSearchBarClick(luxSearchBar: LuxSearchBar) {
            }

        })

        val view = findViewById<SmartRecycleView>(R.id.F6)!!
        // Pull-to-refresh is off, so new searches start only through refresh() in onSearch, while
        // load-more fetches later pages.
        view.setEnableRefresh(false)
        view.setEnableLoadMore(true)
        @Suppress("UNCHECKED_CAST")
        view.addItemDelegate(SearchFriendDelegate() as BaseItemDelegate<Any>)
        // Pages are counted from 0; each request asks for 20 items at the view's current pageNum,
        // for example page 0 and then page 1 after one load-more.
        view.setPageStart(0)
        view.setRequest(
            this
        ) {
            BxUserApi.searchMyFollows(query, findViewById<SmartRecycleView>(R.id.F6)!!.pageNum, 20)
        }
        view.setOnRefreshListener {
            trackSearchResult(true)
            findViewById<SmartRecycleView>(R.id.F6)!!.refresh()
        }
        view.setOnEmptyListener {
            trackSearchResult(false)
            findViewById<SmartRecycleView>(R.id.F6)!!.setEmptyState(
                BxEmptyState.BxEmptyMo(
                    "找遍全世界都没有找到~",
                    R.drawable.N0
                )
            )
        }
        // Only IShareModel items are handled, and any other model type is ignored. The adapter
        // position is sent as the position, so the first row reports 0.
        view.setOnItemClickListener { holder: BaseHolder, model: Any ->
            if (model is IShareModel) {
                viewModel.onContactSelected(this, model)
                val map = mutableMapOf<String, String>()

                map["type"] = TraceUtil.getShareType(intent.extras)
                map["uid"] = model.uid
                map["position"] = holder.adapterPosition.toString()
                map["source"] = source
                map["query"] = query
                AliyunAnalyticUtils.trackEventWithProps("PageId-4D3BBAE8", "ElementId-BE7CE74E", map)
            }
        }
    }

    /**
     * The 200 ms delay runs after the enter animation. Because searchPending is then cleared, the
     * keyboard is shown only after the first completion.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        findViewById<LuxSearchBar>(R.id.E6)?.postDelayed({
            if (searchPending) {
                findViewById<LuxSearchBar>(R.id.E6)?.showKeyboard()
            }
            searchPending = false
        }, 200)
    }

    /**
     * Both toolbar items call onBackPressed, so back and cancel close the screen the same way.
     */
    override fun loadData() {
        super.loadData()
        getToolbar()?.apply {
            val backItem = ToolbarItem(
                1,
                R.string.x2
            )
            backItem.setOnClickListener { view: View? -> onBackPressed() }
            addLeftItem(backItem)
            val okItem = ToolbarItem(0, "取消")
            okItem.setColor(getColor(R.color.F))
            okItem.setOnClickListener { view: View? -> onBackPressed() }
            addRightItem(okItem)
        }
        getToolbar()?.setCustomView(R.layout.W0)
    }

    override fun getLayoutId(): Int {
        return R.layout.r
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        val model =
            bundle.getSerializable("ypp_share") as? ShareContentModel
        mentionFriend = bundle.getBoolean("is_mention_friend", false)
        source = bundle.getString("source", "")
        // The view model reads the bundle before the callback is set. A false result, or one that
        // arrives while the activity is already finishing, is ignored. Any other result sets
        // RESULT_OK and finishes once.
        viewModel.readArguments(bundle)
        viewModel.setResultCallback { result: Boolean ->
            if (!result || isFinishing) return@setResultCallback
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
