/*
 * Reuses the school list screen but loads keyword search results, passed through without letter
 * headers or the empty row. The keyword comes from the fragment arguments or from searchSchools,
 * which refreshes the list so the next load uses it.
 */
package com.bx.user.controler.edituserinfo.fragment

import android.os.Bundle
import com.bx.user.controler.edituserinfo.viewmodel.SchoolListViewModel
import com.bx.user.net.UserAPIs
import io.reactivex.Flowable

class SchoolSearchListFragment : SchoolListFragment() {
    private var keyWord: String? = null
    override fun loadSchools(): Flowable<*> {
        return UserAPIs.searchSchools(smartRecyclerView.pageNum, SchoolListViewModel.pageSize, keyWord)

    }

    fun searchSchools(name: String?) {
        keyWord = name
        smartRecyclerView.refresh()
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        keyWord = bundle.getString(KEY_WORK)
    }

    companion object {
        private const val KEY_WORK = "keyWord"
    }
}
