/*
 * Declares an ARouter provider that shows a reward gift for an activity, given a name and gift
 * type, and passes the selected gift to the listener.
 */
package com.bx.baseim.iprovider

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.bx.baseim.listener.OnRewardClickListener

interface IGiftRewardProvider : IProvider {
    fun showRewardGift(
        context: FragmentActivity?,
        rewardName: String?,
        giftType: Int,
        onSendGift: OnRewardClickListener
    )
}
