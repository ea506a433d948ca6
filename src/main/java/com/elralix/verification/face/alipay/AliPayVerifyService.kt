/*
 * Starts Alipay face verification: a null or blank URL yields an immediate failure stream,
 * otherwise Alipay is opened with the URL and the result stream from AliPayFaceVerify is returned.
 * Launching happens before the stream is built, and a failed launch is only logged, so the
 * returned stream then waits for the next resume of the host.
 */
package com.elralix.verification.face.alipay

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.elralix.verification.VerifyResult
import com.elralix.verification.failedResultFlowable
import com.velvatra.util.base.AppUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable

object AliPayVerifyService {

    /**
     * 判断是否安装支付宝
     */
    fun isAlipayInstalled(context: Context): Boolean {
        return AppUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone")
    }

    /**
     * 使用 url 启动支付宝
     *
     * @param url
     */
    private fun launchAlipay(context: Context, url: String?) {
        try {
            Intent().let {
                it.action = Intent.ACTION_VIEW
                // This flag allows starting from a context that is not an activity; verify passes
                // an activity here.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.data = Uri.parse(url)
                context.startActivity(it)
                LogUtil.d("launch alipay url: $url")
            }
        } catch (e: Exception) {
            LogUtil.d("launch alipay url: $url + failed: ${e.message}")
        }
    }

    /**
     * 支付宝人脸核身
     *
     * @param url
     *
     * @return [Flowable]<[VerifyResult]> 发送核身结果
     */
    fun verify(activity: FragmentActivity, url: String?): Flowable<VerifyResult> {
        return if (url == null || url.isBlank()) {
            failedResultFlowable(-1)
        } else {
            launchAlipay(activity, url)
            AliPayFaceVerify(activity).startVerify(url)
        }
    }
}
