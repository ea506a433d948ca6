/*
 * Shows a settings screen whose rows open other pages, report and clear the app's cache, and log
 * the user out. initView fills in the version subtitle, starts a background count of the cache
 * size and points each listed row, plus the toolbar, at the single onClick dispatcher. Clearing
 * the cache runs in order: a tap is refused while the count is still running, the confirm button
 * sets deleteAllowed and shows a blocking progress dialog, then deleteCache empties both cache
 * directories on an IO thread and, back on the main thread, closes the dialog and resets the size
 * label. Results touch views only while the activity is not destroyed.
 */
package com.bx.user.controler.setting.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.base.enableLeftBackForActivity
import com.bx.core.utils.BXDialogUtil
import com.bx.core.utils.FileUtils
import com.bx.repository.BxAppInfoHelper
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.UserUrlConstants
import com.bx.user.net.UserAPIs
import com.bx.user.widget.EBSettingCell
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.ui.util.ActivityUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.android.amumu.cache2.statistics.StatisticTools
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.luxColor
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.cell.LuxBaseCell
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.AppUtil
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.Callable

/**
 * ARouter opens this screen through this path.
 */
@Route(path = "/setting/entry")
@PageId(name = "PageId-8955483D")
class SettingsActivity(private val layoutId: Int = R.layout.a0) : BXBaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = layoutId
    override fun isLightStatusBar(): Boolean = false
    override fun shouldShowToolbar(): Boolean = true
    override fun shouldUseStatusBar(): Boolean = true

    /**
     * Gate for deleteFile, which does nothing until the clear-cache confirm button sets this to
     * true.
     */
    private var deleteAllowed = false
    /**
     * True while the size count runs; requestClearCache shows a toast instead of offering to clear
     * during that time.
     */
    private var calculatingCache = false
    /**
     * The view and dialog are built once by showCacheDialog and reused on later clears.
     */
    private var dialogView: View? = null
    private var cacheDialog: Dialog? = null

    /**
     * Created only on the first toolbar tap, when onClick calls onDebugTap.
     */
    private val onlineDebugLazy = lazy { OnlineDebug() }
    private val onlineDebug: OnlineDebug get() = onlineDebugLazy.value


    override fun initView() {
        AppMethodBeat.i(13204)
        super.initView()
        // Subtitle of the G3 row is the R.string.L format filled with the app's version name.
        findViewById<LuxBaseCell>(R.id.G3)?.setSubTitle(getString(R.string.L, BxAppInfoHelper.getInstance().appVersionName))
        calculateCacheSize()
        bindClickListeners()
        StatisticTools.reportPeriodically()
        AppMethodBeat.o(13204)
    }

    override fun loadData() {
        AppMethodBeat.i(13203)
        super.loadData()
        getToolbar()?.apply {
            enableLeftBackForActivity(this@apply, this@SettingsActivity)
            setTitle(R.string.I)
            setTitleColor(luxColor(R.color.j))
        }
        getToolbar()?.setBackgroundColor(luxColor(R.color.g))
        getToolbar()?.getItem(0)?.setColor(luxColor(R.color.j))
        AppMethodBeat.o(13203)
    }

    private fun calculateCacheSize() {
        AppMethodBeat.i(13220)
        // The count runs on an IO thread through ioToMain, and the subscription is handed to
        // addDisposable.
        addDisposable(Flowable.fromCallable(Callable {
            AppMethodBeat.i(13168)
            // Set inside the callable, so on the worker thread once the work has begun.
            calculatingCache = true
            var size = 0L
            // Each directory is summed in its own try, so a failure on one still leaves the
            // other's size. externalCacheDir can be null, and the !! then throws inside the try,
            // so only the internal size is kept.
            try {
                val cacheDir = EnvironmentService.getInstance().getContext().cacheDir
                size = FileUtils.getDirSize(cacheDir.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val externalCacheDir = EnvironmentService.getInstance().getContext().externalCacheDir
                size += FileUtils.getDirSize(externalCacheDir!!.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val result = FileUtils.formatSize(size, 3)
            AppMethodBeat.o(13168)
            return@Callable result
        }).compose(RxSchedulers.ioToMain()).subscribe(Consumer {
            AppMethodBeat.i(13172)
            // The result comes back on the main thread, possibly after the screen was closed. The
            // check avoids updating the views of a destroyed activity.
            if (!ActivityUtils.isDestroyed(this)) {
                calculatingCache = false
                findViewById<LuxBaseCell?>(R.id.I3)?.setSubTitle(it)
            }
            AppMethodBeat.o(13172)
        }, Consumer {
            AppMethodBeat.i(13176)
            LogUtil.e(className, "caculateCacheSize $it")
            AppMethodBeat.o(13176)
        }))
        AppMethodBeat.o(13220)
    }

    private fun dismissDialog() {
        AppMethodBeat.i(13214)
        cacheDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        AppMethodBeat.o(13214)
    }

    private fun requestClearCache() {
        AppMethodBeat.i(13209)
        if (calculatingCache) {
            LuxToast.showShort(getString(R.string.b1))
        } else {
            showClearCacheConfirm()
        }
        AppMethodBeat.o(13209)
    }

    /**
     * Here the Disposable returned by subscribe is dropped instead of being handed to
     * addDisposable, and this annotation silences the lint check for that.
     */
    @SuppressLint("CheckResult")
    private fun deleteCache() {
        AppMethodBeat.i(13218)

        Flowable.fromCallable(Callable {
            AppMethodBeat.i(13181)
            try {
                val cacheDir = EnvironmentService.getInstance().getContext().cacheDir
                // deletePath false keeps each cache directory itself and removes only what is
                // inside it.
                deleteFile(cacheDir.toString(), false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val externalCacheDir = EnvironmentService.getInstance().getContext().externalCacheDir
                deleteFile(externalCacheDir!!.toString(), false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(13181)
            // The true value is never read; it only lets the success branch run after both
            // deletes.
            return@Callable true
        }).compose(RxSchedulers.ioToMain())
                .subscribe(Consumer {
                    AppMethodBeat.i(13184)
                    if (!ActivityUtils.isDestroyed(this)) {
                        dismissDialog()
                        // The label is set to a fixed "0.00M" instead of being counted again.
                        findViewById<LuxBaseCell?>(R.id.I3)?.setSubTitle("0.00M")
                    }
                    AppMethodBeat.o(13184)
                }, Consumer {
                    AppMethodBeat.i(13188)
                    LogUtil.e(className, "deleteCache $it")
                    AppMethodBeat.o(13188)
                })
        AppMethodBeat.o(13218)
    }

    // Deletes the contents recursively; the path itself is removed only when deletePath is set
    private fun deleteFile(fileName: String, deletePath: Boolean) {
        AppMethodBeat.i(13216)
        // Returns before touching the disk unless the user confirmed the clear, so no path reaches
        // deletion without that step.
        if (!deleteAllowed) {
            AppMethodBeat.o(13216)
            return
        }
        if (!TextUtils.isEmpty(fileName)) {
            try {
                val file = File(fileName)
                // Children are always deleted with deletePath true, so the recursion removes whole
                // subtrees under the kept root.
                if (file.isDirectory) {
                    file.listFiles()?.forEach {
                        deleteFile(it.absolutePath, true)
                    }
                }
                if (deletePath) {
                    if (!file.isDirectory) {
                        file.delete()
                    } else {
                        // A directory is removed only once it is empty, so any child that failed
                        // to delete keeps its parents. For example, clearing cache/a/b.txt deletes
                        // b.txt, then the now empty a, while cache itself stays because the top
                        // call passed false.
                        if (file.listFiles().isNullOrEmpty()) {
                            file.delete()
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(13216)
    }

    @TrackerDataInstrumented
    override fun onClick(view: View?) {
        AppMethodBeat.i(13208)
        // Taps from the toolbar reach this switch because bindClickListeners gives the toolbar the
        // id R.id.u2.
        when (view?.id) {
            R.id.H3 -> {
                ARouter.getInstance().build(UserUrlConstants.getSedanWebUrl())
                        .navigation()
            }
            R.id.Q3 -> ARouter.getInstance().build("/teeny/status").navigation()
            R.id.M3 -> ARouter.getInstance().build("/setting/commonSetting")
                    .withString("pageKey", "msgNotifyPage").navigation()
            R.id.P3 -> {
                ARouter.getInstance().build("/setting/commonSetting")
                        .withString("pageKey", "commonPage").navigation()
                AliyunAnalyticUtils.trackEvent("page_SetUp", "ElementId-75AG9BAG")
            }
            R.id.O3 -> {
                ARouter.getInstance().build("/setting/commonSetting")
                        .withString("pageKey", "privacyPage").navigation()
                AliyunAnalyticUtils.trackEvent("page_SetUp", "ElementId-F4E8GA64")
            }
            R.id.I3 -> requestClearCache()
            R.id.G3 -> {
                ARouter.getInstance().build("/setting/aboutBx").navigation()
            }
            R.id.N3 -> ARouter.getInstance().build("/setting/netDiagnose").navigation()
            R.id.J3 -> {
                ARouter.getInstance().build(UserUrlConstants.getHelpPageUrl()).navigation()
            }
            R.id.L3 -> {
                showLogoutConfirm()
                AliyunAnalyticUtils.trackEvent("page_SetUp", "ElementId-2225D32F")
            }
            R.id.u2 -> {
                val channel = EnvironmentService.getInstance().getChannel()
                // Fills the d0 label with channel, version code and region as
                // "channel_code@region" and makes it visible, which exposes the d0 branch below.
                findViewById<TextView>(R.id.d0)?.text = String.format("%s_%s@%s", channel, AppUtil.getVersionCode(), EnvironmentService.getInstance().getRegion())
                findViewById<TextView>(R.id.d0)?.visibility = View.VISIBLE
                onlineDebug.onDebugTap(this)
            }
            R.id.d0 -> {
                // 调起线下工具
                try {
                    // The debug menu opens only when isOverseas is true, and any exception from
                    // either call is swallowed.
                    if (EnvironmentService.getInstance().isOverseas()) {
                        DebugService.getInstance().openDebugMenu()
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
        // Runs for every click, including ids that match no branch.
        AutoTrackerHelper.onViewClick(view)
        AppMethodBeat.o(13208)
    }

    private fun bindClickListeners() {
        AppMethodBeat.i(13205)
        // The toolbar needs this id before onClick can tell its taps apart; otherwise they fall
        // through every branch.
        getToolbar()?.id = R.id.u2
        getToolbar()?.setOnClickListener(this)
        findViewById<EBSettingCell>(R.id.H3)?.setOnClickListener(this)
        findViewById<LuxBaseCell>(R.id.Q3)?.setOnClickListener(this)
        findViewById<EBSettingCell>(R.id.M3)?.setOnClickListener(this)
        findViewById<EBSettingCell>(R.id.P3)?.setOnClickListener(this)
        findViewById<EBSettingCell>(R.id.O3)?.setOnClickListener(this)
        findViewById<LuxBaseCell>(R.id.I3)?.setOnClickListener(this)
        findViewById<LuxBaseCell>(R.id.G3)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.L3)?.setOnClickListener(this)
        findViewById<TextView>(R.id.d0)?.setOnClickListener(this)
        findViewById<LuxBaseCell>(R.id.N3)?.setOnClickListener(this)
        findViewById<LuxBaseCell>(R.id.J3)?.setOnClickListener(this)
        AppMethodBeat.o(13205)
    }

    private fun logout() {
        AppMethodBeat.i(13212)
        // The subscriber has an empty body, so the server's reply is not used.
        val subscriber = object : ResultSubscriber<String>() {}
        UserAPIs.logout()
                .subscribe(subscriber)
        addDisposable(subscriber)
        // The local account is logged out right away, without waiting for the server call to
        // finish.
        AccountService.getInstance().logout()
        AppMethodBeat.o(13212)
    }

    private fun showClearCacheConfirm() {
        AppMethodBeat.i(13210)
        LuxAlertDialog.Builder(this)
                .apply {
                    setTitle(resString(R.string.v0))
                    setPositiveButton(resString(R.string.Q)) { dialogInterface, which ->
                        AppMethodBeat.i(13196)
                        // Must come before deleteCache; otherwise every deleteFile call returns at
                        // once and nothing is removed.
                        deleteAllowed = true
                        // The dialog is shown before the delete starts, so the success branch's
                        // dismissDialog finds it already showing.
                        showCacheDialog()
                        deleteCache()
                        Soraka.info("clearCache", "清理缓存", "")
                        AutoTrackerHelper.onDialogClick(dialogInterface, which)
                        AppMethodBeat.o(13196)
                    }
                    setNegativeButton(resString(R.string.N), null)
                }
                .show()
        AppMethodBeat.o(13210)
    }

    private fun showCacheDialog() {
        AppMethodBeat.i(13213)
        if (dialogView == null) {
            // Inflated with no parent because it becomes a dialog's content view.
            dialogView = LayoutInflater.from(this).inflate(R.layout.k0, null)
            dialogView?.findViewById<TextView>(R.id.v2)?.text = getString(R.string.c1)
        }

        if (cacheDialog == null) {
            cacheDialog = BXDialogUtil.createCenterDialog(this, dialogView)
            // Neither outside touches nor back can close the dialog, so it stays until deleteCache
            // succeeds and dismisses it.
            cacheDialog?.setCanceledOnTouchOutside(false)
            cacheDialog?.setCancelable(false)
        }

        cacheDialog?.show()
        AppMethodBeat.o(13213)
    }

    private fun showLogoutConfirm() {
        AppMethodBeat.i(13211)
        LuxAlertDialog.Builder(this)
                .apply {
                    setTitle(resString(R.string.q0))
                    setPositiveButton(resString(R.string.Q)) { dialogInterface, which ->
                        AppMethodBeat.i(13197)
                        // The dialog is dismissed only when the activity is not destroyed, and
                        // logout runs in either case.
                        if (!ActivityUtils.isDestroyed(this@SettingsActivity)) {
                            dialogInterface.dismiss()
                        }
                        logout()
                        AutoTrackerHelper.onDialogClick(dialogInterface, which)
                        AppMethodBeat.o(13197)
                    }
                    setNegativeButton(resString(R.string.N), null)
                }
                .show()
        AppMethodBeat.o(13211)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Every window focus change is also passed to AppMethodBeat.at along with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
