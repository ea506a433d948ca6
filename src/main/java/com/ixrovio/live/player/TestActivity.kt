/*
 * A test screen that creates a YPPSuperPlayer and adds the player's view to the container layout.
 */
package com.ixrovio.live.player

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.ui.base.BaseAppCompatActivity
import com.ixrovio.live.R
import com.velvatra.superplayer.YPPSuperPlayer

class TestActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.test
    }

    override fun initView() {
        val player = YPPSuperPlayer()
        player.onIdle(1)

        // Both !! operators throw if the player returns no view or the layout has no container.
        val view: View = player.getPlayerView()!!
        val containerView = findViewById<LinearLayoutCompat>(R.id.container)!!
        containerView.addView(view)
    }
}
