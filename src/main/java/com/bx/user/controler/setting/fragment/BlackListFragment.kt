/*
 * Shows a paged black list in a SmartRecycleView and lets the user take people off it. initView
 * binds each row, wires taps, long presses and errors, and installs requestBlackList as the loader
 * before it calls refresh. A long press opens a confirm dialog, and a tap opens the user detail
 * screen for a result. Both paths end in moveOperation, which calls the view model and, on a
 * non-null result, shows a toast and removes that row from the adapter without reloading the list.
 */
package com.bx.user.controler.setting.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.user.ViewUserAge
import com.bx.core.base.BXBaseFragment
import com.bx.core.base.SmartRecycleView
import com.bx.core.base.enableLeftBackForFragment
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.base.list.adapter.OnItemLongClickListener
import com.bx.core.base.viewmodel.observeResult
import com.bx.core.ui.ViewGodCategory
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.setting.viewmodel.BlackViewModel
import com.bx.user.net.UserAPIs
import com.bx.user.net.model.BlackListItem
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.bindView
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.activityresult.ActivityResultUtil
import io.reactivex.Flowable

/**
 * 描述: 黑名单列表
 */
class BlackListFragment : BXBaseFragment() {

    /**
     * override getter field layoutId
     */
    override fun getLayoutId(): Int = R.layout.M0

    /**
     * Created on first use in moveOperation and scoped to this fragment through
     * ViewModelProvider(this).
     */
    private val blackViewModel by lazy {
        ViewModelProvider(this).get(BlackViewModel::class.java)
    }

    /**
     * Bound by id from the layout and used both for setup and for the paging anchor, so it is read
     * only once the view exists.
     */
    val smartRecyclerView by bindView<SmartRecycleView>(R.id.e4)

    /**
     * 初始化标题栏
     */
    override fun initToolbar() {
        AppMethodBeat.i(13423)
        super.initToolbar()
        getToolbar()?.apply {
            setImmersionType(0)
            enableLeftBackForFragment(this@apply, this@BlackListFragment)
            setTitle("黑名单")
            setTitleColor(colorOf(R.color.j))
        }
        (getToolbar() as? ViewGroup)?.setBackgroundColor(colorOf(R.color.g))
        // Gives item 0 the same color as the title; nothing happens if the toolbar or item is
        // missing.
        getToolbar()?.getItem(0)?.setColor(
            colorOf(R.color.j)
        )
        AppMethodBeat.o(13423)
    }

    /**
     * override initView
     */
    override fun initView() {
        AppMethodBeat.i(13426)
        super.initView()
        smartRecyclerView.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // Runs for each row with its BlackListItem. Every lookup is null-safe, so a row layout
            // that lacks one of these ids just skips that field.
            bindItem(R.layout.f) { data: BlackListItem, _: Int ->
                AppMethodBeat.i(13375)
                //隐藏位置信息
                val locationDescribe = findViewById<TextView>(R.id.I)
                locationDescribe?.visibility = View.GONE
                //处理昵称相关业务
                findViewById<TextView>(R.id.J)
                    ?.text = data.nickname
                //处理年龄、性别
                findViewById<ViewUserAge>(R.id.t6)
                    ?.setGenderAndAge(
                        data.gender.toString(),
                        data.age.toString()
                    )
                //处理标签
                findViewById<ViewGodCategory>(R.id.q6)
                    ?.setCategories(null)
                //处理头像相关业务
                findViewById<YppImageView>(R.id.B2)
                    ?.apply {
                        // The placeholder and error images are set before loadUrl, so they apply
                        // while loading and when loading fails.
                        setPlaceholderResource(R.drawable.b)
                        setErrorResource(R.drawable.b)
                        loadUrl(data.avatar)
                    }
                AppMethodBeat.o(13375)
            }

            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(holder: BaseHolder, data: Any) {
                    AppMethodBeat.i(13380)
                    // The listener receives Any, so a row whose data is not a BlackListItem is
                    // ignored.
                    if (data is BlackListItem) {
                        openUserDetail(data)
                    }
                    AppMethodBeat.o(13380)
                }
            })

            setOnItemLongClickListener(object : OnItemLongClickListener {
                override fun onItemLongClick(holder: BaseHolder, data: Any): Boolean {
                    AppMethodBeat.i(13382)
                    if (data is BlackListItem) {
                        showRemoveDialog(data)
                    }
                    AppMethodBeat.o(13382)
                    // Returns true for every data type, so the long press is always consumed.
                    return true
                }
            })

            onRequestError { response ->
                AppMethodBeat.i(13386)
                // Shows the failed response to the user and also logs its error message.
                showError(response)
                Soraka.error("user", "black_list", "黑名单列表请求失败", "具体错误信息： ${response.errorMsg}")
                AppMethodBeat.o(13386)
            }

            onRequestSuccess {
                AppMethodBeat.i(13389)
                AppMethodBeat.o(13389)
            }

            // The loader is called for each refresh and load-more. Its inner i/o pair is opened
            // inside the outer pair and closed first.
            setRequest(this@BlackListFragment) {
                AppMethodBeat.i(13392)
                AppMethodBeat.i(13394)
                val result = requestBlackList()
                AppMethodBeat.o(13394)
                AppMethodBeat.o(13392)
                result
            }
            // Called last, after the binder, listeners and request are set, so the first load uses
            // all of them.
            refresh()
        }
        AppMethodBeat.o(13426)
    }

    private fun openUserDetail(item: BlackListItem) {
        AppMethodBeat.i(13437)
        // completion resolves the route's destination class, so the screen can be started with a
        // plain Intent that returns a result.
        val postcard = ARouter.getInstance().build("/user/detail")
        LogisticsCenter.completion(postcard)
        val intent = Intent(context, postcard.destination)
        intent.putExtra("uid", item.uid)
        intent.putExtra("change_from", "categoryblack")
        // Request code 302 is only passed along; the callback below does not check it.
        ActivityResultUtil.ofFragment(this).startForResult(
            intent, 302,
            object : ActivityResultUtil.Callback {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    AppMethodBeat.i(13369)
                    if (Activity.RESULT_OK == resultCode) {
                        // The row is removed only when the result is RESULT_OK and the friendship
                        // extra equals "0". A null intent or a missing extra leaves the list as it
                        // is.
                        if ("0" == data?.getStringExtra("friendship")) {
                            moveOperation(item)
                        }
                    }
                    AppMethodBeat.o(13369)
                }
            }
        )
        AppMethodBeat.o(13437)
    }

    /**
     * 从黑名单中移除
     * @param item
     */
    private fun moveOperation(item: BlackListItem) {
        AppMethodBeat.i(13439)
        // If blockUser returns null, nothing is observed and the row stays.
        blackViewModel.blockUser(item.uid)?.run {
            observeResult(
                this@BlackListFragment,
                {
                    AppMethodBeat.i(13400)
                    // A null result gets no toast and leaves the row in place.
                    if (it != null) {
                        stringOf(R.string.u0)?.let { text ->
                            LuxToast.show(text)
                        }
                        // Removes only this row from the adapter; the list is not requested again.
                        smartRecyclerView.adapter.remove(item)
                    }
                    AppMethodBeat.o(13400)
                }
            )
        }
        AppMethodBeat.o(13439)
    }

    /**
     * 请求数据
     * @return Flowable<*>
     */
    private fun requestBlackList(): Flowable<*> {
        AppMethodBeat.i(13429)
        // The page size is fixed at 20. The anchor read from the list picks the page, so refresh
        // and load-more share this call.
        val requestPretValue =
            UserAPIs.getBlackList(smartRecyclerView.anchor, 20)
        AppMethodBeat.o(13429)
        return requestPretValue
    }

    /**
     * 显示删除弹窗
     * @param item BlackListItem
     */
    private fun showRemoveDialog(item: BlackListItem) {
        AppMethodBeat.i(13432)
        LuxAlertDialog.Builder(context)
            .apply {
                setTitle("移出黑名单")
                // Only the positive button starts the removal; the negative button has a null
                // listener.
                setPositiveButton(
                    "确定",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                            AppMethodBeat.i(13403)
                            moveOperation(item)
                            // The click is reported to tracking after moveOperation has been
                            // called.
                            AutoTrackerHelper.onDialogClick(dialogInterface, i)
                            AppMethodBeat.o(13403)
                        }
                    }
                )
                setNegativeButton("取消", null)
            }.show()
        AppMethodBeat.o(13432)
    }


    override fun shouldShowToolbar(): Boolean = true
    override fun onDestroyView() {
        AppMethodBeat.i(13460)
        super.onDestroyView()
        AppMethodBeat.o(13460)
    }
}
