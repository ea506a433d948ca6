/*
 * Shows a paged list of schools grouped under first-letter headers, with a "not filled in" row at
 * the top, and saves the school the user taps. initView registers three item delegates: plain
 * String items draw as letter headers, and the other two draw SchoolMo and EmptySchoolMo rows. It
 * also points the list's request at loadSchools and starts the first refresh. loadSchools turns
 * each page into one mixed list and inserts a header string whenever the first letter changes. A
 * tap goes to updateSchool, which asks the view model to save the name and closes the activity
 * with RESULT_OK on success.
 */
package com.bx.user.controler.edituserinfo.fragment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.setOnItemClickListener
import com.bx.core.base.viewmodel.observeResult
import com.bx.repository.model.base.PageModel
import com.bx.user.R
import com.bx.user.controler.edituserinfo.itemdelegate.LetterItemDelegate
import com.bx.user.controler.edituserinfo.itemdelegate.SchoolItemDelegate
import com.bx.user.controler.edituserinfo.viewmodel.SchoolListViewModel
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.SchoolMo
import com.elralix.net.bean.ResponseResult
import com.elralix.ui.util.ActivityUtils
import com.velvatra.lux.utils.bindView
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.Flowable
import io.reactivex.functions.Function

open class SchoolListFragment : BXBaseFragment() {
    private val schoolListViewModel: SchoolListViewModel by lazy { ViewModelProvider(this).get(SchoolListViewModel::class.java) }

    val smartRecyclerView: SmartRecycleView by bindView(R.id.rv_recycler_view)

    /**
     * Holds the first letter of the last school added. It is kept across page loads, so a page
     * that continues the same letter does not repeat its header. It is reset to "" when page 0 is
     * requested.
     */
    private var lastLetter: String? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        super.initView()
        val smartRecyclerView: SmartRecycleView = this.smartRecyclerView
        smartRecyclerView.setEnableRefresh(true)
        smartRecyclerView.setEnableLoadMore(false)
        // Headers are put in the list as bare String values, so every String item is drawn by
        // LetterItemDelegate.
        smartRecyclerView.adapter.registerClassItemType(String::class.java, LetterItemDelegate())
        smartRecyclerView.adapter.registerClassItemType(SchoolMo::class.java, SchoolItemDelegate())
        // This is the "not filled in" row. Its label comes from getShowName, not from schoolName.
        smartRecyclerView.adapter.registerClassItemType(EmptySchoolMo::class.java, BaseItemDelegate<EmptySchoolMo>(R.layout.item_school_empty) { holder, mo: EmptySchoolMo, _: Int ->
            (holder.getView<View>(R.id.tv_school_name) as TextView?)?.text = mo.getShowName()
        })
        // The list calls loadSchools for every page it requests, so a subclass that overrides
        // loadSchools changes the data source while keeping this wiring.
        smartRecyclerView.setRequest(this) { loadSchools() }
        smartRecyclerView.setOnItemClickListener { _: BaseHolder, data: Any ->
            if (data is SchoolMo) {
                // A school whose name is null does nothing when tapped.
                data.schoolName?.let {
                    updateSchool(it)
                }
            } else if (data is EmptySchoolMo) {
                // Tapping the empty row saves an empty name, which clears the school.
                updateSchool("")
            }
        }
        smartRecyclerView.autoRefresh()
    }

    open fun loadSchools(): Flowable<*> {
        // Page 0 means a fresh load, so header tracking starts over. On later pages lastLetter
        // keeps the previous page's last letter. For example, if page 0 ends in "B" and page 1
        // begins with "B", no second "B" header is added.
        if (smartRecyclerView.pageNum == 0) {
            lastLetter = ""
        }
        return UserAPIs.getSchoolList(smartRecyclerView.pageNum, SchoolListViewModel.pageSize, smartRecyclerView.anchor)
                .map(Function { response: ResponseResult<PageModel<SchoolMo>> ->
                    val code = response.code
                    val mCode = response.mCode
                    val msg = response.msg
                    val model = PageModel<Any>()
                    val pageModel = response.data
                            ?: return@Function ResponseResult.create(code, mCode, msg, null as PageModel<Any>?, response.ext)
                    model.anchor = pageModel.anchor
                    model.end = pageModel.end
                    model.count = pageModel.count
                    model.emptyMsg = pageModel.emptyMsg
                    model.isRefresh = pageModel.isRefresh
                    model.list = mutableListOf<Any>()
                    // The empty option is only added on the first page, so it appears once, above
                    // every header.
                    if (smartRecyclerView.pageNum == 0) {
                        model.list.add(EmptySchoolMo())
                    }
                    val data = pageModel.list
                    val result = model.list
                    // Null entries are skipped. For first letters A, A, B the list becomes: header
                    // A, school, school, header B, school.
                    data?.forEach {
                        it?.run {
                            // Insert a letter header whenever the first letter changes
                            if (!TextUtils.equals(firstLetter, lastLetter)) {
                                result.add(firstLetter)
                                lastLetter = firstLetter
                            }
                            result.add(it)
                        }
                    }
                    return@Function ResponseResult.create(code, mCode, msg, model, response.ext)
                })
    }

    fun updateSchool(schoolName: String) {
        // Only a result of exactly true counts as success; false or null shows the failure toast.
        schoolListViewModel.updateSchool(schoolName).observeResult(this, {
            if (it == true) {
                LuxToast.show("学校修改成功")
                // The result is set and the activity finished only while the activity is not
                // destroyed.
                if (!ActivityUtils.isDestroyed(activity)) {
                    activity?.setResult(Activity.RESULT_OK, null)
                    activity?.finish()
                }
            } else {
                LuxToast.show("学校修改失败")
            }
        }, {
            LuxToast.show("学校修改失败")
        })
    }

    fun isLazyLoad(): Boolean {
        return false
    }

    private val layoutId: Int = R.layout.fragment_school_list

    data class EmptySchoolMo(val schoolName: String = "", private var showName: String = "暂时不填") {
        fun getShowName(): String {
            return showName
        }
    }
}
