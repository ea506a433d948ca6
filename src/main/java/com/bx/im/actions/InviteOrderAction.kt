/*
 * Provides a chat action that opens an order-invite screen for the other user after a server call
 * succeeds. Once the activity check and authority code 14 pass, it reads the uid, session id and
 * nickname from the message view model. It then requests IMApi.getRemoteString(uid) under a
 * loading transformer and navigates to /order/godInvite with those values only on success. The
 * subscription is handed to addDisposable, and the analytics event is sent right after
 * subscribing, before any result arrives.
 */
package com.bx.im.actions

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.utils.RxSchedulersHelper
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.repository.net.ApiException
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.util.log.LogUtil
import java.util.LinkedHashMap

class InviteOrderAction : BaseAction(R.drawable.H, R.string.X0) {

    override fun onClick(view: View?): Boolean {
        AppMethodBeat.i(45274)
        val activity = getActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(45274)
            return false
        }
        if (mMessageViewModel?.checkAuthority(
                14,
                true
            ) != true
        ) {
            AppMethodBeat.o(45274)
            return false
        }
        mMessageViewModel?.apply {
            // These values are copied into locals before the asynchronous call, so the success
            // callback navigates with what the view model held at click time.
            val uid = uid
            val sessionId = sessionId2
            val nickname = anotherUserNickname
            // A missing uid or nickname is only logged; the request and navigation still go ahead
            // with these values.
            if (uid.isNullOrEmpty() || nickname.isNullOrEmpty()) {
                LogUtil.d("InviteOrderAction uid=$uid nickname=$nickname")
            }
            addDisposable(
                IMApi.getRemoteString(uid)
                    .compose(RxSchedulersHelper.getLoadingTransformer(getActivity()))
                    .subscribeWith(object : ResultSubscriber<String?>() {
                        // The returned string is not used; success only gates the navigation.
                        override fun onSuccesses(result: String?) {
                            AppMethodBeat.i(45270)
                            super.onSuccesses(result)
                            ARouter.getInstance().build("/order/godInvite")
                                .withString("uid", uid)
                                .withString("nickname", nickname)
                                .withString("token", sessionId)
                                .navigation()
                            AppMethodBeat.o(45270)
                        }

                        // Other errors get only the base handling, and nothing is posted to
                        // errorLiveData.
                        override fun onError(t: Throwable) {
                            AppMethodBeat.i(45273)
                            super.onError(t)
                            AppMethodBeat.o(45273)
                        }

                        // A failure with a non-null code is posted to errorLiveData as an
                        // ApiException; a null code gets only the base handling.
                        override fun onFailure(code: String?, msg: String?) {
                            AppMethodBeat.i(45272)
                            super.onFailure(code, msg)
                            code?.let {
                                mMessageViewModel?.errorLiveData?.setValue(
                                    ApiException(
                                        code,
                                        msg
                                    )
                                )
                            }
                            AppMethodBeat.o(45272)
                        }
                    })
            )

            val properties = LinkedHashMap<String, String?>()
            properties["token"] = sessionId
            AliyunAnalyticUtils.trackEventWithProps(
                "PageId-A64HGF75",
                "ElementId-4HGEDF65",
                properties
            )
        }
        AppMethodBeat.o(45274)
        // Returns true as soon as the request has started, before its outcome is known.
        return true
    }
}
