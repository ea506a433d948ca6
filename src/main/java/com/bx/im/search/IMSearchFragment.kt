/*
 * Shows the search start page: a flow layout of past search keywords and a three-column grid of
 * recommended users, both driven by LiveData from an IMSearchViewModel. The view model is taken
 * from the host activity, so other parts of that activity share it. initView wires the grid, its
 * click handler and exposure tracking; loadData gets the view model, asks it to load history, then
 * observes history, recommendations and a count value. Tapping a history tag pushes the keyword
 * back into the view model and sets the count to 1, while a count of 0 reports exposure for the
 * tags that fit on screen. Each section's Group is hidden when its list is null or empty.
 */
package com.bx.im.search

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.customtaglayout.CustomFlowLayout
import com.bx.bxui.customtaglayout.CustomTagAdapter
import com.bx.bxui.customtaglayout.CustomTagFlowLayout
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.analytics.ExposureSeedListener
import com.bx.core.base.BXBaseFragment
import com.bx.im.R
import com.bx.im.repository.model.RecommendUser
import com.bx.im.ui.IMSearchTagLayout
import com.bx.imagepicker.imagepick.decoration.GridSpacingItemDecoration
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil
import com.velvatra.adapter.BaseQuickAdapter
import java.util.ArrayList

class IMSearchFragment: BXBaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): IMSearchFragment {
            // AppMethodBeat.i and AppMethodBeat.o calls with the same number open and close each
            // method body, and every early return calls o first so the pairs stay matched.
            AppMethodBeat.i(49533);
            val collectFragment = IMSearchFragment()
            AppMethodBeat.o(49533);
            return collectFragment
        }
    }

    private val layoutId = R.layout.fragment_im_search
    var viewModel: IMSearchViewModel? = null
    /**
     * Backing list handed to the adapter when it is first created; later updates go through
     * setNewData.
     */
    private val recommendUsers: MutableList<RecommendUser> = ArrayList()
    /**
     * Lazy, so the adapter is built on first use by initView or an observer, and that one instance
     * then serves both the RecyclerView and the exposure lookups.
     */
    private val mGuessUserAdapter by lazy { RecommendUserAdapter(recommendUsers) }

    /**
     * Stateless object, so one instance serves as the listener; it acts only on RecommendUser
     * items with a non-empty scheme.
     */
    private object InitViewItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            AppMethodBeat.i(49536);
            adapter.getItem(i)?.let {
                if (it is RecommendUser) {
                    if (!it.scheme.isNullOrEmpty()) {
                        try {
                            // A navigation failure is only logged, and the click event below is
                            // still tracked even when routing throws.
                            ARouter.getInstance().build(it.scheme).navigation()
                        } catch (e: Exception) {
                            LogUtil.d("IMSearchFragment jump error scheme = ${it.scheme}")
                        }

                        // position is the adapter index as a string, e.g. tapping the fourth cell
                        // sends "3".
                        AliyunAnalyticUtils.trackEventWithProps(
                            "PageId-A2BFA2A9", "ElementId-B856DBFC", mapOf(
                                Pair(
                                    "uid", it.uid
                                ), Pair(
                                    "position", "$i"
                                ), Pair(
                                    "reason", it.recReason
                                )
                            )
                        )
                    }
                }
            }
            AppMethodBeat.o(49536);
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * 设置猜你喜欢RV
     */
    private fun addGridSpacing(recyclerView: RecyclerView) {
        AppMethodBeat.i(49554);
        // The guard keeps repeated initView calls on the same RecyclerView from stacking
        // decorations, which would double the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            val builder: GridSpacingItemDecoration.Builder = GridSpacingItemDecoration.builder()
            builder.horizontalSpacing(LuxScreenUtil.dp2px(16F))
            builder.verticalSpacing(LuxScreenUtil.dp2px(8F))
            val itemDecoration: RecyclerView.ItemDecoration = builder.build()
            recyclerView.addItemDecoration(itemDecoration)
        }
        AppMethodBeat.o(49554);
    }

    override fun initView() {
        AppMethodBeat.i(49553);
        super.initView()

        // view is null before the fragment's view exists, and then nothing here is wired.
        view?.run {
            findViewById<TextView>(R.id.clearHistory)?.setOnClickListener {
                viewModel?.clearSearchHistory()
            }
            findViewById<RecyclerView>(R.id.recyclerView)?.run {
                // Three columns, so 7 users fill rows of 3, 3 and 1.
                layoutManager = GridLayoutManager(this@IMSearchFragment.context, 3)
                setHasFixedSize(true)
                addGridSpacing(this)
                adapter = mGuessUserAdapter
            }
            // The listener is set on the adapter itself, so it is attached even if the
            // RecyclerView lookup above found nothing.
            getGuessUserAdapter().setOnItemClickListener(InitViewItemClickListener)

            ExposureSeedListener(
                findViewById<RecyclerView>(R.id.recyclerView), object : ExposureSeedListener.OnExposureSeedListener {
                    override fun onExposed(position: Int) {
                        AppMethodBeat.i(49538);
                        val user = getGuessUserAdapter().data
                        // Skips positions with no current item, e.g. position 5 after the data
                        // shrank to 4 users.
                        if (user == null || user.size <= position) {
                            AppMethodBeat.o(49538);
                            return
                        }

                        AliyunAnalyticUtils.trackEventWithProps(
                            "PageId-A2BFA2A9", "ElementId-GG2B2FDD", mapOf(
                                Pair(
                                    "uid", user[position].uid
                                ), Pair(
                                    "position", "$position"
                                ), Pair(
                                    "reason", user[position].recReason
                                )
                            )
                        )
                        AppMethodBeat.o(49538);
                    }

                    // Batch exposures trigger no tracking here; only onExposed sends events.
                    override fun onBatchExposed(position: MutableList<Int>?): Boolean {
                        return true
                    }
                })
        }
        AppMethodBeat.o(49553);
    }

    override fun loadData() {
        AppMethodBeat.i(49555);
        super.loadData()

        activity?.run {
            // Scoped to the activity rather than the fragment, so the same instance is shared; if
            // activity is null, viewModel stays null and every later call in loadData is skipped.
            viewModel = ViewModelProvider(this).get(IMSearchViewModel::class.java)
        }

        // Loading is requested before the observers attach; LiveData still delivers its latest
        // value to observers registered afterwards.
        viewModel?.loadSearchHistory()

        viewModel?.historyList?.observe(this, object : Observer<java.util.ArrayList<String>?> {
            override fun onChanged(it: java.util.ArrayList<String>?) {
                AppMethodBeat.i(49539);
                onHistoryChanged(it)
                AppMethodBeat.o(49539);
            }

            private fun onHistoryChanged(it: java.util.ArrayList<String>?) {
                AppMethodBeat.i(49540);
                // A null or empty list hides the history group instead of showing an empty tag
                // layout.
                if (!it.isNullOrEmpty()) {
                    view?.findViewById<Group>(R.id.groupHistory)?.visibility = View.VISIBLE
                    showSearchHistory(it)
                } else {
                    view?.findViewById<Group>(R.id.groupHistory)?.visibility = View.GONE
                }
                AppMethodBeat.o(49540);
            }

        })

        viewModel?.recommendUsers?.observe(this, object : Observer<List<RecommendUser>?> {
            override fun onChanged(it: List<RecommendUser>?) {
                AppMethodBeat.i(49541);
                onRecommendUsersChanged(it)
                AppMethodBeat.o(49541);
            }

            private fun onRecommendUsersChanged(it: List<RecommendUser>?) {
                AppMethodBeat.i(49542);
                if (!it.isNullOrEmpty()) {
                    view?.findViewById<Group>(R.id.groupGuess)?.visibility = View.VISIBLE
                    // toMutableList copies into a new list because setGuessUsers takes a
                    // MutableList.
                    setGuessUsers(it.toMutableList())
                } else {
                    view?.findViewById<Group>(R.id.groupGuess)?.visibility = View.GONE
                }
                AppMethodBeat.o(49542);
            }
        })

        viewModel?.countLiveData?.observe(this, object : Observer<Int?> {
            override fun onChanged(it: Int?) {
                AppMethodBeat.i(49545);
                onCountChanged(it)
                AppMethodBeat.o(49545);
            }

            private fun onCountChanged(it: Int?) {
                AppMethodBeat.i(49546);
                // Only a count of exactly 0 reports tag exposure; null or any other value, such as
                // the 1 set on a tag click, returns at once.
                if (it == null || it.toInt() != 0) {
                    AppMethodBeat.o(49546);
                    return
                }

                val sendTraceKeys = viewModel?.historyList?.value
                // If history has not arrived yet, a one-shot observer waits for its first value
                // before reporting.
                if (sendTraceKeys == null) {
                    // Wait for the first history load, then stop observing
                    viewModel?.historyList?.observe(this@IMSearchFragment, object : Observer<List<String>> {
                        override fun onChanged(it: List<String>) {
                            AppMethodBeat.i(49544);
                            onHistoryLoaded(it)
                            AppMethodBeat.o(49544);
                        }

                        private fun onHistoryLoaded(hirstorys: List<String>) {
                            AppMethodBeat.i(49543);
                            // Removing itself first makes this a single report, so later history
                            // changes do not resend exposure events through this path.
                            viewModel?.historyList?.removeObserver(this)
                            reportTagExposure(hirstorys)
                            AppMethodBeat.o(49543);
                        }

                    })
                } else {
                    reportTagExposure(sendTraceKeys)
                }
                AppMethodBeat.o(49546);
            }
        })

        AppMethodBeat.o(49555);
    }

    private fun reportTagExposure(keywords: List<String>?) {
        AppMethodBeat.i(49558);
        // Posted to the tag layout so the check runs after pending layout work, once allViews
        // reflects the tags that were actually placed.
        view?.findViewById<IMSearchTagLayout>(R.id.tagFlowLayout)?.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(49534);
                val tagLayout = view?.findViewById<IMSearchTagLayout>(R.id.tagFlowLayout)
                if (tagLayout == null) {
                    AppMethodBeat.o(49534);
                    return
                }

                val allViews = tagLayout.allViews
                // allViews holds groups of tag views, and summing their sizes counts the tags
                // placed, e.g. groups of 4 and 3 give 7, so keywords at index 0 to 6 are reported
                // and later ones are skipped as not shown.
                val maxShowCount = allViews.sumBy { it.size }
                keywords?.forEachIndexed { index, t ->
                    if (index < maxShowCount) {
                        AliyunAnalyticUtils.trackEventWithProps(
                            "PageId-A2BFA2A9", "ElementId-7HA3ACE7", hashMapOf(
                                "content" to t,
                                "position" to "${index}"
                            )
                        )
                    }
                }

                AppMethodBeat.o(49534);
            }
        })
        AppMethodBeat.o(49558);
    }

    private fun showSearchHistory(dataList: List<String>) {
        AppMethodBeat.i(49557);
        val inflater = LayoutInflater.from(context)
        // requireView throws if the fragment has no view, unlike the null-safe lookups used
        // elsewhere in this class.
        val findViewById =
            requireView().findViewById<CustomTagFlowLayout>(R.id.tagFlowLayout)!!

        findViewById.run {
            // Each history change replaces the adapter, rebuilding every tag from dataList.
            setAdapter(object : CustomTagAdapter<String>(dataList) {
                override fun createView(parent: CustomFlowLayout?, position: Int, t: String?): View {
                    AppMethodBeat.i(49550);
                    val item = createTagView(parent, position, t)
                    AppMethodBeat.o(49550);
                    return item
                }

                @SuppressLint("InflateParams")
                private fun createTagView(parent: CustomFlowLayout?, position: Int, t: String?): View {
                    AppMethodBeat.i(49549);
                    // Inflated with a null root, so root layout attributes in
                    // item_search_history_tag are not applied here, and the InflateParams lint
                    // warning is suppressed for that reason.
                    val view = inflater.inflate(R.layout.item_search_history_tag, null)
                    view.findViewById<TextView>(R.id.textView)!!.text = t
                    AppMethodBeat.o(49549);
                    return view
                }
            })

            setOnTagClickListener(object : CustomTagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: CustomFlowLayout?): Boolean {
                    AppMethodBeat.i(49551);
                    // dataList is the list captured when this adapter was set, so position indexes
                    // that same snapshot.
                    val key = dataList[position]

                    // Order matters: the keyword is published to history, the count is set to 1 so
                    // the count observer skips tag exposure, reporting is enabled, and
                    // keywordLiveData is set last so its observers run after the other values have
                    // changed.
                    viewModel?.publishHistory(key)
                    viewModel?.countLiveData?.setValue(1)
                    viewModel?.reportEnabled = true
                    viewModel?.keywordLiveData?.setValue(key)

                    AliyunAnalyticUtils.trackEventWithProps(
                        "PageId-A2BFA2A9", "ElementId-EC83C897", hashMapOf(
                            "content" to key,
                            "position" to "${position}"
                        )
                    )
                    AppMethodBeat.o(49551);
                    return true
                }
            })
        }
        AppMethodBeat.o(49557);
    }

    /**
     * Returns the lazy adapter, creating it on the first call.
     */
    private fun getGuessUserAdapter(): RecommendUserAdapter {
        AppMethodBeat.i(49552);
        val recommendUserAdapter = mGuessUserAdapter
        AppMethodBeat.o(49552);
        return recommendUserAdapter
    }

    private fun setGuessUsers(users: MutableList<RecommendUser>?) {
        AppMethodBeat.i(49556);
        // A null list would go straight to setNewData, but the observer calls this only with
        // non-empty lists.
        getGuessUserAdapter().setNewData(users)
        AppMethodBeat.o(49556);
    }

    override fun shouldShowToolbar(): Boolean {
        return false;
    }

    override fun onDestroyView() {
        AppMethodBeat.i(49567);
        super.onDestroyView()

        AppMethodBeat.o(49567);
    }
}
