/*
 * Route target that reads a scene, a verify type and an optional JSON extra from its intent, then
 * runs VerifyService.verify. It finishes itself on success, on error, or at once when no flow is
 * returned. The subscription is disposed in onDestroy.
 */
package com.elralix.verification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.util.JsonUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import io.reactivex.disposables.Disposable

@Route(path = "/verification/start")
class StartVerifyActivity : AppCompatActivity() {

    @JvmField
    @Autowired(name = "scene")
    var scene: String? = null

    /**
     * 要验证哪种方式
     */
    @JvmField
    @Autowired(name = "verifyType")
    var verifyType: String? = null

    /**
     * 其他必要信息
     */
    @JvmField
    @Autowired(name = "ext")
    var extraJson: String? = null

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setupStatusBar(this)
        // Must run before the fields below are read, because it fills them from the intent extras.
        ARouter.getInstance().inject(this)

        // A blank or missing extra skips JSON parsing, leaving verifyExtra null.
        val verifyExtra = if (extraJson.isNullOrBlank()) null else {
            JsonUtil.fromJson(extraJson, VerifyExtra::class.java)
        }

        // Non-numeric or missing values become null rather than throwing.
        val scene = this.scene?.toIntOrNull()
        val verifyType = this.verifyType?.toIntOrNull()
        disposable = VerifyService.verify(
            this, scene, verifyType,
            verifyExtra?.traceId, verifyExtra
        )?.subscribe({
            finish()
        }, {
            finish()
        })
        // A null result means there is no flow to wait for, so the activity closes immediately.
        if (null == disposable) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
