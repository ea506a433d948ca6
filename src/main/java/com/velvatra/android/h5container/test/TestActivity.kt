/*
 * Test screen with three prefilled EditText fields and buttons that open H5 pages through ARouter.
 * The button with id a uses the current text of field e as the route, while buttons c and b call
 * navigateToLocalLoad with index 0 or 1. That method packs fields g and f into a bundle and opens
 * LocalLoadActivity on the matching page. The toolbar's left item closes the screen through
 * onBackPressed, and every view is fetched through getViewById, which caches its lookups in
 * viewCache.
 */
package com.velvatra.android.h5container.test

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.h5container.R
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

@Route(path = "/h5Web/Test")
class TestActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.c

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Reads both fields at call time, so edits made after initView are sent. The keys onlinePath,
     * localLoad and index match exactly what LocalLoadActivity.initView reads; index 0 opens the
     * online tab and 1 the local-load tab.
     */
    fun navigateToLocalLoad(index: Int) {
        AppMethodBeat.i(8529);
        val bundle = Bundle()
        bundle.putString("onlinePath", (getViewById(R.id.g) as EditText).text.toString())
        bundle.putString("localLoad", (getViewById(R.id.f) as EditText).text.toString())
        bundle.putInt("index", index)
        // This string has to equal the @Route path on LocalLoadActivity, or navigation finds no
        // target.
        ARouter.getInstance().build("/h5Web/localLoad").with(bundle).navigation()
        AppMethodBeat.o(8529);
    }

    override fun initView() {
        AppMethodBeat.i(8528);
        super.initView()
        // Toolbar setup: a left item that acts as back navigation, a fixed title, and a visible
        // divider.
        getViewById(R.id.D).let {
            val lt = it as LuxToolbar
            val item = ToolbarItem(0, R.string.b)
            item.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(view: View?) {
                    AppMethodBeat.i(8511);
                    onBackPressed()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(8511);
                }
            })
            lt.addLeftItem(item)
            lt.setTitle("H5离线测试")
            lt.setDividerVisible(true)
        }
        getViewById(R.id.e).let {
            val et = it as EditText
            // Only the default text; the click handler below passes whatever the field holds at
            // that moment, unchanged, to ARouter.build.
            et.setText("demoapp://npage/live/halfweb?containerHeight=480&localload=demo-play_preChurn&url=https://test.h5demo.example/preChurn?type=1")
        }
        getViewById(R.id.g).let {
            val et = it as EditText
            // Default for the online page url, which navigateToLocalLoad sends as onlinePath.
            et.setText("https://test.h5demo.example/demo-annual-festival-2021")
        }
        getViewById(R.id.f).let {
            val et = it as EditText
            // Default for the local-load url, which is sent as localLoad; its query carries an
            // encoded localload parameter.
            et.setText("https://test.h5demo.example/demo-annual-festival-2021?_schemeArgs_=localload%3Ddemo-play_demo-annual-festival-2021")
        }
        getViewById(R.id.a).let {
            val bt = it as LuxButton
            bt.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(view: View?) {
                    AppMethodBeat.i(8516);
                    // The route is built from the field's current text on every click, not from
                    // the prefilled value.
                    ARouter.getInstance().build((getViewById(R.id.e) as EditText).text.toString())
                        .navigation()
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(8516);
                }
            })
        }
        getViewById(R.id.c).let {
            val bt = it as LuxButton
            bt.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(view: View?) {
                    AppMethodBeat.i(8519);
                    // Index 0 opens LocalLoadActivity on its first page, the online one.
                    navigateToLocalLoad(0)
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(8519);
                }
            })
        }
        getViewById(R.id.b).let {
            val bt = it as LuxButton
            bt.setOnClickListener(object : View.OnClickListener {
                @TrackerDataInstrumented
                override fun onClick(view: View?) {
                    AppMethodBeat.i(8523);
                    // Index 1 opens LocalLoadActivity on its second page, the local-load one.
                    navigateToLocalLoad(1)
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(8523);
                }
            })
        }
        AppMethodBeat.o(8528);
    }

    /**
     * Same caching lookup as in LocalLoadActivity: viewCache is checked first, and findViewById
     * runs only when the cached value is null.
     */
    fun getViewById(id: Int): View? {
        AppMethodBeat.i(8536);
        if (viewCache == null) {
            viewCache = java.util.HashMap()
        }
        var view: View? = viewCache!![Integer.valueOf(id)]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![Integer.valueOf(id)] = view
        }
        AppMethodBeat.o(8536);
        return view
    }

    /** ------------------------------------onWindowFocusChanged---------------------------------*/
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
