/*
 * Shows the young-mode home screen: a pager with exactly one page, the personal fragment, and a
 * one-item bottom navigation bar bound to it. onCreate sets the window format and runs router
 * injection before the base creation. initView builds the pager first and the navigation bar
 * second, so the pager already holds its adapter and single page when the bar is bound to it.
 */
package com.ixrovio.main

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.usercenter.personal.ui.YoungMyFragment
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.ui.widget.bottomnavigation.BottomNavigationItem
import kotlinx.android.synthetic.main.homepage_fragment_main.*

/**
 * Description : 青少年home
 */

class YoungMainActivity : UniverseBaseActivity() {
    // Page list handed to the pager adapter; each initViewPager call appends one more fragment to
    // it.
    private val fragments: ArrayList<Fragment> = ArrayList<Fragment>()

    override fun getLayoutId(): Int = R.layout.homepage_fragment_main

    override fun isSwipeBackEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38723);
        // Set ahead of super.onCreate so the translucent format applies from the start of the base
        // class's setup.
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Fills any router-injected fields of this activity from the launch intent before the base
        // class runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(38723);
    }


    override fun initView() {
        AppMethodBeat.i(38724);
        initViewPager()
        initBottomNavigation()
        AppMethodBeat.o(38724);
    }


    private fun initViewPager() {
        AppMethodBeat.i(38725);
        fragments.add(YoungMyFragment())
        viewPager.offscreenPageLimit = 1
        viewPager.setPagingEnabled(false)
        viewPager.adapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments)
        AppMethodBeat.o(38725);
    }


    private fun initBottomNavigation() {
        AppMethodBeat.i(38726);
        bottomNavigationBar.setMode(3)
        bottomNavigationBar.clearAll()
        // The only item, with selection starting at index 0; active and inactive colors are the
        // same, so the tab looks the same whether selected or not.
        bottomNavigationBar
                .addItem(BottomNavigationItem("tab/me.svga", resources.getString(R.string.homepage_mine_text)))
                .setFirstSelectedPosition(0)
                .setActiveColor(R.color.lux_c2)
                .setInActiveColor(R.color.lux_c2)
                .initialise()

        bottomNavigationBar.setupWithViewPager(viewPager)

        AppMethodBeat.o(38726);

    }


    override fun onNewIntent(intent: Intent) {
        AppMethodBeat.i(38727);
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the newest launch, not the first
        // one.
        setIntent(intent)
        AppMethodBeat.o(38727);
    }

    override fun onPause() {
        AppMethodBeat.i(38728);
        super.onPause()
        // Pauses pending image loads once the activity leaves the foreground.
        ImageLoaderNew.pauseRequests()
        AppMethodBeat.o(38728);
    }

    override fun onDestroy() {
        AppMethodBeat.i(38729);

        super.onDestroy()
        AppMethodBeat.o(38729);

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
AppMethodBeat.at(this,hasFocus);    }

}
