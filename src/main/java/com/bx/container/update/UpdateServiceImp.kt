/*
 * Registers an update service under the ARouter path /main/updateService. init does nothing, and
 * checkUpdate passes the activity and the activeCheck flag on to UpdaterUtils.
 */
package com.bx.container.update

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.basecontainer.service.IUpdateService

@Route(path = "/main/updateService")
class UpdateServiceImp : IUpdateService {
    override fun init(context: Context?) {
    }

    override fun checkUpdate(activity: FragmentActivity, activeCheck: Boolean) {
        UpdaterUtils.getInstance().requestUpdate(activity, activeCheck)
    }
}
