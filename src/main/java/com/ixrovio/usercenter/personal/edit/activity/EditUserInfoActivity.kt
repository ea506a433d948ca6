/*
 * Shows the user-info editing screen by putting an EditUserInfoFragment into the contentFl
 * container of a shared layout, and passes activity results on to that fragment. Each override
 * first asks PatchDispatcher whether to skip its body, then wraps the work in AppMethodBeat calls
 * with a matching id.
 */
package com.ixrovio.usercenter.personal.edit.activity

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.edit.fragment.EditUserInfoFragment
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.annotation.PageId

@PageId(name = "e48b96eb-22b4-41e4-be32-954165615d7e")
class EditUserInfoActivity : BaseAppCompatActivity() {


    /**
     * Set in onCreate and read by onActivityResult, so results must not arrive before onCreate has
     * run.
     */
    lateinit var fragment: EditUserInfoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 913, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51398)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        // After the activity is recreated, the restored fragment is found by container id and
        // reused; otherwise a new one is built from an empty Bundle.
        fragment = supportFragmentManager.findFragmentById(R.id.contentFl) as? EditUserInfoFragment
            ?: EditUserInfoFragment.newInstance(Bundle())
        // Adding only on first creation keeps a second copy from stacking over the restored
        // fragment.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.contentFl)
        }
        AppMethodBeat.o(51398)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false,
                913, 3).isSupported) {
            return
        }
        AppMethodBeat.i(51399)
        super.onActivityResult(requestCode, resultCode, data)
        // The result is handed straight to the fragment held in the field.
        fragment.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(51399)
    }
    override fun getLayoutId(): Int = R.layout.uc_activity_common

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 913, 6).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
