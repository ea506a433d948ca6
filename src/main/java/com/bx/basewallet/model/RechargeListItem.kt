/*
 * Describes one recharge product: its id, the price paid, the coin amount, its selection state and
 * a badge icon. A Play Billing SkuDetails can be attached after construction. When it is,
 * showPrice uses the store's price text; otherwise it formats the server price through a string
 * resource.
 */
package com.bx.basewallet.model

import com.android.billingclient.api.SkuDetails
import com.bx.basewallet.R
import com.velvatra.util.base.ResourceUtils
import java.io.Serializable

/**
 * 充值产品项
 */
data class RechargeListItem(val productId: String,//充值产品项id
                            val price: String,//充值产品项实付金额
                            val amount: String,//充值金币数
                            var selected: Boolean = false,
                            var defaultSelected: Int = 0,
                            val badgeIconUrl: String//充值档位图标
) : Serializable {
    // GP FUll 渠道使用此字段
    var skuDetails: SkuDetails? = null

    /**
     * Recomputed on every read, so attaching skuDetails later changes the shown price. Because
     * skuDetails is declared in the body, equals, hashCode and copy ignore it.
     */
    val showPrice: String
        get() {
            skuDetails?.let { return it.price }
            return ResourceUtils.getString(R.string.base_wallet_rmb_, price)
        }
}
