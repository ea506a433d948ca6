/*
 * Fills one row of the third-party account list for each ThirdPartyAccount: an icon, the account
 * type name, the bound user name coloured by bind state, and an optional bottom divider.
 * BaseQuickAdapter inflates login_item_thirdparty_account and calls convert for each item it
 * binds.
 */
package com.ixrovio.login.thirdbind

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.LuxLine

class ThirdPartyAccountAdapter(data: MutableList<ThirdPartyAccount>) :
    BaseQuickAdapter<ThirdPartyAccount, BaseViewHolder>(R.layout.login_item_thirdparty_account,
    data) {
    init {
        AppMethodBeat.i(31338)
        AppMethodBeat.o(31338)
    }

    override fun convert(helper: BaseViewHolder, item: ThirdPartyAccount) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 2086, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(31336)
        helper.getView<YppImageView>(R.id.accountIcon)?.apply {
            // unionType 1 shows the wechat placeholder while unionIcon loads. Any other value
            // shows the qq placeholder.
            setPlaceholderResource(if (item.unionType == 1) R.drawable.login_user_icon_wechat else R.drawable.login_user_icon_qq)
                .load(item.unionIcon)
        }
        helper.getView<TextView>(R.id.accountType)?.text = item.unionName
        helper.getView<TextView>(R.id.bindState)?.apply {
            text = item.userName
            // bind is compared with true, so null counts as unbound: true gives lux_c5, while
            // false or null gives lux_c20.
            setTextColor(ResourceUtil.getColor(if (item.bind == true) R.color.lux_c5 else R.color.lux_c20))
        }
        helper.getView<LuxLine>(R.id.line)?.apply {
            // showBottomLine decides whether the row's divider is drawn.
            setVisible(item.showBottomLine)
        }
        AppMethodBeat.o(31336)
    }
}
