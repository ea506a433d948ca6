package com.bx.im.levelup

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.base.BaseActivity
import com.bx.im.R
import com.bx.im.model.LevelUpModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils

@Route(path = "/message/vipUpgrade")
class LevelUpgradeActivity : BaseActivity() {

    override fun finish() {
        AppMethodBeat.i(48541)
        super.finish()
        // This is called right after super.finish(), so the exit uses this animation pair instead
        // of the default.
        overridePendingTransition(R.anim.f, R.anim.g)
        AppMethodBeat.o(48541)
    }

    override fun getLayoutId(): Int = R.layout.g1

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(48540)
        // This uses the same pair as finish(), so entry and exit animate alike.
        overridePendingTransition(R.anim.f, R.anim.g)
        super.onCreate(savedInstanceState)
        //Android 8.0 以下锁定竖屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The value is null when the extra is absent, and it is passed to the fragment unchanged.
        val levelUpInfo = intent.getSerializableExtra("levelUpInfo") as LevelUpModel?
        if (savedInstanceState == null) {
            val fragment = LevelUpgradeFragment.newInstance(levelUpInfo)
            ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.Q1)
        }
        AppMethodBeat.o(48540)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
