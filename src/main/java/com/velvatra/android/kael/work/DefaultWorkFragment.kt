/*
 * Fallback work fragment that calls showEmpty once its data is initialised, with the toolbar
 * hidden and core state enabled. Its message and item-data methods do nothing, so nothing sent
 * through IKaelWorkFragment changes it.
 */
package com.velvatra.android.kael.work

import androidx.fragment.app.Fragment
import com.velvatra.android.kael.R
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.lux.base.BaseFragment

/**
 * 默认的Fragment
 */
class DefaultWorkFragment : BaseFragment(), IKaelWorkFragment {

    private val layoutId = R.layout.c

    override fun showMessage(msg: String) {
    }

    override fun getLayoutId() = layoutId

    override fun initData() {
        super.initData()
        // Skipped when the fragment has no activity.
        if (activity != null) {
            showEmpty()
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun isCoreStateEnabled(): Boolean {
        return true
    }

    override fun setItemData(itemData: TabItemDTO?) {
    }

    companion object {

        @JvmStatic
        fun newInstance(): DefaultWorkFragment {
            val fragment = DefaultWorkFragment()
            return fragment
        }
    }

}
