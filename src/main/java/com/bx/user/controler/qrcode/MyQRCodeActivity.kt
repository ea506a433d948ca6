/*
 * Shows a QR-code card drawn by an embedded web page and lets the user switch, save or share it as
 * an image. onCreate reads the routed arguments, registers with EventBus and attaches an
 * H5QRFragment. That fragment's custom view page drives a loading dialog and an error view and
 * keeps pageLoaded in step with the page state. codeType is filled only by UserQRCodeChangedEvent;
 * save and share act only when pageLoaded is true and codeType is non-empty, and otherwise show a
 * hint toast. When they do act, both ask MyQRViewModel to turn the fragment's view into a File,
 * then pass it to the album helper or the share panel. fromPage picks one of two colour schemes
 * and button layouts, and gates the analytics events.
 */
package com.bx.user.controler.qrcode

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Canvas
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseuser.event.UserQRCodeChangedEvent
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.imagepicker.imagepick.data.model.image.ImageItem
import com.bx.repository.UserManager
import com.bx.user.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.UserUrlConstants
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.amumu.cache2.album.AlbumUtils
import com.velvatra.android.amumu.cache2.album.Result
import com.velvatra.android.h5container.H5Fragment
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.lux.base.LuxBaseDialogFragment
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.drawableOf
import com.velvatra.lux.utils.resString
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.share.share.SharePanel
import com.velvatra.share.share.callback.YppShareService
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.threepart.ThreePartDataCreator
import com.velvatra.tracker.annotation.PageId
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "PageId-HAH2C46F")
@Route(path = "/my/qrcode")
class MyQRCodeActivity : BXBaseActivity() {

    /**
     * Lazy, so the ViewModel is only created on the first save or share, when the activity already
     * exists.
     */
    private val viewModel: MyQRViewModel by lazy {
        ViewModelProvider(this).get(MyQRViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.n

    /**
     * Any fromPage other than 0 gets a light status bar. A value such as 2 counts as non-zero
     * here, but getToolbarColor and getTextColor treat it like 0, since they only test for 1.
     */
    override fun isLightStatusBar(): Boolean {
        return fromPage != 0
    }

    /**
     * Set either when the fragment is created in onCreate or when it is looked up again after
     * recreation; callers use ?. because it can still be null.
     */
    private var h5Fragment: H5QRFragment? = null
    /**
     * Created by the first showLoading call that has a fragment context, then reused with show()
     * on later calls.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Starts true, is cleared by showErrorView and set again by hideErrorView; saveQRCode and
     * shareQRCode require it.
     */
    private var pageLoaded = true

    /**
     * Stays empty until an event with a non-empty type arrives; while empty, save and share only
     * show a hint toast.
     */
    private var codeType: String = ""

    /**
     * Optional page address. When it is blank, the card URL from UserUrlConstants is loaded and
     * the switch button stays visible.
     */
    @Autowired
    @JvmField
    var url: String = ""

    /**
     * 1 selects the alternate style and button placement; 0 enables the analytics events on save,
     * share-item click and share cancel.
     */
    @Autowired
    @JvmField
    var fromPage = 0

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // The button does not change the card itself; it only forwards a named event to the page
        // through the fragment's bridge.
        findViewById<TextView>(R.id.c0)!!.setOnClickListener {
            h5Fragment?.sendEvent("appGodQRCodeSwitchPic")

            // 统计
            val data = HashMap<String, String>()
            data["uid"] = UserManager.getInstance().uid
            AliyunAnalyticUtils.trackEventWithProps(
                "PageId-HAH2C46F",
                "ElementId-9F4GD2CB",
                data
            )
        }

        findViewById<TextView>(R.id.B3)!!.setOnClickListener {
            // The save runs inside the permission callback and only when permission is granted.
            // The analytics below are sent straight away, whatever the permission result.
            YppPermission
                .requestStorageDefault(this, "bxNormal") {
                    if (it) {
                        saveQRCode()
                    }
                }
            if (fromPage == 0) {
                // 统计
                val data = HashMap<String, String>()
                data["uid"] = UserManager.getInstance().uid
                data["code_type"] = getCodeType()
                AliyunAnalyticUtils.trackEventWithProps(
                    "PageId-HAH2C46F",
                    "ElementId-GA9FDGD2",
                    data
                )
            }
        }


        findViewById<TextView>(R.id.R3)!!.setOnClickListener {
            shareQRCode()
        }

        // For fromPage 1, both buttons get different top icons and are re-anchored below R.id.m3.
        if (fromPage == 1) {
            setupButtonStyle(findViewById(R.id.B3)!!, R.drawable.t)
            setupButtonStyle(findViewById(R.id.R3)!!, R.drawable.u)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so url and fromPage already hold their routed
        // values if the base class calls overrides that read them.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        // A custom URL hides the switch button with INVISIBLE, which keeps its layout space. The
        // fromPage 1 case instead uses setVisibleFlag(false).
        if (!url.isNullOrBlank()) {
            findViewById<TextView>(R.id.c0)!!.visibility = View.INVISIBLE
        }

        if (fromPage == 1) {
            findViewById<TextView>(R.id.c0)!!.setVisibleFlag(false)
        }

        // Must stay paired with the unregister in onDestroy; without it userQRCodeChanged never
        // runs and codeType stays empty.
        EventBus.getDefault().register(this)

        // Writes the chosen URL and the hide-nav flag into the activity intent, whose extras then
        // become the fragment's arguments.
        intent.putExtra("url", if (url.isNullOrBlank()) UserUrlConstants.getErCardUrl() else this.url)
        intent.putExtra("yppHideNavBar", "1")
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // only added on first creation; otherwise it is found by its container id.
        if (savedInstanceState == null) {
            h5Fragment =
                H5QRFragment().also { fragment ->
                    fragment.arguments = intent.extras
                    fragment.setCustomViewPage(object : H5ViewPage(true, false) {

                        private var emptyView: View? = null

                        // If the fragment has no context yet, loadingDialog stays null and the
                        // next call tries to create it again. Nothing is shown once the activity
                        // is destroyed.
                        override fun showLoading(): Boolean {
                            if (!ActivityUtils.isDestroyed(this@MyQRCodeActivity)) {
                                if (loadingDialog == null) {
                                    loadingDialog = fragment.getContext()?.let { it1 ->
                                        LuxToast.showLoading(
                                            it1
                                        )
                                    }
                                } else {
                                    loadingDialog?.show()
                                }
                            }
                            return true
                        }

                        // The error layout is inflated into stateView only once; later calls just
                        // make it visible again. The reload handler is set again on each call, and
                        // the loader and core view are hidden.
                        override fun showErrorView(): Boolean {
                            pageLoaded = false
                            if (emptyView == null) {
                                emptyView =
                                    LayoutInflater.from(activity)
                                        .inflate(R.layout.z0, stateView, false)?.apply {
                                            setPadding(0, 0, 0, 0)
                                        }
                                stateView?.addView(emptyView)
                                stateView?.visibility = View.VISIBLE
                            }
                            emptyView?.run {
                                val reloadButton = findViewById<View>(R.id.L2)
                                // Reload shows the loader, reloads the web view and hides the
                                // error view; pageLoaded only becomes true again when
                                // hideErrorView runs.
                                reloadButton?.setOnClickListener {
                                    showLoading()
                                    webView?.reload()
                                    emptyView?.visibility = View.GONE
                                }
                            }
                            emptyView?.visibility = View.VISIBLE

                            hideLoading()
                            hideCoreView()
                            return true
                        }


                        override fun hideLoading(): Boolean {
                            loadingDialog?.run {
                                // Dismisses only a dialog that is showing, and only while the
                                // activity is still alive.
                                if (isShowing && !(ActivityUtils.isDestroyed(this@MyQRCodeActivity))) {
                                    dismiss()
                                }
                            }
                            return true
                        }

                        override fun hideErrorView(): Boolean {
                            pageLoaded = true
                            emptyView?.visibility = View.GONE
                            return true
                        }

                    })

                    ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.n3)
                }
        } else {
            // The cast to a nullable type gives null when the container holds no fragment.
            h5Fragment = supportFragmentManager.findFragmentById(R.id.n3) as H5QRFragment?
        }

    }

    override fun loadData() {

        // The right item closes the screen through onBackPressed. Item colour and background
        // follow the fromPage colour helpers.
        getToolbar()?.apply {
            addLeftItem(ToolbarItem(ToolbarItem.TYPE_TEXT, resString(R.string.i)))
            addRightItem(ToolbarItem(1, R.string.j0).apply {
                setColor(getTextColor())

                setOnClickListener {
                    onBackPressed()
                }
            })
            setTitle(R.string.T)
            setDefaultStyle(fromPage == 1)
            setItemsColor(getTextColor())
            setBackgroundColor(getToolbarColor())
        }

    }

    /**
     * Read by the analytics maps; returns an empty string until an event sets codeType.
     */
    fun getCodeType() = codeType

    /**
     * Delivered on the main thread. Null events and null or empty types are ignored, so the last
     * known type is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userQRCodeChanged(qrCodeChangedEvent: UserQRCodeChangedEvent?) {
        qrCodeChangedEvent?.apply {
            if (type != null && !TextUtils.isEmpty(type)) {
                codeType = type
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        // Paints the window behind the content in the same colour as the toolbar.
        window.setBackgroundDrawable(ColorDrawable(getToolbarColor()))
    }

    /**
     * Example: fromPage 1 gives an R.color.l toolbar; 0 or any other value gives R.color.s.
     */
    fun getToolbarColor(): Int {
        return if (fromPage == 1) {
            resColor(R.color.l)
        } else {
            resColor(R.color.s)
        }
    }

    /**
     * This is the inverse pairing: fromPage 1 uses R.color.s text on the R.color.l toolbar, and
     * every other value uses white text on R.color.s.
     */
    fun getTextColor(): Int {
        return if (fromPage == 1) {
            resColor(R.color.s)
        } else {
            Color.WHITE
        }
    }

    override fun shouldShowToolbar() = true

    /**
     * Sets the top icon and text colour, then replaces the vertical constraints: -1 clears
     * bottomToBottom and topToTop, and the top is tied to R.id.m3 with a 30dp margin.
     * requestLayout applies the change. If the params are not ConstraintLayout params, only the
     * icon and colour change.
     */
    private fun setupButtonStyle(qrCodeView: TextView, drawableId: Int) {
        qrCodeView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            drawableOf(drawableId),
            null,
            null
        )
        qrCodeView.setTextColor(getTextColor())
        (qrCodeView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topToBottom = R.id.m3
            bottomToBottom = -1
            topToTop = -1
            topMargin = dpToPx(30)
        }
        qrCodeView.requestLayout()
    }

    override fun onPause() {
        super.onPause()
        AliyunAnalyticUtils.ignoredPageResume("PageId-HAH2C46F")
    }

    override fun onResume() {
        super.onResume()
        AliyunAnalyticUtils.ignoredPageEnd("PageId-HAH2C46F")
    }

    /**
     * Example: with pageLoaded true but codeType still empty, a blank url shows R.string.n0 and a
     * custom url shows R.string.m0. If the fragment has no view yet, nothing happens.
     */
    private fun saveQRCode() {
        if (pageLoaded && codeType.isNotEmpty()) {
            h5Fragment?.view?.let { it1 ->
                saveToGallery(it1)
            }
        } else {
            if (url.isNullOrBlank()) {
                LuxToast.show(getString(R.string.n0))
            } else {
                LuxToast.show(getString(R.string.m0))
            }
        }
    }

    /**
     * Same guard as saveQRCode, but the default-URL case shows R.string.o0 instead.
     */
    private fun shareQRCode() {
        if (pageLoaded && codeType.isNotEmpty()) {
            h5Fragment?.view?.let { it1 ->
                shareViewAsImage(it1)
            }
        } else {
            if (url.isNullOrBlank()) {
                LuxToast.show(getString(R.string.o0))
            } else {
                LuxToast.show(getString(R.string.m0))
            }
        }
    }

    /**
     * Observes the file result with this activity as lifecycle owner; a null file means the image
     * could not be produced and shows R.string.U.
     */
    private fun shareViewAsImage(view: View) {
        viewModel.getQRCodeFile(this, view, codeType).observe(this, { file ->
            if (file != null) {
                shareFile(file)
            } else {
                LuxToast.show(getString(R.string.U))
            }
        })
    }

    /**
     * The model carries the image path plus one numeric type per third-party platform. The item
     * list puts the timeline item first, followed by the platform items.
     */
    private fun shareFile(file: File) {
        val shareModel = ShareModel().apply {
            imgFilePath = file.absolutePath
            wechatType = 102
            wechatTimelineType = 105
            qqType = 107
            qqZoneType = 109
            weiboType = 111
        }

        val shareItems = arrayListOf(
            YppShareService.getService().timelineItem
        ).apply {
            addAll(ThreePartDataCreator.platformItems)
        }

        val dialog: LuxBaseDialogFragment = SharePanel.Builder(shareModel).apply {
            setThreePartItems(shareItems)
            setThreePartListener(object : SharePanel.OnThreePartItemClickListener {
            override fun onThreePartItemClick(shareItem: ShareItemBean?) {
                shareItem?.let {
                    // The timeline item needs storage permission and then opens the timeline
                    // editor with the image. With fromPage 0, the event below is sent for every
                    // clicked item, including the timeline one.
                    if (it.isBxTimeline) {
                        YppPermission.requestStorageDefault(
                            this@MyQRCodeActivity,
                            "bxNormal"
                        ) { permission ->
                            if (permission) {
                                openTimeline(file)
                            }
                        }
                    }

                    if (fromPage == 0) {
                        // 统计
                        val data = HashMap<String, String>()
                        data["uid"] = UserManager.getInstance().uid
                        data["code_type"] = getCodeType()
                        data["share_channel"] = it.channel
                        AliyunAnalyticUtils.trackEventWithProps(
                            "PageId-HAH2C46F",
                            "ElementId-F43342FC",
                            data
                        )
                    }
                }
            }
            })
            setCancelListener(object : SharePanel.OnCancelClickListener {
            override fun onClick() {
                if (fromPage == 0) {
                    // 统计
                    val data = HashMap<String, String>()
                    data["uid"] = UserManager.getInstance().uid
                    AliyunAnalyticUtils.trackEventWithProps(
                        "PageId-HAH2C46F",
                        "ElementId-5GFEDG2A",
                        data
                    )
                }
            }
            })
        }.build2()
        // The panel is always built, but it is only shown while the activity has not been
        // destroyed.
        if (!ActivityUtils.isDestroyed(this@MyQRCodeActivity)) {
            dialog.showSafely(supportFragmentManager)
        }
    }

    private fun saveToGallery(view: View) {
        viewModel.getQRCodeFile(this, view, codeType).observe(this, { file ->
            if (file != null) {
                // A result shows the success string and an error shows a fixed failure text.
                // onFinish has no action.
                AlbumUtils.saveImageFromActivity(this@MyQRCodeActivity, file)
                    .subscribe(object : Result.Callback<String> {
                        override fun onResult(result: String?) {
                            LuxToast.show(resString(R.string.A0))
                        }


                        override fun onFinish() {

                        }

                        override fun onError(throwable: Throwable?) {
                            LuxToast.show("保存失败")
                        }
                    })
            } else {
                LuxToast.show(getString(R.string.U))
            }
        })
    }

    /**
     * Gives the activity a way to send bridge events to the page; sendEvent does nothing while
     * bridgeContext is null.
     */
    class H5QRFragment : H5Fragment() {

        fun sendEvent(action: String) {
            bridgeContext?.onEvent(action, "")
        }
    }

    /**
     * Wraps the image path in a single ImageItem and routes to the timeline editor, passing the
     * list under the "imageList" key.
     */
    private fun openTimeline(file: File) {
        val imageItem = ImageItem()
        imageItem.path = file.absolutePath

        val list = arrayListOf(imageItem)
        ARouter.getInstance().build("/dynamic/createTimeline")
            .withParcelableArrayList("imageList", list).navigation()
    }

}

/**
 * 获取带圆角的截屏
 */
fun View.captureRoundedBitmap(): Bitmap {
    // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id; o has to run before
    // the return for the pair to match.
    AppMethodBeat.i(11823)
    // Focus is cleared before drawing, so any focused state is not captured in the image.
    clearFocus()
    // ARGB_8888 keeps an alpha channel, so the erased corners end up transparent. createBitmap
    // throws on a zero width or height, so the view must already be laid out.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Draws the view's current content into the bitmap before the corners are erased.
    draw(canvas)
    // 绘制圆角
    val paint = Paint()
    paint.isAntiAlias = true
    // 设置paint的xfermode为CLEAR
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    // CLEAR ignores this colour and zeroes every pixel under the path.
    paint.color = Color.TRANSPARENT
    // 设置圆角大小
    val corners = dpToPxFloat(8f)
    // Example: for a 200×100 view, the full rectangle minus a rounded rectangle of the same bounds
    // leaves only four small slivers outside the corner arcs. Drawing those with CLEAR erases
    // them, which rounds the capture.
    val path = Path()
    // 뷰 전체 영역
    val rect = RectF(0f, 0f, this.width.toFloat(), this.height.toFloat())
    // 뷰 전체 사각형 경로
    path.addRect(rect, Path.Direction.CCW)
    val roundRectPath = Path()
    roundRectPath.addRoundRect(rect, corners, corners, Path.Direction.CCW)
    // path에서 roundRectPath를 빼서 모서리 영역만 남기기
    path.op(roundRectPath, Path.Op.DIFFERENCE)
    // 그리기
    canvas.drawPath(path, paint)
    AppMethodBeat.o(11823)
    return bitmap
}
