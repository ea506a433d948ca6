/*
 * Headless retained fragment that infers the end of an Alipay check from the host's pause and
 * resume cycle. Subjects are registered per URL; the first resume after a pause emits success to
 * every pending subject, completes it and empties the map, so a later check needs a new subject.
 */
package com.elralix.verification.face.alipay

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.elralix.verification.VerifyResult
import com.velvatra.util.log.LogUtil
import io.reactivex.subjects.PublishSubject
import java.util.HashMap

class VerifyFragment : Fragment() {

    private val faceSubjects: HashMap<String, PublishSubject<VerifyResult>> = hashMapOf()

    fun putFaceSubject(url: String, subject: PublishSubject<VerifyResult>) {
        faceSubjects[url] = subject
    }

    fun getFaceSubject(url: String): PublishSubject<VerifyResult>? {
        return faceSubjects[url]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment and its pending subjects across configuration changes.
        retainInstance = true
        // Added after the host already paused for Alipay: the next resume is the return.
        if (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) != true) leftForVerify = true
    }

    private var leftForVerify = false

    override fun onPause() {
        super.onPause()
        leftForVerify = true
    }

    override fun onResume() {
        super.onResume()
        // A resume without a prior pause, such as the first one after the fragment is added to a
        // resumed host, emits nothing.
        if (!leftForVerify) return
        leftForVerify = false
        faceSubjects.entries.forEach {
            it.value.onNext(VerifyResult(success = true))
            LogUtil.i("emmit alipay face result")
            it.value.onComplete()
        }
        faceSubjects.clear()
    }
}
