/*
 * Bridges an Alipay face check to an Rx stream through a headless VerifyFragment kept on the host
 * activity, which holds one PublishSubject per URL. startVerify reuses a URL's stored subject, so
 * repeated calls share one result, which the fragment emits when the host resumes.
 */
package com.elralix.verification.face.alipay

import androidx.fragment.app.FragmentActivity
import com.elralix.verification.VerifyResult
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

class AliPayFaceVerify(activity: FragmentActivity) {

    private val tag = "YPP_AliPayFaceVerify"

    private val verifyFragment = findOrAddFragment(activity)

    private fun findOrAddFragment(activity: FragmentActivity): VerifyFragment {
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as? VerifyFragment
        if (fragment == null) {
            val newFragment = VerifyFragment()
            // The commit is asynchronous, but subjects can be stored at once because the map is a
            // plain field of the fragment object.
            activity.supportFragmentManager.beginTransaction()
                    .add(newFragment, tag)
                    .commit()
            LogUtil.i("add alipay face verify fragment")
            return newFragment
        }
        return fragment
    }

    fun startVerify(url: String): Flowable<VerifyResult> {
        LogUtil.i("start alipay face verify")
        var subject = verifyFragment.getFaceSubject(url)
        if (subject == null) {
            subject = PublishSubject.create<VerifyResult>()
            verifyFragment.putFaceSubject(url, subject)
        }
        return subject.toFlowable(BackpressureStrategy.LATEST)
    }
}
