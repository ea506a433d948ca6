/*
 * Turns an H5 page's share request into native sharing. share() and the title-bar right button
 * both parse the page's JSON params into a ShareModel and hand it to dispatchShare. dispatchShare
 * picks a path by "shareMode": "1" saves a base64 or downloaded picture and shares it as a file,
 * "3" shares audio to the timeline, and any other value opens the share panel. showSharePanel
 * either jumps straight to one channel or builds a SharePanel, and onChannelSelected runs the
 * pretreatments and then routes to box friends, the timeline page or the third-party share
 * activity. onCreate must run first: it registers with EventBus and creates the pretreatment set,
 * and onDestroy undoes both.
 */
package com.bx.h5.module

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.basecontainer.service.IShareTypeService
import com.bx.baseim.extension.session.HuoDongAttachment
import com.bx.bxui.common.BXRxLoading
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.h5.R
import com.bx.h5.module.share.BxFriendsPretreatment
import com.bx.h5.module.share.DynamicPretreatment
import com.bx.h5.module.share.QQFriendsPretreatment
import com.bx.h5.module.share.QQZonePretreatment
import com.bx.h5.module.share.SharePretreatment
import com.bx.h5.module.share.WechatFriendsPretreatment
import com.bx.h5.module.share.WechatMomentsPretreatment
import com.bx.h5.module.share.WeiboPretreatment
import com.bx.imagepicker.imagepick.data.model.image.ImageItem
import com.bx.repository.model.gaigai.entity.ShareContentBean
import com.bx.repository.net.RxSchedulers
import com.elralix.ui.util.ActivityUtils
import com.velvatra.android.amumu.cache2.album.AlbumUtils
import com.velvatra.android.amumu.cache2.album.Result
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.module.H5ShareModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.TypeIcon
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.booleanOrDefault
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.share.share.SharePanel
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.YppShareResultEvent
import com.velvatra.share.share.model.threepart.ThreePartDataCreator
import com.velvatra.share.share.utils.TaskUtils
import com.velvatra.share.share.utils.TencentUtils
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ListUtils
import com.velvatra.util.image.crop.UrlFormat
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class BxShareModule : H5ShareModule() {
    /**
     * Stays null until onCreate and stays empty until the first onChannelSelected fills it. If
     * onCreate never ran, no pretreatment is applied.
     */
    private var pretreatments: HashSet<SharePretreatment<in ShareModel>>? = null
    /**
     * Only the latest share() call's callback is kept. YppShareResultEvent and the "downloadPic"
     * panel item report through it, and onDestroy drops it.
     */
    private var callback: ((Boolean, String) -> Unit)? = null

    override fun onCreate() {
        pretreatments = HashSet()
        // EventBus rejects a second register of the same subscriber, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (callback != null) {
            callback = null
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Emptying the set makes the next onChannelSelected rebuild it with fresh instances.
        pretreatments?.clear()
    }

    override fun share(context: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit) {
        // The callback is stored before dispatching, because the result arrives later through
        // onShareCallbackEvent.
        this.callback = callback
        shareFromParams(context, params)
    }

    override fun onEvent(event: H5Event) {
    }

    override fun initRightButton(context: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit) {
        // The model is parsed once, when the button is set up. Every click shares this same
        // instance, so changes made by performShareImage or onChannelSelected (channel, platform
        // types) carry over to later clicks.
        val shareModel = parseShareModel(params)
        if (context.h5Context.createTitleBar() != null) {
            context.h5Context.createTitleBar().setRightButtonListener { dispatchShare(context, shareModel, params) }
            context.h5Context.createTitleBar().setRightButtonIcon(TypeIcon.SHARE)
        }
    }

    /**
     * 发送到活动box
     */
    private fun shareToBxFriends(shareMo: ShareModel?, params: JSONObject?) {
        // If no IShareTypeService implementation is registered, nothing is sent, but the share is
        // still tracked.
        var service = ARouter.getInstance().navigation(IShareTypeService::class.java)
        if (service != null) {
            service.share("2", buildHuoDongAttachment(shareMo, params))
        }
        trackShare("bxFriends", shareMo?.url)
    }

    /**
     * 发送到动态
     */
    private fun navigateToTimeline(params: JSONObject?, shareContent: ShareContentBean?) {
        // Sends the share to the timeline-creation page. A bean whose timelineType is 0 goes out
        // as 3, so the panel path (3) and the audio path (4) arrive with their own types
        // unchanged.
        if (shareContent == null) {
            return
        }
        val postcard = ARouter.getInstance()
                .build("/dynamic/createTimeline")
                .withInt("timelineType", if (shareContent.timelineType == 0) 3 else shareContent.timelineType)
                .withString("couponTitle", shareContent.shareTitle)
                .withString("shareImage", shareContent.shareIcon)
                .withString("resultPage", shareContent.shareUrl)
                .withString("timelineText", shareContent.timelineText)
                .withString("pageSource", "share_bridge")
                .withString("topicId", JsonUtil.getString(params, "topicId"))
                .withString("topicTitle", JsonUtil.getString(params, "topicTitle"))

        // 4：语音动态
        if (shareContent.timelineType == 4) {
            // shareExt holds the raw "mediaContent" string that handleAudioShare copied from the
            // params.
            postcard.withString("audioInfo", shareContent.shareExt)
        }
        // shareMode 1 is an image share: the saved image goes to the page as its picture to post.
        if (shareContent.shareMode == 1 && shareContent.file != null) {
            postcard.withParcelableArrayList("imageList", arrayListOf(ImageItem().apply { path = shareContent.file.absolutePath }))
        }
        postcard.navigation()
        // Tracked under the bean's shareUrl, which buildShareContentBean copied from the model's
        // url.
        trackShare("bxDynamic", shareContent.shareUrl)
    }

    @Subscribe
    fun onShareCallbackEvent(event: YppShareResultEvent?) {
        // A null event is ignored.
        event?.let {
            // Only 1 counts as success. Any other value reports false together with the event's
            // channel.
            val isSuccess = event.isSuccess == 1
            callback?.invoke(isSuccess, event.channel)
        }
    }

    fun parseShareModel(params: JSONObject?): ShareModel? {
        // A null params gives null. Otherwise a model is returned even if every key is missing,
        // and its fields are then left as getString returned them.
        params ?: return null

        var shareModel: ShareModel? = null
        try {
            val title = JsonUtil.getString(params, "title")
            val desc = JsonUtil.getString(params, "desc")
            val link = JsonUtil.getString(params, "link")
            val img = JsonUtil.getString(params, "image")
            val weapp = JsonUtil.getString(params, "weapp")
            val templeteId = JsonUtil.getString(params, "templateId")
            /**
             * 初始化 ShareModel 数据
             */
            shareModel = ShareModel()
            //处理小程序分享
            if (JsonUtil.getString(params, "contentType") == "5") {
                // Only a contentType of exactly "5" switches the model to mini-program sharing
                // with the weapp name, title and path. Other values leave these fields untouched.
                shareModel.wechatType = 103
                shareModel.miniAppUserName = JsonUtil.getString(params, "shareWeappUserName")
                shareModel.miniAppTitle = JsonUtil.getString(params, "shareWeappTitle")
                shareModel.miniProgramPath = JsonUtil.getString(params, "shareWeappSchema")
            }

            shareModel.title = title
            shareModel.desc = desc
            shareModel.url = link
            shareModel.icon = img
            shareModel.pageFrom = "2"
        } catch (e: Exception) {
        }
        return shareModel
    }

    private fun shareFromParams(context: H5BridgeContext, params: JSONObject?) {
        val model = parseShareModel(params)
        // parseShareModel returns null only for null params, so this branch is taken only when the
        // page sent no params.
        if (model == null) {
            Log.w("YppH5Container", "没有配置分享参数")
            return
        }
        dispatchShare(context, model, params)
    }

    /**
     * Routes one share request by "shareMode". If the key is missing, the line below returns early
     * into the panel with timelineType 3, the same as the else branch.
     */
    private fun dispatchShare(context: H5BridgeContext, shareModel: ShareModel?, params: JSONObject?) {
        //根据type分别进行保存到本地和分享面板
        val shareMode = JsonUtil.getString(params, "shareMode") ?: return showSharePanel(context, shareModel, params, { model ->
            return@showSharePanel buildShareContentBean(model)?.also {
                it.timelineType = 3
            }
        })
        when (shareMode) {
            "1" -> {
                // The storage permission is asked for only when the host context is an Activity.
                // Otherwise the image is saved without asking.
                if (context.context is Activity) {
                    YppPermission.requestStorageDefault(context.context, "h5") { granted ->
                        if (granted) {
                            saveImageToLocal(context, shareModel, params)
                        } else {
                            // On refusal, the toast appears only when the system says a rationale
                            // should be shown. Otherwise the share ends with no feedback.
                            if (YppPermission.shouldShowRationale(context.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                LuxToast.showShortWithIcon("请开启文件存储和访问权限")
                            }
                        }


                    }
                } else {
                    saveImageToLocal(context, shareModel, params)
                }
            }
            "3" -> {
                //发送语音
                handleAudioShare(context, shareModel, params)
            }
            else -> {
                showSharePanel(context, shareModel, params, { model ->
                    return@showSharePanel buildShareContentBean(model)?.also {
                        it.timelineType = 3
                    }
                })
            }
        }
    }

    private fun handleAudioShare(context: H5BridgeContext, shareMo: ShareModel?, params: JSONObject?) {
        // The bean builder runs only if the timeline channel is picked. It marks the post as type
        // 4, which navigateToTimeline reads to attach shareExt as "audioInfo".
        showSharePanel(context, shareMo, params, { model ->
            return@showSharePanel buildShareContentBean(model)?.also {
                it.timelineType = 4
                it.shareExt = JsonUtil.getString(params, "mediaContent")
            }
        })
    }

    private fun buildShareContentBean(shareContentModel: ShareModel?): ShareContentBean? {
        // Copies title, desc, url and icon into a new bean, and gives null for a null model.
        // Callers then set timelineType, shareMode or file on the result.
        if (shareContentModel == null) {
            return null
        }
        val shareContentBean = ShareContentBean()
        shareContentBean.shareTitle = shareContentModel.title
        shareContentBean.shareDescription = shareContentModel.desc
        shareContentBean.shareUrl = shareContentModel.url
        shareContentBean.shareIcon = shareContentModel.icon

        return shareContentBean
    }

    @SuppressLint("CheckResult")
    private fun saveImageToLocal(context: H5BridgeContext, shareMo: ShareModel?, params: JSONObject?) {
        val mediaContent = JsonUtil.getString(params, "mediaContent")
        // mediaContent is a JSON string. "imageData" is used first, and "link" only when imageData
        // is empty.
        val json = JsonUtil.parseJSONObject(mediaContent)
        val imageData = JsonUtil.optString(json, "imageData")
        val link = JsonUtil.optString(json, "link")
        if (!TextUtils.isEmpty(imageData)) {
            try {
                val imageStr: String = imageData
                // A value in "header,payload" form has only the part after the first comma
                // decoded. A value with no comma is decoded whole.
                val encodeByte = android.util.Base64.decode(imageStr.split(",").let { if (it.size > 1) it[1] else imageStr }, android.util.Base64.DEFAULT)
                // Bytes that are not an image give a null bitmap, and handleBitmap turns that into
                // an error toast.
                val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                handleBitmap(bitmap, context, shareMo, params)
            } catch (e: Exception) {
                (e as java.lang.Throwable).printStackTrace()
                LogUtil.error("BxShareModule: share base64 error ${e.message}")

                LuxToast.showShortWithIcon("生成图片异常")
            }
        } else if (!TextUtils.isEmpty(link)) {
            // A failed download passes null, and the let below then skips the share with no
            // message.
            downloadPic(link) { file ->
                file?.let {
                    // 超过 10MB 的图片先压缩再分享
                    if (file.exists() && file.length() > 10 * 1024 * 1024L) {
                        TaskUtils.runAsync(
                                {
                                    // Decoding and compression run off the calling thread through
                                    // TaskUtils. The compressed bytes overwrite the downloaded
                                    // file in place.
                                    val bitmap = BitmapFactory.decodeFile(it.absolutePath)
                                    if (bitmap != null && !bitmap.isRecycled) {
                                        val data = TencentUtils.compressToLimit(bitmap, 10 * 1024 * 1024L)
                                        FileOutputStream(it).use { fos ->
                                            BufferedOutputStream(fos).use { bufferStream ->
                                                bufferStream.write(data)
                                            }
                                        }
                                    }
                                    // The file is returned whether or not it was rewritten, so an
                                    // undecodable image is shared at its original size.
                                    it
                                },
                                { file ->
                                    performShareImage(context, file, shareMo, params)
                                },
                                { e -> LogUtil.error("BxShareModule: compress image error ${e.message}") }
                        )
                    } else {
                        performShareImage(context, file, shareMo, params)
                    }
                }
            }
        }
    }

    private fun performShareImage(context: H5BridgeContext, file: File?, shareMo: ShareModel?, params: JSONObject?) {
        // Stops silently if the page is gone or the file is missing or empty, so no panel opens
        // over a destroyed activity.
        if (context.context == null || ActivityUtils.isDestroyed(context.context) || file == null || !file.exists() || file.length() <= 0) {
            return
        }
        // These lines switch every platform type on the model to the image-share values and point
        // imgFilePath at the file. This mutates the caller's model in place.
        shareMo?.wechatType = 102
        shareMo?.wechatTimelineType = 105
        shareMo?.qqType = 107
        shareMo?.qqZoneType = 109
        shareMo?.weiboType = 111
        shareMo?.imgFilePath = file.absolutePath
        showSharePanel(context, shareMo, params, { model ->
            return@showSharePanel buildShareContentBean(model)?.also {
                // shareMode 1 with the file lets navigateToTimeline attach the picture as
                // "imageList".
                it.shareMode = 1
                it.file = file
            }
        })
    }

    private fun saveBitmapAsJpeg(cacheDir: File, bitmap: Bitmap): File {
        // The mutable RGB_565 copy is painted white, then the original is drawn over it.
        // Transparent pixels therefore come out white in the JPEG, which has no alpha channel.
        val rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
        val canvas = Canvas(rgbBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The file name is the uptime in milliseconds. The file is created and then deleted here,
        // and the FileOutputStream below creates it again empty.
        val tmpFile = File(cacheDir, SystemClock.uptimeMillis().toString() + ".jpg")
        tmpFile.createNewFile()
        if (tmpFile.exists()) {
            tmpFile.delete()
        }
        val fileOutputStream = FileOutputStream(tmpFile)
        rgbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
        return tmpFile
    }

    @SuppressLint("CheckResult")
    private fun handleBitmap(bitmap: Bitmap?, context: H5BridgeContext, shareMo: ShareModel?, params: JSONObject?) {
        // Flowable.create catches an exception thrown by saveBitmapAsJpeg and delivers it to the
        // error consumer. onComplete after onError is ignored, because the stream has already
        // ended.
        Flowable.create<File>({
            if (bitmap != null) {
                var cacheDir = context.context.externalCacheDir
                cacheDir = File(cacheDir, "shareImgCache")
                it.onNext(saveBitmapAsJpeg(cacheDir, bitmap))
                // The bitmap is recycled once saved, so it must not be used again after this
                // emitter runs.
                bitmap.recycle()
            } else {
                it.onError(Throwable(""))
            }
            it.onComplete()
        }, BackpressureStrategy.BUFFER)
                .compose(BXRxLoading.loadingTransformer<File>(context.context))
                .compose(RxSchedulers.getFlowableTransformer<File>())
                .subscribe(
                        Consumer { file -> performShareImage(context, file, shareMo, params) },
                        Consumer { throwable -> LuxToast.showShortWithIcon("生成图片异常${throwable.message}") }
                )
    }


    private fun showSharePanel(bridge: H5BridgeContext, shareMo: ShareModel?, params: JSONObject?, block: ((ShareModel) -> ShareContentBean?)?) {
        //判断是单渠道还是多渠道：true 单渠道 false 多渠道
        val singleChannel = JsonUtil.getString(params, "singleChannel")
        if (!TextUtils.isEmpty(singleChannel)) {
            // A non-empty "singleChannel" skips the panel. The name is turned into one
            // ShareItemBean and selected directly. If no item is created, nothing happens.
            val list = ThreePartDataCreator.createShareItems(arrayListOf(singleChannel))
            if (ListUtils.isIndexValid(list, 0)) {
                onChannelSelected(shareMo, params, list[0], block)
            }
            return
        }
        /**
         * 初始化第三方平台渠道
         */
        val channelsStr = JsonUtil.getString(params, "channels")
        // "channels" is a JSON array of channel names. When it is missing or empty, the panel
        // falls back to its default third-party set.
        var channels = if (!TextUtils.isEmpty(channelsStr)) (JSON.parseArray(channelsStr, String::class.java) as ArrayList<String>) else arrayListOf<String>()

        /**
         * 打开分享 面板
         */
        val builder = SharePanel.Builder(shareMo)
        /**
         * 初始化分享配置选项
         */
        builder.setConfigItems(buildShareChannels(params))

        if (channels.isNotEmpty()) {
            builder.setThreePartChannels(channels)
        } else {
            builder.useDefaultThreePart()
        }
        // Handles the config items from buildShareChannels. For "QRcode" the tag is a route path,
        // for "downloadPic" it is a picture URL, "refresh" sends refresh_page to the page, and
        // "back" finishes the hosting activity if it is still alive.
        builder.setConfigListener(object : SharePanel.OnConfigItemClickListener { override fun onConfigItemClick(it: ShareItemBean?) {
            // 处理点击事件
            it?.let {
                when (it.channel) {
                    "QRcode" -> {
                        it.tag?.let { tag ->
                            if (!tag.isBlank()) {
                                //打开二维码页面
                                ARouter.getInstance().build(tag).navigation()
                            }
                        }
                    }
                    "refresh" -> {
                        bridge.dispatchEvent(H5Event("refresh_page"))
                    }
                    "back" -> {
                        bridge.context?.let {
                            if (!it.isFinishing) {
                                it.finish()
                            }
                        }
                    }
                    "downloadPic" -> {
                        it.tag?.let {
                            if (!it.isBlank()) {
                                downloadPic(it) {
                                    // The album result goes to the stored share callback with the
                                    // channel "downloadPic", both on success and on failure.
                                    AlbumUtils.saveImageFromActivity(bridge.context, it).subscribe(object : Result.Callback<String> {
                                        override fun onResult(result: String?) {
                                            LuxToast.showShortWithIcon("保存成功")
                                            callback?.invoke(true, "downloadPic")
                                        }

                                        override fun onError(t: Throwable?) {
                                            LuxToast.showShortWithIcon("保存失败")
                                            callback?.invoke(false, "downloadPic")
                                            LogUtil.log("BxShareModule", "保存图片到本地失败，${t?.message}")
                                        }

                                        override fun onFinish() {

                                        }
                                    })
                                }
                            }
                        }
                    }
                    else -> {}
                }

            }

        } })
        // Every third-party click is delegated to onChannelSelected, which returns true.
        builder.setThreePartClickCallback(object : SharePanel.OnThreePartClickCallback { override fun onThreePartClick(shareItemBean: ShareItemBean?, position: Int): Boolean {
            return onChannelSelected(shareMo, params, shareItemBean, block)
        } })
        builder.build2().showSafely(bridge.context.supportFragmentManager)

    }

    /**
     * Runs each pretreatment whose filter accepts the picked channel, letting it adjust shareMo
     * and params, and only then routes. The checks run in a fixed order: the box-friends flag wins
     * over the timeline flag, which wins over a plain platform channel. A channel matching none of
     * them only gets pretreated. The method returns true in every case.
     */
    private fun onChannelSelected(shareMo: ShareModel?, params: JSONObject?, shareItemBean: ShareItemBean?, block: ((ShareModel) -> ShareContentBean?)?): Boolean {

        pretreatments?.let {
            if (it.isEmpty()) {
                initPretreatments()
            }

            it.forEach {
                if (it.filter(shareItemBean?.channel)) {
                    it.pretreat(shareMo, params)
                }
            }
        }
        if (shareItemBean?.isYppFriends.booleanOrDefault(false)) {
            shareToBxFriends(shareMo, params)
        } else if (shareItemBean?.isBxTimeline.booleanOrDefault(false)) {
            // A null model is replaced by an empty ShareModel, so the block always gets a value.
            // If the block returns null, navigateToTimeline returns without navigating.
            block?.let { navigateToTimeline(params, it(shareMo ?: ShareModel())) }
        } else if (ThreePartDataCreator.isSharePlatform(shareItemBean?.channel)) {
            shareMo?.apply {
                // The chosen channel is written into the model so the share activity knows which
                // platform to use.
                this.channel = shareItemBean?.channel
            }
            ARouter.getInstance().build("/share/pannelactivity")
                    .withSerializable("shareModel", shareMo)
                    .navigation()
        }
        return true
    }

    private fun initPretreatments() {
        // Fills the set with one instance of each of the seven platform pretreatments.
        // onChannelSelected calls this only while the set is empty.
        pretreatments?.apply {
            add(BxFriendsPretreatment())
            add(DynamicPretreatment())
            add(WechatFriendsPretreatment())
            add(WechatMomentsPretreatment())
            add(QQFriendsPretreatment())
            add(QQZonePretreatment())
            add(WeiboPretreatment())
        }
    }

    @SuppressLint("CheckResult")
    private fun downloadPic(url: String, block: (File?) -> Unit) {
        // Glide is bound to the context from EnvironmentService rather than the page, so the
        // download is not tied to the page's lifecycle. Glide calls the target back on the main
        // thread, and the block receives null on failure.
        val environmentService = EnvironmentService.getInstance()
        GlideApp.with(environmentService.context).download(url).into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                block(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                block(null)
                LogUtil.error("BxShareModule: Glide download image failed , url is: $url")
            }
        })
    }

    /**
     * 构建 分享默认面板
     */
    private fun buildShareChannels(params: JSONObject?): List<ShareItemBean> {
        // Only "QRcode" and "downloadPic" entries are recognised, and each entry's "scheme" is
        // stored as its tag. Refresh and back are always added at the end. For example, one
        // downloadPic entry plus an unknown entry gives [downloadPic, refresh, back].
        val shareChannels = ArrayList<ShareItemBean>()
        val array = params?.getJSONArray("customChannels")
        if (array != null && array.size > 0) {
            (0 until array.size).forEach {
                val customChannelsObject = array.getJSONObject(it)
                val name = customChannelsObject.getString("name")
                when (name) {
                    "QRcode" -> {
                        val pageFrom = customChannelsObject.getString("scheme")
                        val shareItemBean = ShareItemBean(R.drawable.drawableFirst, getResString(R.string.stringFifth), "QRcode")
                        shareItemBean.tag = pageFrom
                        shareChannels.add(shareItemBean)
                    }
                    "downloadPic" -> {
                        val pageFrom = customChannelsObject.getString("scheme")
                        val shareItemBean = ShareItemBean(R.drawable.drawableSecond, "下载本地", "downloadPic")
                        shareItemBean.tag = pageFrom
                        shareChannels.add(shareItemBean)
                    }
                }

            }
        }

        shareChannels.add(ShareItemBean(R.drawable.drawableFourth, "刷新", "refresh"))
        shareChannels.add(ShareItemBean(R.drawable.drawableThird, "返回", "back"))
        return shareChannels
    }

    /**
     * 构建活动分享
     */
    private fun buildHuoDongAttachment(shareModel: ShareModel?, params: JSONObject?): HuoDongAttachment? {
        // Without params no attachment is built, and shareToBxFriends then passes null to the
        // service.
        params ?: return null

        val attachment = HuoDongAttachment()
        var img = ""
        // Model values come first. Any empty title, url or icon is filled from the "title", "link"
        // and "image" params.
        shareModel?.run {
            attachment.huodongTitle = title
            attachment.huodongUrl = url
            img = icon
        }

        if (TextUtils.isEmpty(attachment.huodongTitle)) {
            attachment.huodongTitle = JsonUtil.getString(params, "title")
        }
        if (TextUtils.isEmpty(attachment.huodongUrl)) {
            attachment.huodongUrl = JsonUtil.getString(params, "link")
        }
        if (TextUtils.isEmpty(img)) {
            img = JsonUtil.getString(params, "image")
        }
        attachment.huodongIcon = if (!TextUtils.isEmpty(img)) {
            // A non-empty icon URL goes through UrlFormat with 120 by 120. An empty one stays an
            // empty string.
            UrlFormat.resizeUrlIfNeeded(img, 120, 120)
        } else {
            ""
        }
        attachment.templateId = JsonUtil.getString(params, "templateId")
        attachment.subtitle = JsonUtil.getString(params, "subtitle")
        attachment.sharedNickname = JsonUtil.getString(params, "sharedNickname")
        attachment.productNum = JsonUtil.getString(params, "productNum")
        attachment.productName = JsonUtil.getString(params, "productName")

        return attachment
    }

    private fun trackShare(channel: String, page: String?) {
        var map = HashMap<String, String?>()
        map["share_channel"] = channel
        map["share_page"] = page
        // Each share is logged under the same page and element id. Only the channel ("bxFriends"
        // or "bxDynamic") and the shared URL, which may be null, change between calls.
        AliyunAnalyticUtils.trackEventWithProps("PageH5", "ElementId-D6H4D4CD", map)
    }
}
