/*
 * Shows the teeny mode status screen: a toolbar, a list of tip messages, two buttons and a link
 * text, whose texts and click actions depend on whether the mode is on and on the age status.
 * initView builds the list adapter, subscribes to mode-change events and draws the screen once.
 * After that, each event draws it again and closes the screen when the mode turns off. The buttons
 * open the password screen, open the TeenyAuth page or report time to TeenyTimerManager. onStart
 * starts that timer, and onDestroy drops the event subscription.
 */
package com.bx.container.teeny

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basecontainer.utils.TeenyUtils
import com.bx.container.R
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.repository.net.H5_TEEY_REST
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.resString
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.event.EventManager

@Route(path = "/teeny/status")
class TeenyModeActivity : BXBaseActivity() {

    @JvmField
    val layoutId = R.layout.d

    /**
     * Set in initView and read by loadAdapterData; while it is null, loading tips does nothing.
     */
    @JvmField
    var adapter: BXBaseAdapter? = null

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    /**
     * Enables the back action and sets the title first, then makes the toolbar background
     * transparent before the status bar setup.
     */
    override fun loadData() {
        AppMethodBeat.i(27309)
        super.loadData()
        getToolbar()?.apply {
            enableLeftBackForActivity(this@TeenyModeActivity)
            setTitle(R.string.z)
        }
        getToolbar()?.setBackgroundColor(Color.TRANSPARENT)
        setupStatusBar()
        AppMethodBeat.o(27309)
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun initView() {
        AppMethodBeat.i(27310)
        super.initView()
        findViewById<RecyclerView>(R.id.d)!!.apply {
            layoutManager = LinearLayoutManager(this@TeenyModeActivity)
            // Each row shows its item cast to String, so a non-String item leaves the row text
            // null. The adapter is also stored in the field so that later updateUi calls can
            // refill it.
            adapter = BXBaseAdapter(R.layout.c) { holder, data, _ ->
                (holder.getView(R.id.c) as TextView?)?.text = data as? String
            }.also { this@TeenyModeActivity.adapter = it }
        }
        // Registered under this activity so that unregisterAll in onDestroy removes it. A null
        // payload only redraws the screen, and only an explicit false finishes it.
        EventManager.putHandler("EVENT_TEENY_MODE_CHANGE", this) { isOn: Boolean? ->
            updateUi()
            if (isOn == false) {
                finish()
            }
        }
        // Runs after the adapter exists, so loadAdapterData in the first draw has a target.
        updateUi()
        AppMethodBeat.o(27310)
    }

    /**
     * Reads the mode flag and age status again on every call and sets the text, visibility and
     * listener of each view a branch touches, so it can be called repeatedly. The mode flag is
     * checked first, so status 2 or 3 only matters when the mode is off. For example, mode off
     * with status 3 takes the third branch: the first button calls authenticate and the second one
     * reports the timer.
     */
    private fun updateUi() {
        AppMethodBeat.i(27316)
        val isOn = TeenyUtils.isTeenModeOn()
        val ageStatus = TeenyUtils.getAgeStatus()
        when {
            isOn -> {
                findViewById<TextView>(R.id.l)!!.text = resString(R.string.B)
                // Toolbar item 0 is hidden in every branch except the last one.
                getToolbar()?.getItem(0)?.setVisibility(View.GONE)
                findViewById<LuxButton>(R.id.e)!!.apply {
                    text = resString(R.string.h)
                    setOnClickListener {
                        openPasswordPage()
                    }
                }
                findViewById<LuxButton>(R.id.k)!!.setVisible(true) {
                    it.text = resString(R.string.f)
                    it.setOnClickListener {
                        stopTimer()
                    }
                }
                findViewById<TextView>(R.id.g)!!.setVisible(true)
                // Only the mode-on and status-3 branches rebuild the link text.
                setupForgotLink()
                loadAdapterData()
            }
            ageStatus == 2 -> {
                findViewById<TextView>(R.id.l)!!.text = resString(R.string.g)
                getToolbar()?.getItem(0)?.setVisibility(View.GONE)
                findViewById<LuxButton>(R.id.e)!!.apply {
                    text = resString(R.string.f)
                    setOnClickListener {
                        stopTimer()
                    }
                }
                findViewById<LuxButton>(R.id.k)!!.setVisible(false)
                findViewById<TextView>(R.id.g)!!.setVisible(false)
                loadAdapterData()
            }
            ageStatus == 3 -> {
                findViewById<TextView>(R.id.l)!!.text = resString(R.string.c)
                getToolbar()?.getItem(0)?.setVisibility(View.GONE)
                findViewById<LuxButton>(R.id.e)!!.apply {
                    text = resString(R.string.e)
                    setOnClickListener {
                        authenticate()
                    }
                }
                findViewById<LuxButton>(R.id.k)!!.setVisible(true) {
                    it.text = resString(R.string.f)
                    it.setOnClickListener {
                        stopTimer()
                    }
                }
                findViewById<TextView>(R.id.g)!!.setVisible(false)
                setupForgotLink()
                loadAdapterData()
            }
            else -> {
                findViewById<TextView>(R.id.l)!!.text = resString(R.string.A)
                getToolbar()?.getItem(0)?.setVisibility(View.VISIBLE)
                findViewById<LuxButton>(R.id.e)!!.apply {
                    text = resString(R.string.p)
                    setOnClickListener {
                        openPasswordPage()
                    }
                }
                findViewById<LuxButton>(R.id.k)!!.setVisible(false)
                findViewById<TextView>(R.id.g)!!.setVisible(false)
                loadAdapterData()
            }
        }
        AppMethodBeat.o(27316)
    }

    /**
     * Every branch of updateUi ends here, so the tip list is refreshed on each draw.
     */
    private fun loadAdapterData() {
        AppMethodBeat.i(27317)
        adapter?.setDataWithDiff(TeenyUtils.getTipMessages())
        AppMethodBeat.o(27317)
    }

    /**
     * The string must have at least four characters, or setSpan gets a negative start. A
     * 10-character string, for example, gets the span over indexes 6 to 10.
     */
    private fun setupForgotLink() {
        AppMethodBeat.i(27318)
        val ss = SpannableString(getString(R.string.q))
        // the last four characters act as the link
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                AppMethodBeat.i(27255)
                ARouter.getInstance().build(H5_TEEY_REST).navigation()
                AppMethodBeat.o(27255)
            }

            // Replaces the default link look with a color resource and no underline.
            override fun updateDrawState(ds: TextPaint) {
                AppMethodBeat.i(27257)
                ds.color = ContextCompat.getColor(this@TeenyModeActivity, com.bx.login.R.color.b)
                ds.isUnderlineText = false
                AppMethodBeat.o(27257)
            }
        }, ss.length - 4, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.g)!!.apply {
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = ss
        }
        AppMethodBeat.o(27318)
    }

    private fun openPasswordPage() {
        AppMethodBeat.i(27319)
        startActivity(Intent(this, TeenyPasswordActivity::class.java))
        AppMethodBeat.o(27319)
    }

    private fun authenticate() {
        AppMethodBeat.i(27320)
        TeenyAuth.navigateToIdSubway(this)
        AppMethodBeat.o(27320)
    }

    /**
     * Starts the timer each time the screen becomes visible, including on return from the password
     * or TeenyAuth pages.
     */
    override fun onStart() {
        AppMethodBeat.i(27312)
        super.onStart()
        TeenyTimerManager.start()
        AppMethodBeat.o(27312)
    }

    /**
     * super is not called, so back does nothing while TeenyUtils.isTeenyMode() is true.
     */
    override fun onBackPressed() {
        AppMethodBeat.i(27324)
        if (!TeenyUtils.isTeenyMode()) {
            finish()
        }
        AppMethodBeat.o(27324)
    }

    override fun onDestroy() {
        AppMethodBeat.i(27326)
        super.onDestroy()
        EventManager.unregisterAll(this)
        AppMethodBeat.o(27326)
    }

    /**
     * Only reports the time to TeenyTimerManager and changes no views here.
     */
    private fun stopTimer() {
        AppMethodBeat.i(27323)
        TeenyTimerManager.reportTimeAtTeenyPage()
        AppMethodBeat.o(27323)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            AppMethodBeat.i(27253)
            // CLEAR_TOP brings back an existing instance by clearing the activities above it.
            // NEW_TASK is added only for non-Activity contexts, which Android requires when
            // starting an activity from them.
            context.startActivity(Intent(context, TeenyModeActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
            )
            AppMethodBeat.o(27253)
        }
    }
}
