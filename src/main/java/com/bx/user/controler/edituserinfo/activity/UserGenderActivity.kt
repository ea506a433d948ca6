/*
 * Lets the user view or change a gender value stored as 1 or 0, shown as two cells. onCreate
 * injects the "editable" flag and the initial gender before super.onCreate runs. In editable mode,
 * tapping a cell sets selectedGender and redraws through updateSelection. The toolbar save item
 * then opens a confirmation dialog, and its positive button asks EditDetailViewModel to save the
 * "gender" field. When the view model's resultLiveData emits, the activity shows a toast, returns
 * RESULT_OK with the selected value, and finishes. In read-only mode, only the cell matching
 * initialGender is visible.
 */
package com.bx.user.controler.edituserinfo.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.edituserinfo.viewmodel.EditDetailViewModel
import com.velvatra.lux.utils.bindView
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

@Route(path = "/user/gender")
class UserGenderActivity(private val layoutId: Int = R.layout.m) : BXBaseActivity() {
    companion object {
        init {
            AppMethodBeat.i(11295)
            AppMethodBeat.o(11295)
        }
    }

    private val cellMan by bindView<LuxBaseCell>(this, R.id.C2)
    private val cellWoman by bindView<LuxBaseCell>(this, R.id.C6)
    private val descTv by bindView<TextView>(this, R.id.x0)
    /**
     * One activity-scoped instance serves two places: the dialog's save call and the observer in
     * onViewReady. Save results therefore reach the LiveData being observed.
     */
    private val viewModel by lazy {
        AppMethodBeat.i(11237)
        val model = ViewModelProvider(this).get(EditDetailViewModel::class.java)
        AppMethodBeat.o(11237)
        model
    }

    @JvmField
    @Autowired
    var editable: Boolean = false

    @JvmField
    @Autowired(name = "gender")
    var initialGender: Int? = 1

    /**
     * Stays null until a cell is tapped. Null counts as "no change" in hasGenderChanged.
     */
    var selectedGender: Int? = null

    private var saveItem: ToolbarItem? = null

    val hasGenderChanged: Boolean
        get() {
            AppMethodBeat.i(11304)
            var changed = false
            val n = selectedGender

            // Example: initialGender 1 and a tap on cellWoman (0) gives true. Tapping cellMan
            // afterwards sets 1 again and gives false.
            if (n != null && initialGender != n) {
                changed = true
            }
            AppMethodBeat.o(11304)
            return changed
        }

    /**
     * Cancel closes the activity only when finishOnCancel is true. The one call shown passes no
     * argument.
     */
    fun showConfirmDialog(finishOnCancel: Boolean = false) {
        AppMethodBeat.i(11318)
        LuxDialog.Builder()
            .setMessage(getString(R.string.n, stringOf(if (selectedGender == 1) R.string.s else R.string.M)))
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                AppMethodBeat.i(11283)
                if (finishOnCancel) finish()
                AutoTrackerHelper.onDialogClick(dialog, which)
                AppMethodBeat.o(11283)
            })
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                AppMethodBeat.i(11286)
                // The dialog only opens after hasGenderChanged is true, so selectedGender is
                // non-null here and the value sent is "0" or "1".
                viewModel.saveDetail(this, "gender", selectedGender.toString())
                AutoTrackerHelper.onDialogClick(dialog, which)
                AppMethodBeat.o(11286)
            }).show(supportFragmentManager)
        AppMethodBeat.o(11318)
    }

    /**
     * A null value changes nothing. Otherwise exactly one cell is checked, and it also carries the
     * arrow text: a value of 1 checks cellMan, and any other value checks cellWoman.
     */
    fun updateSelection(value: Int?) {
        AppMethodBeat.i(11315)
        value?.let {
            val value = stringOf(R.string.t0)
            val isMale = it == 1
            cellMan.setChecked(isMale)
            cellWoman.setChecked(!isMale)
            cellMan.setArrowText(if (isMale) value else "")
            cellWoman.setArrowText(if (isMale) "" else value)
            // saveItem is null until loadData creates it, and the safe call skips the tint in that
            // case. The colour is R.color.n after a real change and R.color.x otherwise.
            saveItem?.setColor(colorOf(if (hasGenderChanged) R.color.n else R.color.x))
        }
        AppMethodBeat.o(11315)
    }

    override fun initView() {
        AppMethodBeat.i(11312)
        super.initView()
        // In editable mode both cells stay visible and become clickable. The first draw uses
        // initialGender, while selectedGender is still null.
        if (editable) {
            updateSelection(initialGender)
            cellMan.setOnClickListener {
                AppMethodBeat.i(11248)
                selectedGender = 1
                updateSelection(selectedGender)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(11248)
            }
            cellWoman.setOnClickListener {
                AppMethodBeat.i(11253)
                selectedGender = 0
                updateSelection(selectedGender)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(11253)
            }
        } else {
            descTv.text = stringOf(R.string.F)
            // A null or 0 initialGender counts as not 1, so only cellWoman is shown.
            val male = initialGender == 1
            cellMan.setVisible(male) {
                AppMethodBeat.i(11262)
                it.showArrow(false)
                AppMethodBeat.o(11262)
            }
            cellWoman.setVisible(!male) {
                AppMethodBeat.i(11271)
                it.showArrow(false)
                AppMethodBeat.o(11271)
            }
        }
        AppMethodBeat.o(11312)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(11307)
        // Injection must come before super.onCreate so that editable and initialGender already
        // hold the extras during the base class setup.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(11307)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        AppMethodBeat.i(11310)
        super.loadData()
        // Without a toolbar nothing here runs and saveItem stays null, which leaves no way to
        // save.
        getToolbar()?.let { toolbar ->
            toolbar.enableLeftBackForActivity(this)
            toolbar.getItem(0)?.setColor(Color.WHITE)
            toolbar.setBackgroundColor(0xFF232329.toInt())
            toolbar.setItemsColor(Color.WHITE)
            toolbar.setTitle(R.string.d0)
            if (editable) {
                // The item starts with the same R.color.x that updateSelection uses for
                // "unchanged". A tap while nothing has changed only records the click.
                saveItem = ToolbarItem(0, R.string.W).apply {
                    setColor(colorOf(R.color.x))
                    setOnClickListener {
                        AppMethodBeat.i(11245)
                        if (hasGenderChanged) {
                            showConfirmDialog()
                        }
                        AutoTrackerHelper.onViewClick(it)
                        AppMethodBeat.o(11245)
                    }
                }.also { toolbar.addRightItem(it) }
            }
        }
        AppMethodBeat.o(11310)
    }

    override fun onViewReady() {
        AppMethodBeat.i(11316)
        super.onViewReady()
        // The observer is bound to this activity's lifecycle, so results only arrive while the
        // activity is active.
        viewModel.resultLiveData.observe(this, Observer {
            AppMethodBeat.i(11276)
            showSuccess(it)
            AppMethodBeat.o(11276)
        })
        AppMethodBeat.o(11316)
    }

    private fun showSuccess(value: Boolean?) {
        AppMethodBeat.i(11277)
        LuxToast.showShort("修改成功")
        // The result uses the key "gender", the same one the injector reads, so a caller can pass
        // the value straight back when reopening this screen.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("gender", selectedGender)
        })
        finish()
        AppMethodBeat.o(11277)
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

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
