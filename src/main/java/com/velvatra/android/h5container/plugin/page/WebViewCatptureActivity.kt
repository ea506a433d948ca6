/*
 * Hosts an H5HalfFragment that shows the web page named by the "url" extra, and lets the user save
 * a capture of it, share it, or close. The custom viewPage goes into the fragment, so the page's
 * loading callbacks open and close this activity's dialog. Saving asks for write-storage
 * permission and then stores a PNG in shotFile. Sharing adds image data to the JSON from the
 * "shareData" extra and sends a "share_openSharePicker" event through the fragment's bridge
 * context. It uses the saved file when there is one and a fresh capture of the web view otherwise.
 */
package com.velvatra.android.h5container.plugin.page

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.util.FileUtils
import com.velvatra.android.h5container.util.ScreenShotUtils
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.h5container.R
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.permission.Permissions
import java.io.File

class WebViewCatptureActivity : BaseActivity() {
    /**
     * Created on the first showLoading call and reused after that; onDestroy dismisses it and
     * clears it.
     */
    private var loadingDialog: Dialog? = null

    private var halfFragment: H5HalfFragment? = null

    /**
     * Set by each save; while it is non-null, shares encode this file instead of taking a new
     * capture.
     */
    private var shotFile: File? = null

    private var url = ""
    private var shareData = ""
    /**
     * Defaults to true when the extra is missing, so the share button only appears when the caller
     * passes false.
     */
    private var hiddenShare = true

    /**
     * Set as the fragment's viewPage in onCreate; the error-view overrides only pass through to
     * the base class.
     */
    private val viewPage = object : H5ViewPage(true, false) {
        override fun hideErrorView(): Boolean {
            AppMethodBeat.i(7420);
            val hideErrorView = super.hideErrorView();
            AppMethodBeat.o(7420);
            return hideErrorView
        }

        override fun showLoading(): Boolean {
            AppMethodBeat.i(7413);
            // Skipped once the activity is destroyed, so no dialog is shown for a window that is
            // gone.
            if (!ActivityUtils.isDestroyed(this@WebViewCatptureActivity)) {
                if (loadingDialog == null) {
                    loadingDialog = LuxToast.showLoading(this@WebViewCatptureActivity);
                } else {
                    loadingDialog?.show();
                }

            }
            AppMethodBeat.o(7413);
            return true
        }

        override fun hideLoading(): Boolean {
            AppMethodBeat.i(7415);
            loadingDialog?.let {
                // Dismisses only a dialog that is showing, and only while the activity is still
                // alive.
                if (it.isShowing() && !ActivityUtils.isDestroyed(this@WebViewCatptureActivity)) {
                    it.dismiss();
                }
            }
            AppMethodBeat.o(7415);
            return true
        }


        override fun showErrorView(): Boolean {
            AppMethodBeat.i(7417);
            val showErrorView = super.showErrorView();
            AppMethodBeat.o(7417);
            return showErrorView
        }
    }

    /**
     * Example: shareData {"title":"a"} becomes
     * {"title":"a","contentType":1,"mediaContent":{"imageData":<encoded capture>}}.
     */
    private fun buildScreenshotShareData(): JSONObject? {
        AppMethodBeat.i(7456);
        var result: JSONObject? = null
        // A capture that fails (null) is turned into a null result, like bad share data.
        var shot: Bitmap = ScreenShotUtils.captureWebView(viewPage.webView) ?: run {
            AppMethodBeat.o(7456);
            return null
        }
        // If parsing throws, result stays null, and dispatchShare reports that as bad parameters.
        try {
            result = JSON.parseObject(shareData)
            result.put("contentType", 1)
            val mediaContent = JSONObject()
            mediaContent.put("imageData", FileUtils.encodeBitmap(shot))
            result.put("mediaContent", mediaContent)
        } catch (e: Exception) {

        }
        AppMethodBeat.o(7456);
        return result
    }

    /**
     * Builds the same payload shape as buildScreenshotShareData, but the image comes from the
     * saved PNG; dispatchShare calls it only when shotFile is non-null, so the !! holds.
     */
    private fun buildFileShareData(): JSONObject? {
        AppMethodBeat.i(7458);
        var result: JSONObject? = null
        try {
            result = JSON.parseObject(shareData)
            result.put("contentType", 1)
            val mediaContent = JSONObject()
            mediaContent.put("imageData", FileUtils.encodeFile(shotFile!!))
            result.put("mediaContent", mediaContent)
        } catch (e: Exception) {

        }
        AppMethodBeat.o(7458);
        return result
    }

    private fun dispatchShare() {
        AppMethodBeat.i(7454);
        // Blank share data is rejected before any capture or encoding is done.
        if (shareData.isBlank()) {
            LuxToast.show("分享失败，参数错误")
            AppMethodBeat.o(7454);
            return
        }
        // A saved file takes priority, so the shared image is the one the user saved.
        val payload = if (shotFile != null) buildFileShareData() else buildScreenshotShareData()
        if (payload == null) {
            LuxToast.show("分享失败，参数错误")
            AppMethodBeat.o(7454);
            return
        }
        val event = H5Event("share_openSharePicker", payload)
        // If the fragment or its bridge context is null, the event is dropped without a message.
        halfFragment?.bridgeContext?.dispatchEvent(event)
        AppMethodBeat.o(7454);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview_capture
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(7452);
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings; an empty shareData makes a later share fail with a
        // toast.
        url = intent.getStringExtra("url") ?: ""
        shareData = intent.getStringExtra("shareData") ?: ""
        hiddenShare = intent.getBooleanExtra("isHiddenShare", true)

        //增加全页面渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the web view draw the whole document and not only the visible part, so
            // captures include content off screen; it must run before any WebView is created,
            // which is why it comes before the fragment.
            WebView.enableSlowWholeDocumentDraw()
        }
        halfFragment = H5HalfFragment()
        // The view page is attached before the fragment is added, so the fragment sees it from the
        // start.
        halfFragment!!.viewPage = viewPage

        var bundle = Bundle()
        bundle.putString("url", url)

        halfFragment!!.arguments = bundle
        ActivityUtils.addFragmentToActivity(supportFragmentManager, halfFragment!!, R.id.fragmentContainer)
        var saveTxv = findViewById<TextView>(R.id.saveImage)!!

        saveTxv.setOnClickListener { view ->
            AppMethodBeat.i(7433);
            // The capture and the save run only after permission is granted; a denial shows a
            // toast instead.
            Permissions.requestWriteStorageWithCallbacks(this,
                    {
                        AppMethodBeat.i(7425);
                        // Each save replaces shotFile; a failed save leaves it null, so sharing
                        // falls back to a fresh capture.
                        shotFile = ScreenShotUtils.saveBitmapAsPng(this, ScreenShotUtils.captureWebView(viewPage.webView))
                        LuxToast.show(if (shotFile != null) "保存成功" else "保存失败")
                        AppMethodBeat.o(7425);
                    },
                    {
                        AppMethodBeat.i(7428);
                        LuxToast.show("保存失败，请打开权限")
                        AppMethodBeat.o(7428);
                    })
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(7433);
        }

        findViewById<TextView>(R.id.shareQRCode)!!.setOnClickListener({ view ->
            AppMethodBeat.i(7437);

            dispatchShare()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(7437);
        })

        findViewById<ImageView>(R.id.closeImage)!!.setOnClickListener { view ->
            AppMethodBeat.i(7442);
            finish()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(7442);
        }

        var shareTxv = findViewById<TextView>(R.id.shareQRCode)!!
        // When sharing is hidden, the save button gets a top icon and the share button is removed
        // from the layout.
        if(hiddenShare) {
            saveTxv.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawable(R.drawable.ic_save_image), null, null)
            shareTxv.visibility = View.GONE
        }else {
            shareTxv.visibility = View.VISIBLE
        }

        AppMethodBeat.o(7452);
    }

    override fun onDestroy() {
        // The dialog is dismissed and released before the activity finishes tearing down.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
