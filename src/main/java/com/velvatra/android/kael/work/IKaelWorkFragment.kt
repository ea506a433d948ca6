/*
 * Contract for work pages: receive messages and tab item data, expose their Fragment.
 */
package com.velvatra.android.kael.work

import androidx.fragment.app.Fragment
import com.velvatra.android.kael.model.TabItemDTO

interface IKaelWorkFragment {

    fun showMessage(msg: String)

    fun getFragment(): Fragment

    fun setItemData(itemData: TabItemDTO?)
}
