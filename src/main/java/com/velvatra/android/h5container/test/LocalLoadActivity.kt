/*
 * Shows two H5Fragment pages in a ViewPager2 with a MagicIndicator tab bar and keeps the two in
 * step both ways. initView reads the urls from the intent extras "onlinePath" and "localLoad",
 * puts one fragment for each into ViewPager2Adapter, and attaches a CommonNavigator built on
 * H5TestCommonNavAdapter whose tab clicks set the pager's current item. bindIndicatorToPager then
 * feeds the pager's scroll events back into the indicator, and the page named by the "index" extra
 * is selected last. Every view lookup goes through getViewById, which shares the viewCache map.
 */
package com.velvatra.android.h5container.test

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.h5container.R
import com.velvatra.lux.base.BaseActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * ARouter route that TestActivity opens, passing the bundle keys read in initView.
 */
@Route(path = "/h5Web/localLoad")
class LocalLoadActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.b

    /**
     * Created lazily by getViewById; it maps a view id to the view that findViewById returned.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Forwards each ViewPager2 callback to the matching MagicIndicator method; without this the
     * indicator would not follow swipes, and only tab taps would move anything.
     */
    fun bindIndicatorToPager(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
        AppMethodBeat.i(8500);
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                AppMethodBeat.i(8486);
                magicIndicator.onPageScrollStateChanged(state)
                AppMethodBeat.o(8486);
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                AppMethodBeat.i(8483);
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppMethodBeat.o(8483);
            }

            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(8484);
                magicIndicator.onPageSelected(position)
                AppMethodBeat.o(8484);
            }

        })
        AppMethodBeat.o(8500);
    }

    override fun initView() {
        AppMethodBeat.i(8498);
        super.initView()
        var fragmentList = ArrayList<H5Fragment>()
        val h5Fragment1 = H5Fragment().apply {
            arguments = Bundle().apply {
                // When the intent carries no extras, null is stored under "url".
                putString("url", intent.extras?.getString("onlinePath"))
            }
        }
        val h5Fragment2 = H5Fragment().apply {
            arguments = Bundle().apply {
                putString("url", intent.extras?.getString("localLoad"))
            }
        }
        // Adding order fixes the page indices: the online url is page 0 and the local-load url is
        // page 1, matching the two titles and the index values TestActivity sends.
        fragmentList.add(h5Fragment1)
        fragmentList.add(h5Fragment2)
        val viewPager2Adapter = ViewPager2Adapter(this, fragmentList)
        getViewById(R.id.K).let {
            val pager2 = it as ViewPager2
            pager2.adapter = viewPager2Adapter
        }
        var titleList = ArrayList<String>();
        titleList.add("在线")
        titleList.add("离线")
        val commonNavigator = CommonNavigator(this);
        commonNavigator.setSkimOver(true)
        commonNavigator.adapter = H5TestCommonNavAdapter(titleList).apply {
            setTabClickListener(object : H5TestCommonNavAdapter.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    AppMethodBeat.i(8489);
                    (getViewById(R.id.K) as ViewPager2).setCurrentItem(position)
                    AppMethodBeat.o(8489);
                }

            })
        }
        getViewById(R.id.C).let {
            val indicator = it as MagicIndicator
            indicator.navigator = commonNavigator;
        }

        // Registered before currentItem is set below, so that selection reaches the indicator
        // through onPageSelected as well.
        bindIndicatorToPager(
            magicIndicator = getViewById(R.id.C) as MagicIndicator,
            viewPager = getViewById(R.id.K) as ViewPager2
        )
        (getViewById(R.id.K) as ViewPager2).apply {
            // Falls back to 0 when extras or the "index" key are missing; for example, index 1
            // opens the local-load page.
            currentItem = intent.extras?.getInt("index", 0) ?: 0
        }
        AppMethodBeat.o(8498);
    }

    /**
     * Checks viewCache first and calls findViewById only on a miss; a null result is stored, but
     * it reads as a miss again, so the lookup is repeated on the next call.
     */
    fun getViewById(id: Int): View? {
        AppMethodBeat.i(8505);
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }
        var view: View? = viewCache!![Integer.valueOf(id)]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![Integer.valueOf(id)] = view
        }
        AppMethodBeat.o(8505);
        return view
    }

    /** ------------------------------------onWindowFocusChanged---------------------------------*/
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
