/*
 * Lists the user's linked third-party accounts as a paged list and lets a tap on a row open a bind
 * or unbind confirmation dialog. Rows come from an activity-scoped view model. An item click maps
 * the row's unionType to the string key "1" or "2" and picks a dialog by its bind flag. Confirming
 * a bind hands the key to the hosting AccountBindActivity. Confirming an unbind sends a request
 * through LoginApi, then reloads the list. Every method first asks PatchDispatcher whether the
 * call is handled elsewhere, and if so returns at once without running its own body.
 */
package com.ixrovio.login.thirdbind

import android.app.Dialog
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.AssociateInfoModel
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.data.response.ThirdPartyAccountResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.paginglist.fragment.BasePageResultFragment
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.disposables.Disposable

/**
 * Fills the paging base class's hooks: initData sets up status views and starts loading,
 * createViewModel supplies the data source, and createAdapter supplies rows. Both factories cache
 * their result in the fields below, so repeated calls return the same instance.
 */
class ThirdPartyAccountFragment : BasePageResultFragment<ThirdPartyAccountResult, ThirdPartyAccount>() {
    /**
     * Cached by createViewModel; stays null until the fragment has an activity to scope the
     * ViewModelProvider to.
     */
    private var thirdPartyViewModel: ThirdPartyAccountViewModel? = null
    /**
     * Cached by createAdapter so the click listener is attached only once.
     */
    private var thirdPartyAdapter: ThirdPartyAccountAdapter? = null
    override fun isTitleBold(): Boolean {
        return false
    }

    /**
     * Order matters here: super.initData runs before the status views are set up, and loading
     * starts last, so the first netStatus value already has an observer.
     */
    override fun initData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2097, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31481)
        super.initData()
        this.initLeeView()
        // Load-more is switched off, so each loadData(false) call fetches the whole list again.
        this.refreshLayout.setEnableLoadMore(false)
        this.viewModel.loadData(false)
        AppMethodBeat.o(31481)
    }

    /**
     * Wires the network-status toast, the retry handler for the error view, and the empty-state
     * text and image.
     */
    private fun initLeeView() {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2097, 1).isSupported) {
            AppMethodBeat.i(31484)
            // Observes with the fragment as lifecycle owner, so the toast only fires while the
            // fragment is active; any status other than 2, or null, shows nothing.
            this.viewModel.netStatus.observe(this, object : Observer<Int> {
                override fun onChanged(status: Int?) {
                    AppMethodBeat.i(31387)
                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(status), this, false, 2090, 0).isSupported) {
                        AppMethodBeat.i(31386)
                        if (status != null) {
                            // 2 means the network connection was lost
                            if (status == 2) {
                                LuxToast.show("网络已断开")
                            }
                        }
                        AppMethodBeat.o(31386)
                    }

                    AppMethodBeat.o(31387)
                }
            })
            val loadingView = DefaultLoadingView(this.context)
            // Retry from the error view repeats the same full reload that initData starts.
            loadingView.setRetryHandler(object : DataRetryHandler {
                override fun doDataRetry() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2091, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(31388)
                    this@ThirdPartyAccountFragment.viewModel.loadData(false)
                    AppMethodBeat.o(31388)
                }
            })
            this.statusView.setErrorView(loadingView.getErrorView())
            this.statusView.setEmptyText("无绑定信息")
            this.statusView.setEmptyImageResource(R.drawable.lego_bx_bg_none_no_data)
            this.setLoadMoreStatus(R.drawable.pulltorefresh3)
            // Disables the empty state after configuring its text and image, so they only show if
            // another caller turns it back on.
            this.setEmptyEnabled(false)
            AppMethodBeat.o(31484)
        }
    }

    /**
     * ViewModelProvider is keyed on the activity, so the model outlives this fragment's view and
     * is shared with anything else in that activity that asks for the same class. If the fragment
     * is detached, activity is null and null is returned.
     */
    override fun createViewModel(): BasePageResultViewModel<*, *>? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2097, 2)
        if (result.isSupported) {
            return result.result as BasePageResultViewModel<*, *>?
        }
        AppMethodBeat.i(31487)
        if (this.thirdPartyViewModel == null) {
            this.thirdPartyViewModel = this.activity?.let {
                ViewModelProvider(it).get(ThirdPartyAccountViewModel::class.java)
            }
        }

        val model: BasePageResultViewModel<*, *>? = this.thirdPartyViewModel
        AppMethodBeat.o(31487)
        return model
    }

    /**
     * Builds the adapter over the base class's shared list, so later reloads that change that list
     * show up in these rows.
     */
    override fun createAdapter(): BaseQuickAdapter<ThirdPartyAccount, BaseViewHolder> {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2097, 3)
        if (result.isSupported) {
            return result.result as BaseQuickAdapter<ThirdPartyAccount, BaseViewHolder>
        }
        AppMethodBeat.i(31489)
        if (this.thirdPartyAdapter == null) {
            this.thirdPartyAdapter = ThirdPartyAccountAdapter(this.list)
            this.thirdPartyAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(baseQuickAdapter, view, position),
                            this,
                            false,
                            2089,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(31364)
                    // Reads from the fragment's list, not the adapter argument, so the position
                    // must index the same list the adapter was built on.
                    val account = this@ThirdPartyAccountFragment.list[position]
                    if (account is ThirdPartyAccount) {
                        // unionType 1 maps to key "1" and 2 to key "2"; any other value ignores
                        // the tap. A bind value of null counts as not bound, so the bind dialog
                        // opens.
                        if (account.unionType == 1) {
                            if (account.bind != true) {
                                this@ThirdPartyAccountFragment.showBindDialog("1")
                            } else {
                                this@ThirdPartyAccountFragment.showUnbindDialog("1")
                            }
                        } else if (account.unionType == 2) {
                            if (account.bind != true) {
                                this@ThirdPartyAccountFragment.showBindDialog("2")
                            } else {
                                this@ThirdPartyAccountFragment.showUnbindDialog("2")
                            }
                        }
                    }

                    AppMethodBeat.o(31364)
                }
            })
        }

        val adapter = this.thirdPartyAdapter as ThirdPartyAccountAdapter
        AppMethodBeat.o(31489)
        return adapter
    }

    /**
     * Example: key "2" gives the app name "QQ" in the message and the tracker type "qq". Key "1"
     * gives the WeChat name and the type "wechat". Any other key leaves both empty. Does nothing
     * if the fragment has no activity.
     */
    fun showUnbindDialog(unionType: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(unionType), this, false, 2097, 4).isSupported) {
            return
        }
        AppMethodBeat.i(31491)
        var appName: String = ""
        if ("2" == unionType) {
            appName = "QQ"
        } else if ("1" == unionType) {
            appName = "微信"
        }

        val activity: FragmentActivity? = this.activity
        if (activity != null) {
            val context: Context = activity
            val title: String = this.getString(R.string.login_confirm_to_unbind)
            // The login_unbind_third_app resource must hold a format placeholder for the app name.
            val message: String = String.format(this.getString(R.string.login_unbind_third_app), appName)
            // Both title and message are set here, with a 133dp header height, taller than the
            // bind dialog's single line.
            this.showCommitDialog(
                context, title, message, "取消", "确定",
                activity.getResources().getColor(R.color.color_2F2F2F),
                activity.getResources().getColor(R.color.color_2F2F2F),
                activity.getResources().getColor(R.color.color9B9B9B),
                activity.getResources().getColor(R.color.color1D9AFF),
                activity.getResources().getDimension(R.dimen.dp_133).toInt(),
                object : CallBackListener {
                    override fun onConfirm() {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2093, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31420)
                        val type: String = if ("2" == unionType) {
                            "qq"
                        } else if ("1" == unionType) {
                            "wechat"
                        } else {
                            ""
                        }

                        // The click is tracked before the request is sent, so it is counted even
                        // if the unbind later fails.
                        YppTracker.trackClickWithParams("ElementId-CEG655A6", "PageId-587577A6", mapOf("type" to type))
                        this@ThirdPartyAccountFragment.requestUnbind(unionType)
                        AppMethodBeat.o(31420)
                    }

                    // Cancel needs no action because the dialog has already dismissed itself.
                    override fun onCancel() {
                    }
                }
            )
        }

        AppMethodBeat.o(31491)
    }

    /**
     * Same key mapping as the unbind dialog, but only a title is shown. The empty message hides
     * the second line, which is why the header height is 70dp.
     */
    fun showBindDialog(unionType: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(unionType), this, false, 2097, 5).isSupported) {
            return
        }
        AppMethodBeat.i(31492)
        var appName: String = ""
        if ("2" == unionType) {
            appName = "QQ"
        } else if ("1" == unionType) {
            appName = "微信"
        }

        val activity: FragmentActivity? = this.activity
        if (activity != null) {
            val title: String = String.format(this.getString(R.string.login_will_open_third_app), appName)
            this.showCommitDialog(
                activity as Context,
                title,
                "",
                "取消",
                "确定",
                activity.getResources().getColor(R.color.color_2F2F2F),
                activity.getResources().getColor(R.color.color_2F2F2F),
                activity.getResources().getColor(R.color.color9B9B9B),
                activity.getResources().getColor(R.color.color1D9AFF),
                activity.getResources().getDimension(R.dimen.dp_70).toInt(),
                object : CallBackListener {
                    override fun onConfirm() {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2092, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(31391)
                        // Binding only works when the host activity is an AccountBindActivity;
                        // under any other host, confirming just closes the dialog.
                        if (this@ThirdPartyAccountFragment.activity is AccountBindActivity) {
                            (this@ThirdPartyAccountFragment.activity as AccountBindActivity).bindByUnionType(unionType)
                        }
                        AppMethodBeat.o(31391)
                    }

                    override fun onCancel() {
                    }
                })
        }

        AppMethodBeat.o(31492)
    }

    /**
     * Builds the dialog through showCommonCommitDialog, then applies header height, text sizes and
     * colours before showing it. Styling must happen before dialog.show(), and the dialog is never
     * stored, so nothing here can dismiss it later.
     */
    fun showCommitDialog(
        context: Context,
        title: String?,
        message: String?,
        cancelText: String?,
        commitText: String?,
        titleColor: Int,
        messageColor: Int,
        cancelColor: Int,
        commitColor: Int,
        height: Int,
        listener: CallBackListener?
    ) {
        if (!PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    context,
                    title,
                    message,
                    cancelText,
                    commitText,
                    titleColor,
                    messageColor,
                    cancelColor,
                    commitColor,
                    height,
                    listener
                ), this, false, 2097, 6
            ).isSupported
        ) {
            AppMethodBeat.i(31495)
            // The listener is passed through unchanged; the button handlers set up there dismiss
            // the dialog before calling it.
            val dialog: Dialog = this.showCommonCommitDialog(context, title, message, cancelText, commitText, listener)
            val titleLayout = dialog.requireViewById<RelativeLayout>(R.id.titleLayout)
            val layoutParams: ViewGroup.LayoutParams = titleLayout.getLayoutParams()
            // The caller's pixel height is forced onto the title area; -1 is MATCH_PARENT, so the
            // width fills the dialog.
            layoutParams.height = height
            layoutParams.width = -1
            titleLayout.setLayoutParams(layoutParams)
            val tvMsg1 = dialog.requireViewById<TextView>(R.id.tv_msg1)
            val tvMsg2 = dialog.requireViewById<TextView>(R.id.tv_msg2)
            val tvCancel = dialog.requireViewById<TextView>(R.id.tv_cancel)
            val tvCommit = dialog.requireViewById<TextView>(R.id.tv_commit)
            val tp: TextPaint = tvMsg1.getPaint()
            // Only the title line is drawn bold.
            tp.setFakeBoldText(true)
            // Unit 0 is pixels, so the dimension resources, already converted to pixels, are
            // applied without being scaled again.
            tvMsg1.setTextSize(0, context.getResources().getDimension(R.dimen.sp_16))
            tvMsg2.setTextSize(0, context.getResources().getDimension(R.dimen.sp_15))
            tvCancel.setTextSize(0, context.getResources().getDimension(R.dimen.sp_16))
            tvCommit.setTextSize(0, context.getResources().getDimension(R.dimen.sp_16))
            tvMsg1.setTextColor(titleColor)
            tvMsg2.setTextColor(messageColor)
            tvCancel.setTextColor(cancelColor)
            tvCommit.setTextColor(commitColor)
            dialog.show()
            AppMethodBeat.o(31495)
        }
    }

    /**
     * Inflates login_dialog_thirdparty_account, which must contain tv_msg1, tv_msg2, tv_cancel and
     * tv_commit, or requireViewById throws. Returns the dialog without showing it.
     */
    private fun showCommonCommitDialog(
        context: Context,
        title: String?,
        message: String?,
        cancelText: String?,
        commitText: String?,
        listener: CallBackListener?
    ): Dialog {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(context, title, message, cancelText, commitText, listener),
            this,
            false,
            2097,
            7
        )
        if (result.isSupported) {
            return result.result as Dialog
        }
        AppMethodBeat.i(31497)
        val dialog = Dialog(context, R.style.MenuDialogStyle_Tran)
        // Feature 1 is FEATURE_NO_TITLE, and it must be requested before setContentView.
        dialog.requestWindowFeature(1)
        dialog.setContentView(R.layout.login_dialog_thirdparty_account)
        // Tapping outside or pressing back closes the dialog without calling the listener, so
        // neither onCancel nor onConfirm runs in that case.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window: Window? = dialog.getWindow()
        if (window != null) {
            // Gravity 17 centres the window. The current attributes are copied first so only width
            // (MATCH_PARENT) and height (WRAP_CONTENT) change.
            window.setGravity(17)
            window.setWindowAnimations(R.style.MenuCenterDialogAnimation)
            val params = WindowManager.LayoutParams()
            params.copyFrom(window.getAttributes())
            params.width = -1
            params.height = -2
            window.setAttributes(params)
        }

        val tvMsg1 = dialog.requireViewById<TextView>(R.id.tv_msg1)
        val tvMsg2 = dialog.requireViewById<TextView>(R.id.tv_msg2)
        val tvCancel = dialog.requireViewById<TextView>(R.id.tv_cancel)
        val tvCommit = dialog.requireViewById<TextView>(R.id.tv_commit)
        // A null or empty title or message hides its line entirely (visibility 8 is GONE) instead
        // of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            tvMsg1.setVisibility(8)
        } else {
            tvMsg1.setText(title)
            tvMsg1.setVisibility(0)
        }

        if (TextUtils.isEmpty(message)) {
            tvMsg2.setVisibility(8)
        } else {
            tvMsg2.setText(message)
            tvMsg2.setVisibility(0)
        }

        // An empty button label keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText)
        }

        if (!TextUtils.isEmpty(commitText)) {
            tvCommit.setText(commitText)
        }

        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2094, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31424)
                // Dismiss runs before the listener, so a callback that opens another dialog does
                // not stack on this one.
                dialog.dismiss()
                if (listener != null) {
                    listener.onCancel()
                }

                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(31424)
            }
        })
        tvCommit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2095, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(31434)
                dialog.dismiss()
                if (listener != null) {
                    listener.onConfirm()
                }

                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(31434)
            }
        })
        AppMethodBeat.o(31497)
        return dialog
    }

    /**
     * Fetches associate info for the given type and id. On success it passes the result on and
     * reloads the list, so the row's bind flag comes from the server again. A failure only shows
     * the server's message.
     */
    fun bindThirdParty(unionType: String, unionId: String) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(unionType, unionId), this, false, 2097, 8).isSupported) {
            AppMethodBeat.i(31498)
            val disposable: Disposable =
                LoginApi.getAssociateInfo(unionType, unionId).subscribeWith(object : ResultSubscriber<AssociateInfoModel>(true) {
                    override fun onSuccesses(model: AssociateInfoModel?) {
                        AppMethodBeat.i(31354)
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 2088, 0).isSupported) {
                            AppMethodBeat.i(31351)
                            // super.onSuccesses runs before this fragment's handling.
                            super.onSuccesses(model)
                            this@ThirdPartyAccountFragment.onAssociateInfoReceived(unionType, unionId, model)
                            this@ThirdPartyAccountFragment.viewModel.loadData(false)
                            AppMethodBeat.o(31351)
                        }

                        AppMethodBeat.o(31354)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 2088, 1).isSupported) {
                            AppMethodBeat.i(31356)
                            LuxToast.show(msg)
                            AppMethodBeat.o(31356)
                        }

                    }
                })
            // The subscription is handed to the view model, so ending the view model disposes it
            // along with its callbacks.
            this.viewModel.addDisposable(disposable)
            AppMethodBeat.o(31498)
        }


    }

    /**
     * Sends the request through LoginApi.getUnionKeyByType for the chosen key. The returned string
     * is not read here; success alone triggers the reload and the unbind-success toast.
     */
    private fun requestUnbind(unionType: String) {
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(unionType), this, false, 2097, 9).isSupported) {
            AppMethodBeat.i(31499)
            val disposable: Disposable =
                LoginApi.getUnionKeyByType(unionType).subscribeWith(object : ResultSubscriber<String>(true) {
                    override fun onSuccesses(data: String?) {
                        AppMethodBeat.i(31438)
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 2096, 0).isSupported) {
                            AppMethodBeat.i(31436)
                            super.onSuccesses(data)
                            // Passes an empty id and a null model for the cleared account.
                            this@ThirdPartyAccountFragment.onAssociateInfoReceived(unionType, "", null)
                            this@ThirdPartyAccountFragment.viewModel.loadData(false)
                            // The toast is shown after the reload has been requested, not after it
                            // finishes.
                            LuxToast.showShortRes(R.string.login_unbind_success)
                            AppMethodBeat.o(31436)
                        }

                        AppMethodBeat.o(31438)
                    }

                    // On failure the list is not reloaded, so the row keeps its current bind
                    // state.
                    override fun onFailure(code: String?, msg: String?) {
                        if (!PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 2096, 1).isSupported) {
                            AppMethodBeat.i(31439)
                            LuxToast.show(msg)
                            AppMethodBeat.o(31439)
                        }

                    }
                })
            this.viewModel.addDisposable(disposable)
            AppMethodBeat.o(31499)
        }
    }

    private fun onAssociateInfoReceived(
        unionType: String,
        unionId: String,
        model: AssociateInfoModel?
    ) {
    }

    companion object

    /**
     * Filled in by the bind and unbind dialogs; the commit button calls onConfirm and the cancel
     * button calls onCancel, each after the dialog has been dismissed.
     */
    interface CallBackListener {
        fun onConfirm()
        fun onCancel()
    }
}
