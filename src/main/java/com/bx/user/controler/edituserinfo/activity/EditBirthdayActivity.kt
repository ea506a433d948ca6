/*
 * Edits the user's birthday. The routed "birthday" string sets the starting date, and each pick
 * from the time picker refreshes the zodiac and age subtitles. selectDate is the shared state: the
 * save item, the back press and the save dialog compare it with the original and only save when it
 * differs. When the view model's result emits, the date is returned as an OK result and the screen
 * finishes.
 */
package com.bx.user.controler.edituserinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.ui.timepicker.TimePickerViewUtils
import com.bx.core.utils.DateUtil
import com.bx.core.utils.StringUtil
import com.bx.user.R
import com.bx.user.controler.edituserinfo.viewmodel.EditDetailViewModel
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerTimeSelectListener
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import java.util.Calendar
import java.util.Date
import java.util.HashMap

@Route(path = "/user/editBirthday")
class EditBirthdayActivity(private val layoutId: Int = R.layout.B0) : BXBaseActivity() {

    /**
     * Filled by ARouter injection in onCreate; an empty value means no birthday was passed in.
     */
    @JvmField
    @Autowired(name = "birthday")
    var birthday: String = ""

    /**
     * Current choice; set by initView and then by each pass through updateBirthdayViews.
     */
    private var selectDate: Date? = null

    private val viewModel by lazy {
        ViewModelProvider(this).get(EditDetailViewModel::class.java)
    }

    private val mCalendar by lazy {
        Calendar.getInstance()
    }

    /**
     * Both this and onTimeSelectListener are lazy, so using the listener declared below works:
     * both resolve on the first show.
     */
    private val pickView by lazy {
        TimePickerViewUtils.createTimePicker(this, mCalendar, onTimeSelectListener)

    }

    private val onTimeSelectListener by lazy {
        LuxPickerTimeSelectListener { date, _ ->
            // A fresh calendar is used so the picker's own calendar stays untouched
            val calendar = Calendar.getInstance()
            calendar.time = date
            updateBirthdayViews(calendar)
            toolbarItem?.setColor(colorOf(if (isBirthdayUnchanged()) R.color.x else R.color.s))
        }
    }

    private var toolbarItem: ToolbarItem? = null

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so birthday is already filled when any setup
        // triggered by the base class reads it.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun loadData() {
        super.loadData()
        getToolbar()?.run {
            enableLeftBackForActivity(this, this@EditBirthdayActivity)
            setTitle("出生日期")
            // A tap while nothing has changed is ignored; otherwise the view model saves, and its
            // later result finishes the screen.
            toolbarItem = ToolbarItem(0, R.string.W).apply {
                setColor(colorOf(R.color.x))
                setOnClickListener(View.OnClickListener {
                    if (!isBirthdayUnchanged()) {
                        viewModel.saveDetail(this@EditBirthdayActivity, "birthday", formatSelectedDate(selectDate))
                    }
                })
            }
            addRightItem(toolbarItem!!)
        }
    }

    override fun initView() {
        super.initView()

        (getCachedView(R.id.c1) as LuxBaseCell).setOnClickListener {
            showTimePicker()
        }

        (getCachedView(R.id.b1) as LuxBaseCell).setOnClickListener {
            showTimePicker()
        }

        // With no birthday passed in, the picker's minimum date becomes the starting selection.
        selectDate =
            if (TextUtils.isEmpty(birthday)) {
                TimePickerViewUtils.getMinDate().time
            } else {
                DateUtil.parseDate(birthday)
            }

        // Keeps the picker's calendar aligned with the starting date so the picker opens on it.
        mCalendar.time = selectDate

        updateBirthdayViews(mCalendar)

    }

    override fun onViewReady() {
        super.onViewReady()

        // Any emission counts as success; the extra is re-formatted from selectDate, e.g. 3 March
        // 1995 becomes "1995-03-03".
        viewModel.resultLiveData.observe(this, Observer {
            val result = Intent().apply {
                putExtra("birthday", DateUtil.formatDate(selectDate, "yyyy-MM-dd"))
            }
            setResult(Activity.RESULT_OK, result)
            finish()
        })

    }

    override fun onBackPressed() {
        // Unsaved changes open a dialog instead of leaving: confirming saves, cancelling finishes
        // without saving.
        if (!isBirthdayUnchanged()) {
            showSaveDialog()
            return
        }
        super.onBackPressed()
    }

    private fun showSaveDialog() {
        LuxAlertDialog.Builder(this).run {
            setMessage("是否保存")
            setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                viewModel.saveDetail(this@EditBirthdayActivity, "birthday", formatSelectedDate(selectDate))
            }
            setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            show()
        }
    }

    private fun updateBirthdayViews(calendar: Calendar) {
        // Calendar.MONTH is zero-based, so March is passed as 2 to both the zodiac and the age
        // calculation.
        val zodiacSign = DateUtil.getZodiacSign(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // The initial setup and every picker selection pass through here, keeping selectDate in
        // step with the shown subtitles.
        selectDate = calendar.time

        (getCachedView(R.id.c1) as LuxBaseCell).setSubTitle(zodiacSign)
        val age = DateUtil.calculateAge(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        (getCachedView(R.id.b1) as LuxBaseCell).setSubTitle(StringUtil.concat(age.toString(), "岁"))
    }


    private fun formatSelectedDate(selectDate: Date?): String = DateUtil.formatDate(selectDate, "yyyy-MM-dd")

    private fun isBirthdayUnchanged(): Boolean {
        // selectDate is first formatted to yyyy-MM-dd, so its time of day plays no part in the
        // comparison.
        return DateUtil.isSameDay(birthday, formatSelectedDate(selectDate))
    }

    private fun showTimePicker() {
        if (isFinishing) return
        pickView.show()
    }

    private val viewCache = HashMap<Int, View?>()

    /**
     * Stores each findViewById result by id; a null result is stored too, but it counts as a miss,
     * so the next call looks it up again.
     */
    private fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

}
