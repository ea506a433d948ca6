/*
 * Shows IM search results grouped into sections for the keyword held in the host activity's
 * IMSearchViewModel, refreshing whenever that keyword changes. initPresenter obtains the view
 * model and observes its keyword LiveData, and each new value calls refresh() on the outer
 * SmartRecycleView set up in initView. That list's request sends the current keyword to IMApi. Its
 * result handler drops empty sections, copies each section's type onto its entries and passes the
 * "user" section to the view model for reporting. Each section row gets its own inner adapter from
 * createResultAdapter, whose taps navigate through ARouter and, like row exposures, send analytics
 * events carrying the current keyword.
 */
package com.bx.im.search

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.analytics.ExposureSeedListener
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemChildClickListener
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.IMSearchResult
import com.bx.im.repository.model.IMSearchResultList
import com.bx.im.utils.IMRouterInterceptor
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.LuxTextView

class IMSearchResultFragment : BXBaseFragment() {
    /**
     * Obtained from the host activity's ViewModelProvider, so it is the instance that activity
     * holds; it stays null if there was no activity when initPresenter ran.
     */
    private var viewModel: IMSearchViewModel? = null
    /**
     * Every request, analytics map and "more" navigation reads the current value through this, so
     * a null viewModel leaves the keyword null everywhere.
     */
    private var keywordData: MutableLiveData<String>? = null
    private val layoutId: Int = R.layout.P

    /**
     * Called once for each section bind in initView, so every bind gets a new adapter with new
     * listeners that read keywordData at the moment of the click.
     */
    private fun createResultAdapter(): BXBaseAdapter {
        AppMethodBeat.i(49592)
        // Runs with the holder as receiver; the avatar is registered as a click view so that its
        // taps go to the child click listener below instead of the item click listener.
        val resultItemBinder: BaseHolder.(IMSearchResult, Int) -> Unit = { imSearchResult, _ ->
            AppMethodBeat.i(49574)

            AppMethodBeat.i(49575)
            itemView.findViewById<YppImageView>(R.id.W3)?.let { avatarView ->
                addClickView(avatarView)
                avatarView.loadUrl(imSearchResult.avatar)
            }

            itemView.findViewById<JRichTextView>(R.id.aa)?.let {
                it.setRichText(imSearchResult.nickname)
            }

            itemView.findViewById<YppImageView>(R.id.V3)?.let {
                // The badge is hidden explicitly when iconUrl is null or empty, so a reused row
                // whose previous result had an icon does not keep showing it.
                if (imSearchResult.iconUrl.isNullOrEmpty()) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    it.loadUrl(imSearchResult.iconUrl)
                }
            }
            AppMethodBeat.o(49575)

            AppMethodBeat.o(49574)
        }
        // The adapter passes items as Any, so the cast relies on this adapter only receiving
        // section.list entries, as setData does in initView.
        val adapter = BXBaseAdapter(R.layout.o0) { holder, item, position -> holder.resultItemBinder(item as IMSearchResult, position) }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(holder: BaseHolder, data: Any) {
                AppMethodBeat.i(49572)
                // A row with a null or empty schema does nothing when tapped: there is no
                // navigation and no event.
                if (data is IMSearchResult && !TextUtils.isEmpty(data.schema)) {
                    ARouter.getInstance()
                        .build(data.schema)
                        .navigation()

                    val map = mutableMapOf<String, String?>()
                    map["uid"] = data.uid
                    map["position"] = holder.adapterPosition.toString()
                    map["type"] = data.type
                    map["content"] = keywordData?.value
                    map["business_type"] = data.businessType
                    map["scheme_url"] = data.schema
                    AliyunAnalyticUtils.trackEventWithProps("PageId-A2BFA2A9", "ElementId-A32HHB54", map)
                }

                AppMethodBeat.o(49572)
            }
        })
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(view: View?, holder: BaseHolder, data: Any) {
                AppMethodBeat.i(49573)
                if (data is IMSearchResult && view != null) {
                    if (view.id == R.id.W3) {
                        val avatarScheme = data.avatarScheme
                        // The avatar scheme takes priority over the row schema. For example, an
                        // empty avatarScheme with a schema set opens the schema, and if both are
                        // empty nothing opens but the event below is still sent.
                        if (!avatarScheme.isNullOrEmpty()) {
                            ARouter.getInstance().build(data.avatarScheme).navigation()
                        } else if (!data.schema.isNullOrEmpty()) {
                            ARouter.getInstance().build(data.schema).navigation()
                        }
                        val map = mutableMapOf<String, String?>()
                        map["uid"] = data.uid
                        map["position"] = holder.adapterPosition.toString()
                        map["type"] = data.type
                        map["content"] = keywordData?.value
                        map["business_type"] = data.businessType
                        // Records the same scheme that the navigation above chose, so the event
                        // matches where the tap went.
                        map["scheme_url"] =
                            if (data.avatarScheme.isNullOrEmpty()) data.schema else data.avatarScheme
                        AliyunAnalyticUtils.trackEventWithProps(
                            "PageId-A2BFA2A9",
                            "ElementId-A32HHB54",
                            map
                        )
                    }
                }
                AppMethodBeat.o(49573)
            }
        })
        AppMethodBeat.o(49592)
        return adapter
    }

    override fun initPresenter() {
        AppMethodBeat.i(49593)
        // Without an activity, both viewModel and keywordData stay null, so no observer is
        // attached and keyword changes never refresh the list.
        activity?.let {
            viewModel = ViewModelProvider(it).get(IMSearchViewModel::class.java)
        }
        keywordData = viewModel?.keywordLiveData

        // Each keyword value triggers refresh(), which re-runs the request set up in initView, so
        // that request always reads the latest keyword.
        keywordData?.observe(this, Observer {
            AppMethodBeat.i(49577)
            AppMethodBeat.i(49578)
            requireView().findViewById<SmartRecycleView>(R.id.F6)!!.refresh()

            AppMethodBeat.o(49578)
            AppMethodBeat.o(49577)
        })
        AppMethodBeat.o(49593)
    }

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    override fun initView() {
        AppMethodBeat.i(49591)
        super.initView()
        val listView = requireView().findViewById<SmartRecycleView>(R.id.F6)!!
        // Pull-to-refresh and paging are off, so the list only reloads through the keyword
        // observer.
        listView.setEnableRefresh(false)
        listView.setEnableLoadMore(false)
        // Binds one section: its title, the "more" row, which is shown only when hasMore is
        // exactly true (null hides it), and a new inner list with its own adapter and layout
        // manager.
        listView.addItemDelegate(BaseItemDelegate<IMSearchResultList>(R.layout.U0) { holder, imSearchResultList, _ -> holder.run {
            AppMethodBeat.i(49580)

            AppMethodBeat.i(49581)
            itemView.findViewById<LuxTextView>(R.id.Da)?.let {
                it.text = imSearchResultList.title
            }

            val lMore = itemView.findViewById<LinearLayout>(R.id.t4)
            lMore?.let {
                it.visibility = if (imSearchResultList.hasMore == true) View.VISIBLE else View.GONE
            }
            val adapter = createResultAdapter()
            adapter.setData(imSearchResultList.list, true)
            val resultListView = itemView.findViewById<RecyclerView>(R.id.C6)
            resultListView?.layoutManager = LinearLayoutManager(activity)

            resultListView?.adapter = adapter

            // Registers the "more" row so that its taps reach listView's child click listener.
            addClickViewById(R.id.t4)
            // A new exposure listener is attached on every bind and logs each inner row with its
            // position within the section, not within the whole page.
            ExposureSeedListener(resultListView, object : ExposureSeedListener.OnExposureSeedListener {
                override fun onExposed(position: Int) {
                    AppMethodBeat.i(49579)
                    val item = adapter.getItem(position)
                    if (item is IMSearchResult) {
                        val map = mutableMapOf<String, String?>()
                        map["uid"] = item.uid
                        map["position"] = position.toString()
                        map["type"] = item.type
                        map["content"] = keywordData?.value
                        map["business_type"] = item.businessType
                        AliyunAnalyticUtils.trackEventWithProps(
                            "PageId-A2BFA2A9",
                            "ElementId-3H9EG79A",
                            map
                        )
                    }

                    AppMethodBeat.o(49579)
                }

                // Batches produce no events; only onExposed reports.
                override fun onBatchExposed(exposureList: List<Int>?): Boolean {
                    return true
                }
            })
            AppMethodBeat.o(49581)

            AppMethodBeat.o(49580)
        } })
        listView.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(view: View?, holder: BaseHolder, data: Any) {
                AppMethodBeat.i(49582)
                if (data is IMSearchResultList && view != null) {
                    if (view.id == R.id.t4) {
                        // Opens the full result page for the current keyword and this section's
                        // type.
                        IMRouterInterceptor.openSearchResultMore(keywordData?.value, data.type)
                        AliyunAnalyticUtils.trackEvent("PageId-A2BFA2A9", "ElementId-228E5GA7")
                    }
                }
                AppMethodBeat.o(49582)
            }
        })
        listView.setRequest(this, {
            AppMethodBeat.i(49583)
            AppMethodBeat.i(49584)
            // The keyword is read when the request is built, so each refresh searches for the
            // latest value.
            val flowable = IMApi.searchImResults(keywordData?.value, "", 3)
            AppMethodBeat.o(49584)
            AppMethodBeat.o(49583)
            flowable
        })

        // Sections whose list is null or empty are not displayed, but the loop below still walks
        // the unfiltered results.
        listView.onResult<List<IMSearchResultList>?>({
            AppMethodBeat.i(49585)
            AppMethodBeat.i(49586)
            requireView().findViewById<SmartRecycleView>(R.id.F6)!!.setData(it?.filter { item ->
                !item?.list.isNullOrEmpty()
            })

            //上报上屏的用户
            var userList: MutableList<IMSearchResult>? = null
            it?.forEach {

                // If several sections have type "user", the last one wins; if there is none,
                // userList stays null.
                if (it?.type == "user") {
                    userList = it.list
                }

                // The displayed rows are the same objects, so the type field that click and
                // exposure events send is the section's type.
                it?.list?.forEach { result ->

                    result?.type = it.type
                }
            }
            // Sent even when userList is null, so every search that returns results is reported.
            viewModel?.reportSearchResult(keywordData?.value, userList)

            AppMethodBeat.o(49586)
            AppMethodBeat.o(49585)
        })
        listView.onRequestError({
            AppMethodBeat.i(49587)
            AppMethodBeat.i(49588)
            requireView().findViewById<SmartRecycleView>(R.id.F6)!!.showError(it)

            // A failed request is also reported, with no users.
            viewModel?.reportSearchResult(keywordData?.value, null)

            AppMethodBeat.o(49588)
            AppMethodBeat.o(49587)
        })
        listView.onRequestSuccess({
            AppMethodBeat.i(49589)
            AppMethodBeat.i(49590)

            AppMethodBeat.o(49590)
            AppMethodBeat.o(49589)
        })
        AppMethodBeat.o(49591)
    }


    /**
     * This fragment never shows the base toolbar.
     */
    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun isCoreStateEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        AppMethodBeat.i(49598)
        super.onDestroyView()
        AppMethodBeat.o(49598)
    }

    companion object {
        @JvmStatic
        fun newInstance(): IMSearchResultFragment {
            AppMethodBeat.i(49571)
            val fragment = IMSearchResultFragment()
            AppMethodBeat.o(49571)
            return fragment
        }
    }
}
