/*
 * Shows the current user's saved follow-search history as tappable tags, using the
 * SearchFollowFriendViewModel instance it gets through the activity. loadData gets the view model,
 * asks it to load the history and then observes searchHistory. Each list it receives rebuilds the
 * tag adapter, or hides the history group when the list is empty. Tapping a tag writes that
 * keyword into searchKeyword, and the clear button empties the history. Views are found through an
 * id cache kept per fragment, which onDestroyView clears.
 */
package com.bx.user.controler.relationship.search

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.bx.bxui.customtaglayout.CustomFlowLayout
import com.bx.bxui.customtaglayout.CustomTagAdapter
import com.bx.bxui.customtaglayout.CustomTagFlowLayout
import com.bx.core.base.BXBaseFragment
import com.bx.user.R
import com.velvatra.util.base.ListUtils

class SearchFollowDefaultFragment : BXBaseFragment() {
    private val layoutId: Int = R.layout.N0
    /**
     * Stays null until loadData runs with an attached activity; every use goes through ?., so
     * earlier calls do nothing.
     */
    private var viewModel: SearchFollowFriendViewModel? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun initData() {
        super.initData()
        findViewCached<TextView>(R.id.H4)?.setOnClickListener(View.OnClickListener {
            // The view model removes the stored key and publishes an empty list, so the observer
            // then hides the history group.
            viewModel?.clearSearchHistory()
        })
    }

    override fun loadData() {
        super.loadData()
        activity?.let {
            // Requested with the activity rather than the fragment; with no activity the model
            // stays null and the next two calls have no effect.
            viewModel = getViewModel(it, SearchFollowFriendViewModel::class.java)
        }
        viewModel?.loadSearchHistory()
        // Observing after the load request still delivers the result, because a LiveData observer
        // receives the latest value once it becomes active.
        observeHistory()
    }

    private fun observeHistory() {
        activity?.let { act ->
            viewModel?.searchHistory?.observe(act, object : Observer<List<String>?> {
                override fun onChanged(list: List<String>?) {
                    // searchHistory holds null until a load or edit publishes a list, so null is
                    // skipped.
                    if (null != list) {
                        showSearchHistory(list)
                    }
                }
            })
        }
    }

    private fun showSearchHistory(history: List<String>) {
        // An empty list hides group x1; a non-empty list shows it and builds a fresh adapter.
        if (ListUtils.isEmpty(history)) {
            findViewCached<Group>(R.id.x1)?.run {
                visibility = View.GONE
            }
        } else {
            findViewCached<Group>(R.id.x1)?.run {
                visibility = View.VISIBLE
            }
            val inflater = LayoutInflater.from(context)
            findViewCached<CustomTagFlowLayout>(R.id.d1)?.run {
                // A new adapter is made from each emitted list, so the tags follow that list's
                // order, which puts the newest keyword first after addSearchHistory.
                adapter = object : CustomTagAdapter<String>(history) {
                    override fun createView(parent: CustomFlowLayout?, position: Int, t: String): View {
                        val view = inflater.inflate(R.layout.J0, null)
                        val textView: TextView = view.findViewById(R.id.N)!!
                        textView.text = t
                        return view
                    }
                }
            }
            findViewCached<CustomTagFlowLayout>(R.id.d1)?.run {
                setOnTagClickListener(object : CustomTagFlowLayout.OnTagClickListener {
                    override fun onTagClick(view: View, position: Int, parent: CustomFlowLayout): Boolean {
                        // Reads the list captured by this call, the same one the adapter was built
                        // from; for example, tapping the second tag of [a, b] sets searchKeyword
                        // to b.
                        val keyword = history[position]
                        viewModel?.searchKeyword?.setValue(keyword)
                        return true
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views of the destroyed hierarchy must not be returned once the view is recreated.
        clearCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
    override fun clearCache() {
        viewCache?.clear();
    }

    // Looks up a view of the fragment's layout by id and caches it
    fun <T : View?> findViewCached(id: Int): T? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            view = this.view?.findViewById(id)
            // Misses are not cached, so a lookup made before the view exists returns null and is
            // tried again next time.
            if (null == view) {
                return null
            }
            var cache = viewCache
            cache!![id] = view
        }
        return view as T?
    }
}
