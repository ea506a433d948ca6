/*
 * Bridges a web page and a native input panel. showInput stores the page's height and message
 * callbacks, attaches an InputPanel over the activity content on first use, and starts a
 * KeyBoardObserver whose keyboard heights go back to that panel. Typed text and media from the
 * album picker or the recorder are handed to MessageHelper. Results return through resultCallback
 * or the helper's observer, and both paths end in sendMessageToWeb, which wraps them in a
 * WebMessage and passes JSON to the message callback. Panel height changes are debounced through a
 * Handler before reaching the height callback. Media results arrive only if the activity forwards
 * onActivityResult here, and release clears everything so a later showInput rebuilds it.
 */
package com.velvatra.webcs.delegate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.android.h5container.util.H5DisplayUtil
import com.velvatra.android.luxalbum.helper.AnimType
import com.velvatra.android.luxalbum.helper.EditType
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.log.LogUtil
import com.velvatra.util.permission.Permissions
import com.velvatra.webcs.common.MessageObserver
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.keyboard.KeyBoardObserver
import com.velvatra.webcs.keyboard.KeyboardListener
import com.velvatra.webcs.message.ImageMessage
import com.velvatra.webcs.message.Message
import com.velvatra.webcs.message.MessageHelper
import com.velvatra.webcs.message.TextMessage
import com.velvatra.webcs.message.VideoMessage
import com.velvatra.webcs.widget.InputPanel
import java.io.File

class InputBoardDelegate(val activity: Activity) {

    /**
     * Log tag used when logging the video paths received in onActivityResult.
     */
    val tag = "InputBoardDelegate"

    /**
     * JSON key for the panel's visible height, filled from Message.arg1 in the handler.
     */
    private val heightKey = "height"

    /**
     * JSON key for the panel's total height, filled from Message.arg2 in the handler.
     */
    private val webviewHeightKey = "webviewHeight"

    /**
     * Message.what used both to post and to cancel pending height updates, so postHeightChange can
     * replace an earlier update with a newer one.
     */
    private val heightMessageId = 0

    /**
     * Created lazily by initInputPanel and set back to null by release; every use is null-safe, so
     * calls made before showInput do nothing.
     */
    private var inputPanel: InputPanel? = null

    private var keyBoardObserver: KeyBoardObserver? = null

    /**
     * Set by showInput and fed the height JSON by the handler; release clears it, so a height
     * update still queued at that point reaches no one.
     */
    private var heightCallback: ((String) -> Unit)? = null

    /**
     * Set by showInput and given every WebMessage as JSON; while it is null, sendMessageToWeb
     * sends nothing.
     */
    private var msgCallback: ((String) -> Unit)? = null

    /**
     * Runs on the looper of the thread that builds this object and turns a queued height update
     * into a JSON string with height and webviewHeight, both pixel values passed through
     * H5DisplayUtil.toDip; returning true marks the message handled.
     */
    private val handler = Handler(Handler.Callback {
        AppMethodBeat.i(27908)
        if (it.what == heightMessageId) {
            val heightJson = JSONObject()
            heightJson.put(heightKey, H5DisplayUtil.toDip(it.arg1).toFloat())
            heightJson.put(webviewHeightKey, H5DisplayUtil.toDip(it.arg2).toFloat())
            val msg = heightJson.toString()
            heightCallback?.invoke(msg)
        }
        AppMethodBeat.o(27908)
        true
    })

    //消息发送成功后,会回调到messageObserver
    private val messageObserver = object : MessageObserver {
        override fun onEvent(event: Int, msg: Message) {
            AppMethodBeat.i(27911)
            sendMessageToWeb(event, msg)
            AppMethodBeat.o(27911)
        }
    }

    //传入MesageObserver,主要是消息发送成功了,还是通过回调的形式,让delegate发送给js
    val messageHelper = MessageHelper().apply { setObserver(messageObserver) }

    //同时,消息的结果也是通过回调,传给js
    val resultCallback = object : ResultCallback<Message> {
        override fun onSuccess(msg: Message) {
            AppMethodBeat.i(27926)
            when (msg) {
                is TextMessage -> {
                    sendMessageToWeb(1, msg)
                }

                is ImageMessage, is VideoMessage -> {
                    sendMessageToWeb(2, msg)
                }
            }
            AppMethodBeat.o(27926)
        }

        // Failures only show a toast; a null or empty throwable message shows nothing, and nothing
        // is sent to the page.
        override fun onFailure(throwable: Throwable) {
            AppMethodBeat.i(27929)
            throwable.message?.let {
                if (it.isNotEmpty()) {
                    LuxToast.showLongWithIcon(it)
                }
            }
            AppMethodBeat.o(27929)
        }
    }

    //这里的InputPanel回调,全部到InputBoardDelegate,所以的回调在这里都处理了
    //如果需要改动输入面板时,需要变动此处代码,
    //包含文本消息,图片视频消息消息等逻辑
    //当然也包含高度变化的回调
    fun initInputPanel(activity: Activity) {
        AppMethodBeat.i(27973)
        // The null check makes repeated showInput calls reuse one panel and one keyboard observer;
        // after release, the next call builds both again.
        if (null == inputPanel) {
            inputPanel = InputPanel(activity).also {
                val decorView = activity.window.decorView
                // The panel is added to the activity's content FrameLayout, filling it with bottom
                // gravity, so it is drawn over the web content.
                val view = decorView.findViewById<View>(android.R.id.content) as FrameLayout
                view.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM))
                it.listener = object : InputPanel.InputPanelListener {
                    override fun onMessageSubmit(content: String?): Boolean {
                        AppMethodBeat.i(27898)
                        // Null or empty text returns false without sending; otherwise the text
                        // goes to MessageHelper and its result comes back through resultCallback
                        // as event 1.
                        if (content.isNullOrEmpty()) {
                            AppMethodBeat.o(27898)
                            return false
                        }
                        messageHelper.sendText(content!!, resultCallback)
                        AppMethodBeat.o(27898)
                        return true
                    }

                    override fun onAction(actionType: Int, resultCallback: ResultCallback<Boolean>?) {
                        AppMethodBeat.i(27899)
                        //3:选择图片 6:选择视频 7:拍摄视频
                        when (actionType) {
                            3 -> openImagePicker()
                            6 -> openVideoPicker()
                            7 -> takeVideo()
                        }
                        // Success is reported right after the picker or recorder is launched, or
                        // skipped for a finishing activity, and also for action types other than
                        // 3, 6 and 7; it never waits for the user's choice.
                        resultCallback?.onSuccess(true)
                        AppMethodBeat.o(27899)
                    }

                    override fun onHeightChanged(heightVisible: Int, heightTotal: Int) {
                        AppMethodBeat.i(27901)
                        // Panel height changes go through the debounced handler path rather than
                        // straight to heightCallback.
                        postHeightChange(heightVisible, heightTotal)
                        AppMethodBeat.o(27901)
                    }
                }
            }
            // Keyboard heights from the observer are applied to the panel through
            // onKeyboardHeightChanged and are not sent to the page.
            keyBoardObserver = KeyBoardObserver(activity).also {
                it.setListener(object : KeyboardListener {
                    override fun onHeightChanged(keyboardHeight: Int) {
                        AppMethodBeat.i(27894)
                        onKeyboardHeightChanged(keyboardHeight)
                        AppMethodBeat.o(27894)
                    }
                })
            }
        }
        AppMethodBeat.o(27973)
    }

    fun openVideoPicker() {
        AppMethodBeat.i(27966)
        // No picker opens for a finishing activity; the result for request code 3034 is read from
        // the videoUrl extra in onActivityResult.
        if (activity.isFinishing) {
            AppMethodBeat.o(27966)
            return
        }
        ImagePicker.ofActivity(activity)
                .chooseWithOptions(MimeType.ofVideo(), true)
                .apply {
                    setFilterEnabled(true)
                    setSpanCount(4)
                    setEnableOriginal(true)
                    setCaptureEnabled(false)
                    setPageSize(10)
                    setAnimType(AnimType.BOTTOM_IN)
                    launchPicker(3034)
                }
        AppMethodBeat.o(27966)
    }
    //拍摄视频
    //这里用了luxalbum 模块
    fun takeVideo() {
        AppMethodBeat.i(27971)
        if (activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(27971)
            return
        }
        // Camera and microphone are always requested, and storage write is added only when it is
        // not already granted, so the array holds two or three entries.
        var perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        if (!Permissions.isWriteStoragePermissionGranted()) {
            perms += Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        YppPermission.requestPermissions(
                activity,
                "bxNormal",
                perms,
        ) { hasPermission ->
            AppMethodBeat.i(27916)
            // The grant arrives after the user answers, so the finishing check is repeated before
            // routing to the recorder, whose result returns under request code 3035.
            if (hasPermission) {
                if (activity.isFinishing) {
                    AppMethodBeat.o(27916)
                    return@requestPermissions
                }
                ARouter.getInstance()
                        .build("/luxalbum/record")
                        .navigation(activity, 3035)
            } else {
                LuxToast.showLongWithIcon("请先打开应用存储及相机录音权限")
            }
            AppMethodBeat.o(27916)
        }

        AppMethodBeat.o(27971)
    }
    //选择图片
    //这里用了luxalbum 模块
    fun openImagePicker() {
        AppMethodBeat.i(27946)
        // Skipped for a finishing activity; otherwise up to five images or GIFs can be chosen,
        // edited by crop only, and returned under request code 3033.
        if (activity.isFinishing) {
            AppMethodBeat.o(27946)
            return
        }
        ImagePicker.ofActivity(activity)
                .chooseWithOptions(MimeType.ofImageIncludeGif(), false)
                .apply {
                    setFilterEnabled(true)
                    setSpanCount(4)
                    setMaxSelectable(5)
                    setAspectRatio(0f)
                    setCaptureEnabled(true)
                    setPreviewEnabled(true)
                    setUseCustomCrop(true)
                    setAnimType(AnimType.BOTTOM_IN)
                    setEditType(EditType.ONLY_CROP)
                    launchPicker(3033)
                }
        AppMethodBeat.o(27946)
    }
    //显示或隐藏输入面板
    //这里应该放在外面去做解耦
    fun showInputPanel(show: Boolean) {
        AppMethodBeat.i(27948)
        // Both branches do nothing until initInputPanel has created the panel.
        if (show) {
            inputPanel?.show()
        } else {
            inputPanel?.hide()
        }
        AppMethodBeat.o(27948)
    }
    //弹出软键盘
    fun toggleInputText(show: Boolean, hint: String?) {
        AppMethodBeat.i(27951)
        // With show true the hint goes to showHint; otherwise the same text goes to showMessage.
        if (show) {
            inputPanel?.showHint(hint)
        } else {
            inputPanel?.showMessage(hint)
        }
        AppMethodBeat.o(27951)
    }
    //处理拍摄或保存图片视频后的回调
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(27953)
        // Each early return inside a branch calls AppMethodBeat.o itself, so every exit pairs with
        // the AppMethodBeat.i above; a null Intent in any branch falls through to the closing
        // call.
        when (requestCode) {
            3033 -> {
                //剪切图片结束后，会返回到这里来
                data?.let {
                    // Only result codes 121 and 122 are processed; any other code returns without
                    // sending anything.
                    if (resultCode != 121 && resultCode != 122) {
                        AppMethodBeat.o(27953)
                        return
                    }
                    //取消选择
                    if (it.getIntExtra("source_page", 0) == -1) {
                        AppMethodBeat.o(27953)
                        return
                    }
                    //提交所选中的照片
                    it.getBundleExtra("extra_result_bundle")?.getParcelableArrayList<AlbumItem>("state_selection")?.forEach { item ->
                        //根据所选择的文件,填充宽度,高度等信息
                        fillMediaInfo(item)
                        // Items above 104857600 bytes (100 × 1024 × 1024) are skipped with a
                        // toast, while the remaining items are still sent.
                        if (item.size > 104857600) {
                            LuxToast.showLongWithIcon("文件太大，暂不支持上传")
                        } else {
                            //发送成功后通过回调resultCallback告知前端
                            messageHelper.sendAlbumItem(item, resultCallback)
                        }
                    }
                }
            }

            3034 -> {
                data?.let {
                    // A missing extra becomes an empty path, which buildVideoItem rejects with a
                    // toast because File("") is not a file.
                    val path: String = it.getStringExtra("videoUrl") ?: ""
                    LogUtil.log(tag, "data:${it.extras} , path:$path")
                    val item = buildVideoItem(path)
                    item?.let { albumItem ->
                        fillMediaInfo(albumItem)
                        messageHelper.sendAlbumItem(albumItem, resultCallback)
                    }
                }
            }

            3035 -> {
                //录像机录制视频结束后，会返回到这里来
                data?.let {
                    // Same flow as 3034, but the recorder puts the path under VIDEO_PATH; a null
                    // item from buildVideoItem means nothing is sent.
                    val path: String = it.getStringExtra("VIDEO_PATH") ?: ""
                    LogUtil.log(tag, "path:$path")
                    val item = buildVideoItem(path)
                    item?.let { albumItem ->
                        fillMediaInfo(albumItem)
                        messageHelper.sendAlbumItem(albumItem, resultCallback)
                    }
                }
            }
        }
        AppMethodBeat.o(27953)
    }
    //拍摄或保存图片视频后,用这个去补充相应的数据
    fun fillMediaInfo(item: AlbumItem): AlbumItem {
        AppMethodBeat.i(27962)
        // Both a null mime type and the literal string "null" default to image/jpeg.
        if (item.mimeType == null || "null" == item.mimeType) {
            item.mimeType = "image/jpeg"
        }
        // A zero size is replaced by the file length, which File.length reports as 0 for a missing
        // file, so the size can stay 0.
        if (item.size == 0L) {
            item.size = File(item.path).length()
        }
        if (item.isImage || item.isGif && (item.width == 0 || item.height == 0)) {
            val opts = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no bitmap.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(item.path, opts)
            item.width = opts.outWidth
            item.height = opts.outHeight
        }
        AppMethodBeat.o(27962)
        return item
    }
    //保存和拍摄视频后构建,AlbumItem
    //这里用了luxalbum 模块
    fun buildVideoItem(path: String): AlbumItem? {
        AppMethodBeat.i(27964)
        // Returns null after a toast when the path is not an existing file, when the retriever
        // reports no video track, or when any step throws; every return path calls AppMethodBeat.o
        // once.
        var item: AlbumItem? = null
        var width = ""
        var height = ""
        var duration = ""
        // Metadata values are read as strings and default to empty when a key is absent.
        var hasVideo = ""
        try {
            val file = File(path)
            if (file.isFile && file.exists()) {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(path)
                hasVideo = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
                        ?: ""
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
                //宽高从元数据中交换读取
                width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: ""
                height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: ""
            } else {
                LuxToast.showLongWithIcon("视频信息获取错误，请稍后重试")
                AppMethodBeat.o(27964)
                return null
            }
            // The has-video flag must equal yes, ignoring case, so a file with the key missing or
            // set to anything else is rejected.
            if (!"yes".equals(hasVideo, ignoreCase = true)) {
                LuxToast.showLongWithIcon("视频信息获取错误，请稍后重试")
                AppMethodBeat.o(27964)
                return null
            }
            item = AlbumItem()
            // The mime type is always set to video/mp4, whatever the file's actual container.
            item.mimeType = "video/mp4"
            item.size = file.length()
            // Empty or unparsable values fall back to 0; a duration of "8300" gives 8300, while an
            // absent duration gives 0.
            item.duration = duration.toLongOrNull() ?: 0L
            item.path = path
            item.width = width.toIntOrNull() ?: 0
            item.height = height.toIntOrNull() ?: 0
        } catch (e: Exception) {
            LuxToast.showLongWithIcon("视频信息获取错误，请稍后重试")
            AppMethodBeat.o(27964)
            return null
        }
        AppMethodBeat.o(27964)
        return item
    }

    fun onKeyboardHeightChanged(keyboardHeight: Int) {
        AppMethodBeat.i(27944)
        // Called from the KeyBoardObserver listener; once release has nulled the panel, the height
        // is ignored.
        inputPanel?.adjustForKeyboard(keyboardHeight)

        AppMethodBeat.o(27944)
    }

    fun postHeightChange(heightVisible: Int, heightTotal: Int) {
        AppMethodBeat.i(27942)
        // Removing the pending message before posting a new one with a 30 ms delay debounces
        // updates: calls at 0 ms and 10 ms deliver only the second pair of heights, at about 40
        // ms.
        handler.removeMessages(heightMessageId)
        handler.obtainMessage(heightMessageId).also {
            it.arg1 = heightVisible
            it.arg2 = heightTotal
            handler.sendMessageDelayed(it, 30)
        }
        AppMethodBeat.o(27942)
    }

    fun sendMessageToWeb(event: Int, msg: Message) {
        AppMethodBeat.i(27959)
        // Does nothing until showInput has set msgCallback, or after release has cleared it.
        msgCallback?.let {
            val msgWeb = WebMessage(event, msg)
            // Gson writes the WebMessage fields, giving JSON with eventType and msgBody keys.
            val jsonString = Gson().toJson(msgWeb)
            it.invoke(jsonString)
        }
        AppMethodBeat.o(27959)
    }

    //显示输入面板,和弹出键盘
    fun showInput(hint: String?, showKeyboard: Boolean, resultCallback: (Boolean) -> Unit, heightCallback: (String) -> Unit, msgCallBack: (String) -> Unit) {
        AppMethodBeat.i(27974)
        // Callbacks are stored before the panel is created, so its first height change already has
        // a receiver.
        this.heightCallback = heightCallback
        msgCallback = msgCallBack
        initInputPanel(activity)
        if (showKeyboard) {
            // ADJUST_NOTHING tells the window not to resize or pan when the soft keyboard opens;
            // the mode is set only when showKeyboard is true and is left unchanged otherwise.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        toggleInputText(showKeyboard, hint)
        // Success is reported as soon as the panel is set up, before any input happens.
        resultCallback.invoke(true)
        AppMethodBeat.o(27974)
    }

    fun hideInputPanel(resultCallback: (Boolean) -> Unit) {
        AppMethodBeat.i(27969)
        // Hides the panel but keeps it and the callbacks, so a later showInput reuses the same
        // panel.
        showInputPanel(false)
        resultCallback.invoke(true)
        AppMethodBeat.o(27969)
    }

    fun release() {
        AppMethodBeat.i(27976)
        // The observer is released and references are dropped, so the next showInput builds a
        // fresh panel and observer; pending sends are cancelled and callbacks cleared, so later
        // results reach no page.
        keyBoardObserver?.release()
        inputPanel?.resetInput()
        inputPanel = null
        messageHelper.cancelAll()
        msgCallback = null
        keyBoardObserver = null
        heightCallback = null
        AppMethodBeat.o(27976)
    }

}
