/*
 * Lets the user pick one profession from a server-loaded list and sends the choice back to the
 * caller. ARouter fills initialProfession in onCreate. initView copies it into currentProfession
 * and loads the list. The load and click handlers keep each row's isSelected flag and
 * selectedIndex in step with currentProfession. Saving happens from the toolbar item or the back
 * dialog through viewModel.saveDetail. The observer set in onViewReady then finishes the page with
 * the chosen value.
 */
package com.bx.user.controler.edituserinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.base.setOnItemClickListener
import com.bx.user.R
import com.bx.user.controler.edituserinfo.viewmodel.EditDetailViewModel
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.UserEditProfessions
import com.velvatra.lux.utils.booleanOrDefault
import com.velvatra.lux.utils.intOrDefault
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem

@Route(path = "/user/editProfession")
class EditProfessionActivity(private val layoutResId: Int = R.layout.k) : BXBaseActivity() {

    /**
     * ARouter sets this from the "profession" route parameter; it keeps its empty default if the
     * caller passes none.
     */
    @JvmField
    @Autowired(name = "profession")
    var initialProfession: String = ""
    /**
     * The working choice; every save, toolbar colour and back decision compares it with
     * initialProfession.
     */
    private var currentProfession: String = ""
    /**
     * Position of the checked row in the adapter data, or -1 before any match. It lets a click
     * uncheck just that one row instead of rescanning the list.
     */
    var selectedIndex: Int = -1
    /**
     * Lazy, so the ViewModelProvider lookup runs only on the first use of viewModel.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(EditDetailViewModel::class.java) }

    private val viewModel
        get() = viewModelLazy.value

    /**
     * Stays null until loadData finds a toolbar; the click handler recolours it through a safe
     * call.
     */
    private var toolbarItem: ToolbarItem? = null

    override fun getLayoutId() = layoutResId

    override fun initView() {
        super.initView()
        // Must run before the list loads, because the data listener matches rows against
        // currentProfession.
        currentProfession = initialProfession
        findViewById<SmartRecycleView>(R.id.h3)!!.apply {
            setEnableLoadMore(false)
            setEnableRefresh(false)
            // Each row is drawn from its item: the title is the name, and a null isSelected counts
            // as unchecked.
            bindItem<UserEditProfessions>(R.layout.C) { item, _ ->
                this.findViewById<LuxBaseCell>(R.id.g3)?.apply {
                    setTitle(item.name)
                    setChecked(item.isSelected.booleanOrDefault(false))
                }
            }
            setRequest(this@EditProfessionActivity) { UserAPIs.getProfessionList() }
            // For names [A, B, C] with currentProfession "B", only B is flagged and selectedIndex
            // becomes 1. If nothing matches, selectedIndex keeps its earlier value.
            setOnDataLoadedListener { items: List<UserEditProfessions>, _: Boolean ->
                items.forEachIndexed { index, it ->
                    it.isSelected = it.name == currentProfession
                    if (it.name == currentProfession) {
                        selectedIndex = index
                    }
                }
                this@EditProfessionActivity.findViewById<SmartRecycleView>(R.id.h3)!!.adapter.setData(items, true)
            }
            // A click on the row that is already current, on a non-profession item or on a null
            // name changes nothing.
            setOnItemClickListener { _: BaseHolder, item: Any ->
                if (item is UserEditProfessions && currentProfession != item.name) {
                    val newProfession = item.name
                    if (newProfession != null) {
                        currentProfession = newProfession
                        // One colour is used while the selection equals the opening value and the
                        // other once it differs.
                        toolbarItem?.setColor(colorOf(if (isProfessionChanged()) R.color.x else R.color.s))
                        val items = this@EditProfessionActivity.findViewById<SmartRecycleView>(R.id.h3)!!.adapter.getData()
                        if (items != null) {
                            val selected = items.indexOf(item)
                            if (selectedIndex != selected) {
                                val adapter = this@EditProfessionActivity.findViewById<SmartRecycleView>(R.id.h3)!!.adapter
                                // The bounds check skips the uncheck step for -1 or an index past
                                // the data size. Example: selectedIndex 1 and a click on row 3
                                // unchecks row 1, checks row 3, redraws both and stores 3.
                                if (selectedIndex >= 0 && selectedIndex < adapter.getData()?.size.intOrDefault(0)) {
                                    (adapter.getData()?.get(selectedIndex) as? UserEditProfessions)?.isSelected = false
                                    adapter.notifyItemChanged(selectedIndex)
                                }
                                (adapter.getData()?.get(selected) as? UserEditProfessions)?.isSelected = true
                                adapter.notifyItemChanged(selected)
                                selectedIndex = selected
                            }
                        }
                    }
                }
            }
            refresh()
        }
    }

    /**
     * If the selection differs from the opening value, the save dialog appears instead of leaving.
     * Otherwise back works normally.
     */
    override fun onBackPressed() {
        if (!isProfessionChanged()) {
            showSaveDialog()
            return
        }
        super.onBackPressed()
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so initialProfession is already set when the base
        // class starts building the page.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun loadData() {
        getToolbar()?.let {
            it.enableLeftBackForActivity(this@EditProfessionActivity)
            it.setTitle("职业")
            val saveItem = ToolbarItem(0, R.string.W).apply {
                setColor(colorOf(R.color.x))
            }
            saveItem.setOnClickListener {
                // The save tap only sends a request when the selection differs from the opening
                // value.
                if (!isProfessionChanged()) {
                    viewModel.saveDetail(this@EditProfessionActivity, "profession", currentProfession)
                }
            }
            toolbarItem = saveItem
            it.addRightItem(saveItem)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Any emission is taken as a finished save: it returns currentProfession under
        // "profession" with RESULT_OK and closes the page.
        viewModel.resultLiveData.observe(this@EditProfessionActivity, Observer {
            Intent().also { intent ->
                intent.putExtra("profession", currentProfession)
                this@EditProfessionActivity.setResult(Activity.RESULT_OK, intent)
                this@EditProfessionActivity.finish()
            }
        })
    }

    // True while the selection still equals the profession the page was opened with.
    private fun isProfessionChanged(): Boolean {
        return initialProfession == currentProfession
    }

    /**
     * Confirm saves and leaves closing to the resultLiveData observer. Cancel closes at once
     * without setting a result.
     */
    fun showSaveDialog() {
        LuxAlertDialog.Builder(this@EditProfessionActivity)
                .setTitle("是否保存")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    viewModel.saveDetail(this, "profession", currentProfession)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                    this@EditProfessionActivity.finish()
                }
                .show()
    }

    fun needFitsSystemWindows(): Boolean {
        return true
    }
}
