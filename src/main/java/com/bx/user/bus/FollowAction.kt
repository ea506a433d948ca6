/*
 * Sends a follow request through AttentionHelper with the skill source and passes the resulting
 * attention status to the caller's callback.
 */
package com.bx.user.bus

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblaria.core.BusTrunkAdapter
import com.oblaria.core.Result
import com.bx.baseuser.attention.Attention
import com.bx.baseuser.attention.AttentionCallBack
import com.bx.baseuser.attention.AttentionHelper
import com.bx.baseuser.repository.model.FollowSource

/**
 * 关注操作
 */
@Route(path = "/user/action/follow")
class FollowAction : BusTrunkAdapter() {


    override fun callAsync(callback: ((Result) -> Unit)?, vararg params: Any) {
        // With no context nothing happens and the callback is never invoked. A context that is not
        // a FragmentActivity reaches AttentionHelper as null.
        if (context != null) {
             AttentionHelper(context as? FragmentActivity, object : AttentionCallBack {
                 override fun onAttentionChanged(attention: Attention?) {
                     callback?.invoke(Result().apply {
                         arg1 = attention?.status
                     })
                 }
                 // This handler is empty, so the callback is not invoked on an error.
                 override fun onAttentionError(e: Throwable?) {

                 }

             },"attention_skill_page").followWithSource((params.getOrNull(0)
                     ?:"") as String, null, FollowSource.SOURCE_SKILL)
        }

    }
}
