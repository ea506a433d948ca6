/*
 * Lets the user edit a nickname and returns it to the caller as an activity result. In onCreate,
 * ARouter injects the starting name and tip text before the base class setup runs. initView fills
 * the EditText, limits input through NameLengthFilter(16), and on every edit refreshes a
 * remaining-count label, the clear button and the save item's color. loadData builds the toolbar
 * and its save item, which passes a changed, non-blank name to EditDetailViewModel.saveDetail.
 * onViewReady then waits on resultLiveData to finish the screen. toolbarItem is shared state:
 * while it is null, text changes skip the color update.
 */
package com.bx.user.controler.edituserinfo.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.BussinessUtil
import com.bx.core.utils.KeyBoardUtil
import com.bx.core.utils.NameLengthFilter
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.edituserinfo.viewmodel.EditDetailViewModel
import com.bx.user.util.SpanStringUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.luxColor
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

@Route(path = "/user/editName")
class EditNameActivity @JvmOverloads constructor(private val layoutId: Int = R.layout.j) : BXBaseActivity() {
    /**
     * Filled from the "name" extra by the generated injector, and stays empty when the intent
     * carries none.
     */
    @kotlin.jvm.JvmField
    @com.alibaba.android.arouter.facade.annotation.Autowired(name = "name")
    public var currentName: kotlin.String = ""
    @kotlin.jvm.JvmField
    @com.alibaba.android.arouter.facade.annotation.Autowired()
    public var editTipString: kotlin.String = ""
    /**
     * Created on first use and scoped to this activity, so it lasts across configuration changes.
     */
    private val viewModel: EditDetailViewModel by lazy(initializer = {ViewModelProvider(this@EditNameActivity)[EditDetailViewModel::class.java]})
    private var toolbarItem: com.velvatra.lux.widget.toolbar.ToolbarItem? = null
    init {
        AppMethodBeat.i(10359)
        AppMethodBeat.o(10359)
    }

    /**
     * Gates both the save item's color and the save action itself. For example, with currentName
     * "Tom" and field text "Tom" it returns true. The comparison is not trimmed, so " Tom" counts
     * as a change.
     */
    private fun isNameEmptyOrUnchanged(): Boolean {
        AppMethodBeat.i(10355)
        val etName = findViewById<EditText>(R.id.G0)!!
        var value = etName.getText().toString()
        val noChange: Boolean = value.length == 0 || value == currentName

        AppMethodBeat.o(10355)
        return noChange
    }

    override fun initView() {
        AppMethodBeat.i(10352)
        super.initView()
        findViewById<YppImageView>(R.id.E0)!!.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            public override fun onClick(v: View) {
                AppMethodBeat.i(10307)
                val etName: EditText = findViewById(R.id.G0)!!
                etName.text.clear()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(10307)
            }
        })
        // The filter is given the same limit of 16 that the counter below subtracts from.
        findViewById<EditText>(R.id.G0)!!.filters = arrayOf<InputFilter>(NameLengthFilter(16))
        findViewById<EditText>(R.id.G0)!!.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                AppMethodBeat.i(10312)
                AppMethodBeat.o(10312)
            }

            public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(10314)
                AppMethodBeat.o(10314)
            }

            public override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(10317)
                // Length comes from NameLengthFilter.countNameLength rather than String.length, so
                // the counter uses the same measure as the filter. A count of 10 shows "6".
                val length: Int = NameLengthFilter.countNameLength(s.toString())
                val remainedLength: Int = 16 - length
                val value = remainedLength.toString()
                findViewById<TextView>(R.id.H0)!!.text = value
                // The label takes the other color only at exactly zero remaining.
                findViewById<TextView>(R.id.H0)!!.setTextColor(luxColor(if (value == "0") R.color.v else R.color.x))
                // The clear button is hidden whenever the field is empty.
                findViewById<YppImageView>(R.id.E0)!!.visibility = if (findViewById<EditText>(R.id.G0)!!.getText().toString().length == 0) View.GONE else View.VISIBLE

                toolbarItem?.setColor(luxColor(if (isNameEmptyOrUnchanged()) R.color.x else R.color.n))
                AppMethodBeat.o(10317)
            }
        })
        // setText fires afterTextChanged, which sets the counter and clear button for the starting
        // name. Any failure here is logged and not rethrown.
        try {
            findViewById<EditText>(R.id.G0)!!.setText(currentName)
            findViewById<EditText>(R.id.G0)!!.setSelection(currentName.length)
            KeyBoardUtil.showKeyboard(this, findViewById(R.id.G0)!!)
        } catch (e: Exception) {
            LogUtil.e(className, e.message)
        }
        findViewById<TextView>(R.id.V4)!!.text = SpanStringUtils.highlightDigits(editTipString)
        AppMethodBeat.o(10352)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(10346)
        // Injection comes before super.onCreate, so currentName and editTipString are set before
        // the base class setup uses them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(10346)
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        AppMethodBeat.i(10348)
        super.loadData()
        getToolbar()?.let { toolbar ->
            toolbar.enableLeftBackForActivity(this)
            toolbar.getLeftItem(0)?.setColor(Color.WHITE)
            toolbar.setBackgroundColor(0xFF232329.toInt())
            toolbar.setTitleColor(Color.WHITE)
            toolbar.setTitle("昵称")
            toolbarItem = ToolbarItem(0, R.string.W).apply {
                setColor(luxColor(R.color.x))
                setOnClickListener(object : View.OnClickListener {
                    @TrackerDataInstrumented
                    override fun onClick(v: View) {
                        AppMethodBeat.i(10302)
                        // A tap on an empty or unchanged name does nothing except the click
                        // tracking below.
                        if (!isNameEmptyOrUnchanged()) {
                            var name = findViewById<EditText>(R.id.G0)!!.getText().toString()
                            // A whitespace-only name such as "   " trims to empty and shows a
                            // toast instead of saving. A valid name is sent untrimmed.
                            if (BussinessUtil.isNonEmptyString(name.trim())) {
                                viewModel.saveDetail(this@EditNameActivity, "nickname", name)
                            } else {
                                LuxToast.show("请填写昵称")
                            }
                        }
                        AutoTrackerHelper.onViewClick(v)
                        AppMethodBeat.o(10302)
                    }
                })
            }
            toolbarItem?.let { toolbar.addRightItem(it) }
        }
        AppMethodBeat.o(10348)
    }

    override fun onViewReady() {
        AppMethodBeat.i(10349)
        super.onViewReady()
        // The emitted value is not read. Any emission returns the trimmed field text under
        // "nickname" with RESULT_OK and closes the screen.
        viewModel.resultLiveData.observe(this, { isSuccess ->
            AppMethodBeat.i(10326)
            val data = Intent()
            data.putExtra("nickname", findViewById<EditText>(R.id.G0)!!.getText().toString().trim())
            setResult(Activity.RESULT_OK, data)
            finish()
            AppMethodBeat.o(10326)
        })
        AppMethodBeat.o(10349)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
