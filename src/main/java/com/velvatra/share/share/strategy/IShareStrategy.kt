/*
 * Contract for a share strategy: share starts sharing a nullable model from a FragmentActivity,
 * and onActivityResult accepts activity-result data.
 */
package com.velvatra.share.share.strategy

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velvatra.share.share.model.ShareModel

/**
 * 第三方分享策略
 */
interface IShareStrategy {
    fun share(activity: FragmentActivity, model: ShareModel?)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
