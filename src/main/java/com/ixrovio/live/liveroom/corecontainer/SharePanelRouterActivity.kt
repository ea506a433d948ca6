/*
 * Activity that exists only to open the share panel. onCreate builds LiveShareData from the fields
 * of LiveRepository.sharedInstance, adding the fixed "live" and an empty string, and passes it to
 * LiveModule.showSharePanel.
 */
package com.ixrovio.live.liveroom.corecontainer

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LiveShareData

/**
 * @Description: 分享面板弹起Activity
 * <p>
 * 1.在onResume中finish掉
 *
 */
class SharePanelRouterActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        val shareData = LiveShareData(LiveRepository.sharedInstance.shareUrl,
                LiveRepository.sharedInstance.shareImage,
                LiveRepository.sharedInstance.shareTitle,
                LiveRepository.sharedInstance.shareDesc,
                LiveRepository.sharedInstance.shareScheme,
                "live", "",
                LiveRepository.sharedInstance.anchorUid,
                LiveRepository.sharedInstance.liveRoomId)

        LiveModule.showSharePanel(this, shareData);
    }

    public override fun onResume() {
        // Finishing on the first onResume closes this activity as soon as it becomes visible,
        // after the panel was requested in onCreate.
        finish()
        super.onResume()
    }
}
