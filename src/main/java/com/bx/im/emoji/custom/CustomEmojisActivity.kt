/*
 * Hosts CustomEmojisFragment and routes the back key to it first, so back leaves the fragment's
 * edit mode before it closes the activity.
 */
package com.bx.im.emoji.custom

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.base.BaseActivity
import com.bx.im.R
import com.elralix.ui.util.ActivityUtils

@Route(path = "/message/customEmojis")
class CustomEmojisActivity : BaseActivity() {

    val fragment = CustomEmojisFragment()


    override fun isLightStatusBar() = true

    override fun getLayoutId(): Int = R.layout.e1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, so adding again would stack a second one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.Q1)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(fragment.exitEditModeIfShown()){
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
