/*
 * Shows an app-update dialog from an UpdaterConfig passed in the fragment arguments, and drives
 * downloading and installing the package that config names. newInstance stores the config,
 * onCreate reads it back, and the view setup fills in the version, description and button label
 * from it. Tapping the main button installs the update when the file is already downloaded.
 * Otherwise it starts or restarts a download, switches to a progress layout, watches the downloads
 * provider for progress and registers a receiver for download broadcasts. onDestroy releases the
 * receiver, the content observer and the progress subscription. Most methods return early when
 * PatchDispatcher.dispatch reports isSupported, and bracket their own work with AppMethodBeat.i
 * and AppMethodBeat.o using the same id before each later return.
 */
package com.velvatra.android.gray.component

import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.gary.R
import com.velvatra.android.gray.UpdaterUtils
import com.velvatra.android.gray.net.UpdateApi
import com.velvatra.android.gray.service.ApkInstallReceiver
import com.velvatra.android.gray.service.DownloadChangeObserver
import com.velvatra.android.gray.service.FileDownloadManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.storage.cache.SPCacheService
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.rx.SimpleObserver
import com.velvatra.util.log.LogUtil

import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import org.reactivestreams.Subscription

class UpdateDialog : LuxBaseDialogFragment() {
    private var layoutUpdating: RelativeLayout? = null
    private var layoutDesc: RelativeLayout? = null
    private var ivCancel: TextView? = null
    private var tvInstall: TextView? = null
    private var tvContentTitle: TextView? = null
    private var updateItems: TextView? = null
    private var tvVersion: TextView? = null
    private var tvWifi: TextView? = null
    private var layoutContent: FrameLayout? = null
    /**
     * Null until onViewReady looks it up; the progress subscriber reads it through getProgressBar
     * on every value.
     */
    private var numberProgressBar: NumberProgressBar? = null
    /**
     * Filled in onCreate from the "update_config" argument. While it is null, bindUpdateInfo binds
     * nothing and the install button only records the click. downloadUpdate also writes flags into
     * this same object.
     */
    private var updaterConfig: UpdaterConfig? = null
    /**
     * Set together with contentResolver in observeDownload; onDestroy unregisters it only when
     * both fields are non-null.
     */
    private var downloadObserver: DownloadChangeObserver? = null
    private var contentResolver: ContentResolver? = null
    /**
     * Non-null only after registerInstallReceiver has registered it on the activity; onDestroy
     * unregisters it and clears the field.
     */
    private var apkReceiver: ApkInstallReceiver? = null
    /**
     * Created lazily in observeDownload and disposed in onDestroy, which stops progress values
     * from reaching the bar.
     */
    private var disposables: CompositeDisposable? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun getProgressBar(): NumberProgressBar? {
        return this.numberProgressBar
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun onViewReady(view: View) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9592, 0).isSupported) {
            return
        }
        AppMethodBeat.i(39409)
        // Every later use of these views checks for null first, so a layout without one of these
        // ids only skips that view.
        layoutUpdating = view.findViewById(R.id.layoutUpdating) as RelativeLayout?
        layoutDesc = view.findViewById(R.id.layoutDesc) as RelativeLayout?
        ivCancel = view.findViewById(R.id.ivCancel) as TextView?
        tvInstall = view.findViewById(R.id.tvInstall) as TextView?
        tvContentTitle = view.findViewById(R.id.tvContentTitle) as TextView?
        updateItems = view.findViewById(R.id.updateItems) as TextView?
        tvVersion = view.findViewById(R.id.tvVersion) as TextView?
        tvWifi = view.findViewById(R.id.tvWifi) as TextView?
        layoutContent = view.findViewById(R.id.layoutContent) as FrameLayout?
        numberProgressBar = view.findViewById(R.id.progressBar) as NumberProgressBar?
        if (layoutContent != null) {
            layoutContent!!.setBackground(
                LuxShapeBuilder()
                    .solid(getColor(R.color.lux_c12))
                    .corners(0xF0, LuxScreenUtil.dp2px(16.0f).toFloat())
                    .build()
            )
        }
        if (numberProgressBar != null) {
            numberProgressBar!!.setBackground(
                LuxShapeBuilder()
                    .solid(getColor(R.color.lux_c8))
                    .corners(255, LuxScreenUtil.dp2px(10.0f).toFloat())
                    .build()
            )
        }
        if (tvVersion != null) {
            tvVersion!!.setBackground(
                LuxShapeBuilder()
                    .solid(getColor(R.color.lux_c12))
                    .corners(255, LuxScreenUtil.dp2px(4.0f).toFloat())
                    .build()
            )
        }
        // Runs after the views are looked up and styled because it writes into them; it also picks
        // the button label from isInstallReady.
        bindUpdateInfo()
        if (tvInstall != null) {
            tvInstall!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9588, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(39386)
                    val context: FragmentActivity? = this@UpdateDialog.activity
                    // The action is decided again at tap time rather than taken from the label
                    // bindUpdateInfo chose: isInstallReady is checked again, so a file that
                    // finished downloading after binding is installed rather than downloaded
                    // again. Each path calls AutoTrackerHelper.onViewClick once before returning.
                    if (context != null && isAdded && updaterConfig != null) {
                        if (isInstallReady()) {
                            installUpdate()
                            AutoTrackerHelper.onViewClick(view)
                            AppMethodBeat.o(39386)
                            return
                        }
                        downloadUpdate()
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(39386)
                        return
                    }
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(39386)
                }
            })
        }
        if (ivCancel != null) {
            ivCancel!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9589, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(39390)
                    val activity: FragmentActivity? = this@UpdateDialog.activity
                    // The dialog is dismissed only while the fragment is added to a live activity;
                    // otherwise the tap is only recorded.
                    if (activity != null && isAdded) {
                        dismiss()
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(39390)
                        return
                    }
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(39390)
                }
            })
        }
        AppMethodBeat.o(39409)
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bundle), this, false, 9592, 1).isSupported) {
            return
        }
        AppMethodBeat.i(39411)
        super.onCreate(bundle)
        val arguments: Bundle? = this@UpdateDialog.arguments
        if (arguments != null) {
            // The key matches the one newInstance writes; a missing argument leaves updaterConfig
            // null.
            this.updaterConfig = arguments.getSerializable("update_config") as UpdaterConfig?
        }
        AppMethodBeat.o(39411)
    }

    private fun bindUpdateInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9592, 2).isSupported) {
            return
        }
        AppMethodBeat.i(39412)
        if (updaterConfig != null) {
            val updaterConfig: UpdaterConfig? = this.updaterConfig
            if (tvContentTitle != null) {
                tvContentTitle!!.setText(
                    getString(
                        R.string.update_version,
                        *arrayOf<Any?>(updaterConfig!!.updateVersion)
                    )
                )
            }
            if (tvVersion != null) {
                tvVersion!!.setText(if (this.updaterConfig != null) this.updaterConfig!!.updateVersion else null)
            }
            if (TextUtils.isEmpty(updaterConfig!!.description)) {
                if (updateItems != null) {
                    // An empty or null description hides the list instead of showing a blank area.
                    updateItems!!.visibility = View.GONE
                }
            } else if (updateItems != null) {
                updateItems!!.visibility = View.VISIBLE
                if (updateItems != null) {
                    updateItems!!.setText(updaterConfig.description)
                }
            }
            // A forced update hides the cancel button and makes the dialog non-cancelable, so back
            // presses and outside taps cannot close it either.
            if (updaterConfig.isMustUpdate) {
                if (ivCancel != null) {
                    ivCancel!!.setVisibility(View.GONE)
                }
                isCancelable = false
            } else {
                if (ivCancel != null) {
                    ivCancel!!.setVisibility(View.VISIBLE)
                }
                isCancelable = true
            }
            // The file URL is stored under one of two cache keys, depending on whether the dialog
            // opened ready to install or ready to download. Only one key is written per bind, so a
            // value stored earlier under the other key stays unchanged.
            if (isInstallReady()) {
                SPCacheService.getInstance().put("INSTALL_DIALOG_KEY", updaterConfig.fileUrl)
                if (tvInstall != null) {
                    tvInstall!!.text = getString(R.string.install)
                }
                if (tvWifi != null) {
                    tvWifi!!.visibility = View.VISIBLE
                }
            } else {
                SPCacheService.getInstance().put("DOWNLOAD_DIALOG_KEY", updaterConfig.fileUrl)
                if (tvInstall != null) {
                    tvInstall!!.text = getString(R.string.update_now)
                }
                if (tvWifi != null) {
                    tvWifi!!.visibility = View.GONE
                }
            }
        }
        AppMethodBeat.o(39412)
    }

    private fun isInstallReady(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9592, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(39415)
        // Stays false when there is no config; otherwise it is whatever
        // UpdaterUtils.isDownloadReady reports for the config's filename, checked with the
        // application context.
        var canInstall = false
        if (updaterConfig != null) {
            val updaterConfig: UpdaterConfig? = this.updaterConfig
            canInstall = UpdaterUtils.isDownloadReady(
                EnvironmentService.getInstance().context,
                updaterConfig!!.filename
            )
        }
        AppMethodBeat.o(39415)
        return canInstall
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9592, 4).isSupported) {
            return
        }
        AppMethodBeat.i(39417)
        super.onStart()
        // This reports the popup once the dialog starts. Results and errors are ignored, so a
        // failed report never affects the dialog. The subscription is not kept, so onDestroy does not
        // cancel it.
        UpdateApi.reportPopup()
            .subscribe(object : FlowableSubscriber<Any?> {
                // onStart runs every time the dialog is started again, so the report can be sent
                // more than once for one dialog. Requesting Long.MAX_VALUE asks for all items
                // without a backpressure limit.
                override fun onSubscribe(subscription: Subscription) {
                    subscription.request(Long.MAX_VALUE)
                }

                override fun onNext(response: Any?) {
                }

                override fun onError(throwable: Throwable) {
                }

                override fun onComplete() {
                }
            })
        AppMethodBeat.o(39417)
    }

    private fun downloadUpdate() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9592, 5).isSupported) {
            return
        }
        AppMethodBeat.i(39419)
        if (updaterConfig != null) {
            var updaterConfig: UpdaterConfig? = this.updaterConfig
            // These flags are written into the config object itself before startDownload reads it,
            // so they stay set on this.updaterConfig for every later call.
            updaterConfig!!.isAllowedOverRoaming = true
            updaterConfig = this.updaterConfig
            updaterConfig!!.isNotificationVisibility = 1
            updaterConfig = this.updaterConfig
            val downloadId: Long = startDownload(updaterConfig)
            // -1 comes back for a null config or a disabled download service, and then nothing
            // else happens. Any other id, including an existing one that startDownload just passed
            // to installUpdate, gets the progress layout, the content observer and the install
            // receiver.
            if (downloadId != -1L) {
                showProgressLayout()
                observeDownload(downloadId)
                registerInstallReceiver(this.updaterConfig!!.filename)
            }
        }
        AppMethodBeat.o(39419)
    }

    /**
     * Swaps the description area for the progress area; the progress bar inside it is fed by
     * observeDownload.
     */
    private fun showProgressLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9592, 6).isSupported) {
            return
        }
        AppMethodBeat.i(39422)
        if (layoutDesc != null) {
            layoutDesc!!.setVisibility(View.GONE)
        }
        if (layoutUpdating != null) {
            layoutUpdating!!.setVisibility(View.VISIBLE)
        }
        AppMethodBeat.o(39422)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9592, 7).isSupported) {
            return
        }
        AppMethodBeat.i(39424)
        super.onDestroy()
        // The receiver is unregistered only while the activity is reachable, but the field is
        // cleared in either case.
        if (apkReceiver != null) {
            val activity: FragmentActivity? = this@UpdateDialog.activity
            if (activity != null) {
                activity.unregisterReceiver(apkReceiver)
            }
            apkReceiver = null
        }
        if (downloadObserver != null && contentResolver != null) {
            contentResolver!!.unregisterContentObserver(downloadObserver!!)
        }
        if (disposables != null) {
            disposables!!.dispose()
        }
        AppMethodBeat.o(39424)
    }

    private fun observeDownload(j: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(j), this, false, 9592, 8).isSupported) {
            return
        }
        AppMethodBeat.i(39427)
        // The condition reduces to an attached activity that is not finishing; otherwise nothing
        // is registered.
        if (activity != null && (activity == null || !activity!!.isFinishing)) {
            if (disposables == null) {
                disposables = CompositeDisposable()
            }
            // A new subject is made for each call and handed to DownloadChangeObserver. The
            // subscription moves its values onto the main thread before they reach the progress
            // bar.
            val progressSubject: PublishSubject<Int> = PublishSubject.create<Int>()
            disposables!!.add(progressSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<Int>() {
                    override fun onNext(num: Int) {
                        AppMethodBeat.i(39398)
                        updateProgress(num)
                        AppMethodBeat.o(39398)
                    }

                    // The bar is fetched and null-checked on every value.
                    fun updateProgress(i: Int) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(i), this, false, 9591, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(39397)
                        if (getProgressBar() != null) {
                            getProgressBar()!!.setProgress(i)
                        }
                        AppMethodBeat.o(39397)
                    }
                }))
            downloadObserver = DownloadChangeObserver(j, null, progressSubject)
            contentResolver = if (activity != null) activity!!.getContentResolver() else null
            if (contentResolver != null) {
                // With notifyForDescendants set to true, changes to any URI under the downloads
                // URI reach the observer, not just changes to that exact URI.
                contentResolver!!.registerContentObserver(downloadsUri, true, downloadObserver!!)
            }
            AppMethodBeat.o(39427)
            return
        }
        AppMethodBeat.o(39427)
    }

    private fun registerInstallReceiver(str: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(str), this, false, 9592, 9).isSupported) {
            return
        }
        AppMethodBeat.i(39429)
        // Same attached-and-not-finishing check as observeDownload, and a null filename also skips
        // registration.
        if (activity != null && (activity == null || !activity!!.isFinishing) && str != null) {
            val intentFilter = IntentFilter()
            // The filter covers the download-complete and notification-clicked broadcast actions;
            // the receiver is constructed with the filename passed in.
            intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE")
            intentFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")
            val context: FragmentActivity? = this@UpdateDialog.activity
            if (context != null) {
                apkReceiver = ApkInstallReceiver(str)
                // Registered on the activity rather than the application context, and unregistered
                // on the activity in onDestroy.
                context.registerReceiver(apkReceiver, intentFilter)
            }
            AppMethodBeat.o(39429)
            return
        }
        AppMethodBeat.o(39429)
    }

    // Returns the download id, or -1 when no download could be started.
    fun startDownload(updaterConfig: UpdaterConfig?): Long {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(updaterConfig), this, false, 9592, 10)
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(39431)
        if (updaterConfig == null) {
            AppMethodBeat.o(39431)
            return -1L
        }
        // The download service is checked before any id lookup. When
        // UpdaterUtils.isDownloadManagerEnabled returns false, this shows a toast, calls
        // UpdaterUtils.openDownloadSettings and returns -1.
        val application: Context = EnvironmentService.getInstance().context
        if (!UpdaterUtils.isDownloadManagerEnabled(application)) {
            LuxToast.show("下载服务不可用,请您启用")
            UpdaterUtils.openDownloadSettings(EnvironmentService.getInstance().context)
            AppMethodBeat.o(39431)
            return -1L
        }
        // An id already recorded for this filename is handled by its current status instead of
        // always enqueuing a new download.
        var downloadId: Long = UpdaterUtils.getDownloadId(updaterConfig.filename)
        if (downloadId != -1L) {
            val context: Context? = this@UpdateDialog.context
            if (context != null) {
                // Statuses -1 and 16 remove the old entry and enqueue again, 4 enqueues again
                // without removing, 8 calls installUpdate and keeps the old id. Any other status,
                // or a null context, returns the old id unchanged. Example: recorded id 42 with
                // status 16 is removed, and the newly enqueued id is returned instead of 42.
                val status: Int = FileDownloadManager.getDownloadStatus(context, downloadId)
                if (status == -1) {
                    val downloadManager = FileDownloadManager.obtainDownloadManager(context)
                    downloadManager.remove(downloadId)
                    downloadId = UpdaterUtils.enqueueDownload(updaterConfig)
                } else if (status == 4) {
                    downloadId = UpdaterUtils.enqueueDownload(updaterConfig)
                } else if (status == 8) {
                    installUpdate()
                } else if (status == 16) {
                    val downloadManager = FileDownloadManager.obtainDownloadManager(context)
                    downloadManager.remove(downloadId)
                    downloadId = UpdaterUtils.enqueueDownload(updaterConfig)
                }
            }
        } else {
            // No id is recorded for this filename, so a fresh download is enqueued.
            downloadId = UpdaterUtils.enqueueDownload(updaterConfig)
        }
        AppMethodBeat.o(39431)
        return downloadId
    }

    private fun installUpdate() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9592, 11).isSupported) {
            return
        }
        AppMethodBeat.i(39433)
        if (updaterConfig != null) {
            // The download id is looked up again from the filename rather than taken from the
            // value startDownload returned.
            val downloadId: Long = UpdaterUtils.getDownloadId(updaterConfig!!.filename)
            UpdaterUtils.installDownloaded(
                EnvironmentService.getInstance().context,
                downloadId,
                updaterConfig!!.filename
            )
        }
        AppMethodBeat.o(39433)
    }

    override fun onWindowConfigured(window: Window?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(window), this, false, 9592, 12).isSupported) {
            return
        }
        AppMethodBeat.i(39434)
        super.onWindowConfigured(window)
        if (window != null) {
            val attributes: WindowManager.LayoutParams = window.getAttributes()
            // Only the width is set, to 295 dp converted to pixels; the height and other
            // attributes keep their current values.
            attributes.width = LuxScreenUtil.dp2px(295.0f)
            window.setAttributes(attributes)
        }
        AppMethodBeat.o(39434)
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(dialogInterface), this, false, 9592, 13).isSupported) {
            return
        }
        AppMethodBeat.i(39435)
        // super.onDismiss and the listener share one try block, so an exception from super skips
        // the listener. Any exception is logged rather than thrown.
        try {
            super.onDismiss(dialogInterface)
            dismissListener?.onDismiss(dialogInterface)
        } catch (e: Exception) {
            LogUtil.error("CommonBaseDialog onDismiss Exception: " + e.message)
        }
        AppMethodBeat.o(39435)
    }

    override fun show(fragmentManager: FragmentManager, str: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fragmentManager, str), this, false, 9592, 14).isSupported) {
            return
        }
        AppMethodBeat.i(39436)
        try {
            // Any exception from super.show is logged and not rethrown, so the caller gets no
            // signal that the dialog did not appear.
            super.show(fragmentManager, str)
        } catch (e: Exception) {
            LogUtil.error("CommonBaseDialog show Exception: " + e.message)
        }
        AppMethodBeat.o(39436)
    }

    fun isFullScreen(): Boolean {
        return false
    }

    companion object {
        /**
         * The URI that observeDownload registers its content observer against.
         */
        private val downloadsUri = Uri.parse("content://downloads/my_downloads")

        @JvmStatic
        fun newInstance(config: UpdaterConfig?): UpdateDialog {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(config), this, false, 9587, 0)
            if (patchResult.isSupported) {
                return patchResult.result as UpdateDialog
            }
            AppMethodBeat.i(39384)
            // A null config is accepted and stored as is; onCreate then reads back null.
            val updateDialog = UpdateDialog()
            val bundle = Bundle()
            // This key must match the one onCreate reads.
            bundle.putSerializable("update_config", config)
            updateDialog.arguments = bundle
            AppMethodBeat.o(39384)
            return updateDialog
        }
    }
}
