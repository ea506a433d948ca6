/*
 * Shows a single image full screen from the "photo" intent extra. A tap closes the screen, and a
 * long press opens a dialog with a save action. setupViews reads the path, loads it, inflates the
 * dialog content, builds the dialog once and then wires the listeners. photoPath is the state
 * shared by loading and saving, and the save button hides the dialog and downloads that same path.
 * onDestroy dismisses the dialog if it is still showing.
 */
package com.ixrovio.main.chatroom

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.bx.album.ui.photo.zoom.PhotoViewAttacher
import com.mivomex.common.download.DownloadImage
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.activity_image_pre_view.*

/**
 * Description : 单个图片预览界面
 */
class ImagePreViewActivity : AppCompatActivity() {
    private var dialogView: View? = null
    private var dialog: Dialog? = null
    private var saveImageText: TextView? = null
    private var saveButton: TextView? = null
    // Filled in setupViews; it stays empty when the intent carries no "photo" extra.
    private var photoPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38908);
        // statusBarColor exists only from Lollipop on, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.BLACK
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_pre_view)
        setupViews()
        AppMethodBeat.o(38908);
    }

    private fun setupViews() {
        AppMethodBeat.i(38910);
        photoPath = intent.getStringExtra("photo") ?: ""

        ImageLoaderNew.loadImage(photoPath, photoView)
        // Inflated with no parent because it becomes the dialog's content view.
        dialogView = LayoutInflater.from(this).inflate(R.layout.homepage_dialog_deal_image, null)
        saveImageText = (dialogView!!.findViewById<View>(R.id.dialog_deal_imageview_tv) as TextView?)
        saveButton = (dialogView!!.findViewById<View>(R.id.dialog_deal_imageview_save_tv) as TextView?)
        saveImageText?.text = "保存图片"
        // The guard builds the dialog at most once for this activity instance.
        if (dialog == null) {
            // The safe call follows the nullable return type of createDialog, and a touch outside
            // the dialog cancels it.
            dialog = createDialog(this, dialogView!!)?.also { it.setCanceledOnTouchOutside(true) }
        }
        saveButton?.setOnClickListener {
            AppMethodBeat.i(38818);
            saveImageLocally()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(38818);
        }
        photoView.setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
            override fun onPhotoTap(view: View?, x: Float, y: Float) {
                AppMethodBeat.i(38844);
                finish()
                AppMethodBeat.o(38844);
            }
        })

        // Returning false reports the long click as not consumed.
        photoView.setOnLongClickListener {
            AppMethodBeat.i(38869);
            dialog?.show()
            AppMethodBeat.o(38869);
            false
        }
        AppMethodBeat.o(38910);
    }

    private fun saveImageLocally() {
        AppMethodBeat.i(38912);
        // The dialog is closed first, then a notice is shown and the download starts.
        dialog?.cancel()
        SnackBarUtil.showNormal("下载到本地")
        DownloadImage().download(this, photoPath)
        AppMethodBeat.o(38912);
    }

    private fun createDialog(activity: Activity, contentView: View): Dialog? {
        AppMethodBeat.i(38914);
        val dialog = Dialog(activity, R.style.MenuDialogStyle)
        dialog.setContentView(contentView)

        val dialogWindow = dialog.window
        val params = dialogWindow!!.attributes
        // Width is the screen width minus dp2px(80f). For example, if that gives 240 on a
        // 1080-pixel screen, the dialog is 840 wide.
        params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(80f)
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setWindowAnimations(R.style.MenuDialogAnimation)
        AppMethodBeat.o(38914);
        return dialog
    }

    override fun onDestroy() {
        AppMethodBeat.i(38916);
        // Dismissing a still-visible dialog before super.onDestroy keeps its window from outliving
        // the activity.
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        super.onDestroy()
        AppMethodBeat.o(38916);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
AppMethodBeat.at(this,hasFocus);    }

    companion object
}
