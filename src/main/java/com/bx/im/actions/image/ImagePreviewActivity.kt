/*
 * Shows a chat session's images as a swipeable full-screen gallery, starting from the message
 * passed in the intent, and lets the user save the image on screen to the album. initView attaches
 * PreviewPagerAdapter, whose factory builds one PhotoView per PreviewInfo, and observes two
 * PreviewViewModel streams: previewData fills the pages and sets the start page, and
 * downloadedFile completes a save. A long press reads the PreviewInfo stored on the view and opens
 * a bottom menu. The menu asks for storage permission, shows the progress dialog and starts the
 * download, and the resulting file goes to AlbumUtils. A tap on a photo or on the pager closes the
 * screen.
 */
package com.bx.im.actions.image

import android.Manifest
import android.app.Dialog
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.app.imageloader.glide.GlideApp
import com.bx.album.ui.photo.zoom.PhotoView
import com.bx.album.ui.photo.zoom.PhotoViewAttacher
import com.bx.bxui.common.BXDialogHelp
import com.bx.core.base.BXBaseActivity
import com.bx.core.utils.BottomDialogUtil
import com.bx.im.R
import com.velvatra.adapter.BaseQuickAdapter
import com.elralix.ui.widget.viewpager.ViewPagerFixed
import com.velvatra.android.amumu.cache2.album.AlbumUtils
import com.velvatra.android.amumu.cache2.album.Result
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import java.io.File

class ImagePreviewActivity : BXBaseActivity() {

    /**
     * 保存的进度dialog
     */
    private var progressDialog: Dialog? = null

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.n

    /**
     * 是否使用浅色的状态栏
     */
    override fun isLightStatusBar(): Boolean = false

    /**
     * page变化事件用于更新页码
     */
    private val pageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updatePageIndicator(position)
            }
        }
    }

    /**
     * 关闭当前页面
     */
    private val onPhotoTapListener by lazy {
        object : PhotoViewAttacher.OnPhotoTapListener {
            override fun onPhotoTap(view: View?, x: Float, y: Float) {
                closeActivity()
            }
        }
    }

    /**
     * The provider is scoped to this activity, so every access returns the same model whose
     * LiveData initView observes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(PreviewViewModel::class.java) }

    /**
     * 图片长按事件
     */
    private val onLongClickListener by lazy {
        object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                showSaveMenu(v)
                return true
            }
        }
    }

    /**
     * The factory runs once per page built; a local uri is loaded in preference to the remote url.
     */
    private val pagerAdapter by lazy {
        PreviewPagerAdapter { info ->
            val photoView = PhotoView(this)
            // This tag is the only link from a long-pressed view back to its image; showSaveMenu
            // reads it with the same key.
            photoView.setTag(R.id.q0, info)
            if (info.uri != null) {
                GlideApp.with(photoView).load(info.uri!!).placeholder(com.bx.core.R.drawable.i).into(photoView)
            } else {
                GlideApp.with(photoView).load(info.url).placeholder(com.bx.core.R.drawable.i).into(photoView)
            }
            photoView.setOnPhotoTapListener(onPhotoTapListener)
            photoView.setOnLongClickListener(onLongClickListener)
            photoView
        }
    }


    /**
     * Runs after the download, copies the file into the system album and reports the result with a
     * toast.
     */
    private fun addToAlbum(file: File) {
        AlbumUtils.saveImageFromActivity(this, file)
                .subscribe(object : Result.Callback<String> {
                    override fun onResult(result: String?) {
                        LuxToast.show("保存成功")
                    }

                    override fun onError(t: Throwable?) {
                        LuxToast.show(getResString(R.string.M2))
                    }

                    override fun onFinish() {
                    }
                })
    }


    private fun showSaveMenu(v: View) {
        // as? gives null when the tag is missing or of another type, and showSaveImageDialog then
        // returns without showing anything.
        val data = v.getTag(R.id.q0) as? PreviewInfo
        showSaveImageDialog(data)
    }

    private fun closeActivity() {
        // Several taps can arrive before the activity closes; this check stops finish from running
        // again.
        if (isFinishing) {
            return
        }
        finish()
    }

    private fun showSaveImageDialog(info: PreviewInfo?) {
        if (info == null || isFinishing) {
            return
        }
        BottomDialogUtil.createStringDialog(this, object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The download only starts once permission is granted; the dialog is created once,
                // reused for later saves and dismissed by the downloadedFile observer.
                YppPermission.requestStorageDefault(this@ImagePreviewActivity, "bxNormal") {
                    if (it) {
                        if (progressDialog == null) {
                            progressDialog = BXDialogHelp.createTipDialog(this@ImagePreviewActivity)
                        }
                        progressDialog?.show()
                        viewModel.downloadImage(info)
                    } else {
                        // On denial a toast appears only when a rationale may be shown; otherwise
                        // nothing happens.
                        if (YppPermission.shouldShowRationale(this@ImagePreviewActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            LuxToast.show("请先开启应用存储权限")
                        }
                    }
                }
            }
        },getString(R.string.L2)).show()
    }

    override fun initView() {
        super.initView()
        val viewPager = findViewById<ViewPagerFixed>(R.id.Oa)!!
        viewPager.setOffscreenPageLimit(1)
        viewPager.setAdapter(pagerAdapter)
        viewPager.addOnPageChangeListener(pageChangeListener)
        viewPager.setOnClickListener {
            closeActivity()
        }
        // pair.first is the start index and pair.second is the page list; the items are set first
        // so that the index exists when the pager moves to it.
        viewModel.previewData.observe(this, object : Observer<Pair<Int, List<PreviewInfo>>> {
            override fun onChanged(pair: Pair<Int, List<PreviewInfo>>) {
                updatePages(pair)
            }

            private fun updatePages(pair: Pair<Int, List<PreviewInfo>>) {
                pagerAdapter.updateItems(pair.second)
                findViewById<ViewPagerFixed>(R.id.Oa)?.setCurrentItem(pair.first, false)
                updatePageIndicator(pair.first)
            }
        })
        viewModel.downloadedFile.observe(this, object : Observer<File?> {
            override fun onChanged(file: File?) {
                handleDownloadedFile(file)
            }

            private fun handleDownloadedFile(file: File?) {
                // The dialog is closed for both outcomes; a null file means the download failed
                // and gets the same error toast as a failed album save.
                progressDialog?.dismiss()
                if (file != null) {
                    addToAlbum(file)
                } else {
                    LuxToast.show(getResString(R.string.M2))
                }
            }
        })
        (intent.getSerializableExtra("message") as? IMessage)?.let {
            viewModel.loadSessionImages(it)
        }
    }

    /**
     * The page count comes from the adapter, so the indicator is only correct after updateItems.
     * Example: index 0 with 5 pages gives "1" at 36dp followed by "/5" at 32dp.
     */
    private fun updatePageIndicator(index: Int) {
        val viewById = findViewById<TextView?>(R.id.Q8)
        viewById?.let { _ ->
            val current = SpannableString("${index + 1}")
            current.setSpan(AbsoluteSizeSpan(36, true), 0, current.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val total = SpannableString("/${pagerAdapter.count}")
            total.setSpan(AbsoluteSizeSpan(32, true), 0, total.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            viewById.text = SpannableStringBuilder().append(current).append(total)
        }
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    /**
     * Removing the listener and closing the dialog keep either from outliving the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<ViewPagerFixed>(R.id.Oa)?.removeOnPageChangeListener(pageChangeListener)
        progressDialog?.dismiss()
    }
}
