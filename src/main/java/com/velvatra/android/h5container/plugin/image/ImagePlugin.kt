/*
 * Serves three web-bridge image actions: uploading a base64 image, picking images and uploading
 * them, and previewing images. handleEvent stores the bridge context and event in fields. It then
 * uploads directly, opens the LuxAlbumManager picker after a storage permission request, or
 * launches an ImagePicker activity whose result comes back through the listener registered in
 * onInitialize. Both picker routes end in onCropSuccess, which uploads each chosen file and sends
 * one bridge result once the success count reaches the item count. The fields multiple,
 * businessType and mSelectedCollection are set by handleEvent and read later by that listener and
 * the upload callbacks, so an event must be handled before its picker result arrives.
 */
package com.velvatra.android.h5container.plugin.image

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.core.H5ResultListener
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.plugin.audio.NewRecordAudioBiz
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.collection.SelectedItemCollection
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.SelectionCreator
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

@Deprecated(message = "use ImageV2Plugin")
class ImagePlugin : H5SimplePlugin() {
    /**
     * Bridge context of the last handled event; the activity-result listener ignores results while
     * it is still null.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    /**
     * Event of the last handled call; picker uploads send their response against it.
     */
    private var h5Event: H5Event? = null
    /**
     * Chooses whether the response carries lists (urls, fileKeys, extJsons) or single fields; the
     * ImagePicker route may reset it to false before launching.
     */
    private var multiple: Boolean = false
    /**
     * Created only on the ImagePicker route, and the multiple-selection result branch reads it, so
     * that route must run first or the lateinit access throws.
     */
    private lateinit var mSelectedCollection: SelectedItemCollection
    /**
     * Passed to NewRecordAudioBiz.getBucketName to choose the upload bucket for picked images.
     */
    private var businessType: Int = 0
    /**
     * Shared by all uploads; each new upload run replaces it with a fresh loading dialog.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Subscribes one upload per item's filePath and counts successes in index; when index reaches
     * albumItems.size, the collected lists go out as a single bridge result. For example, with
     * three items the response is sent on the third success, and the lists hold results in
     * callback order. The values flag only changes the single-item response shape.
     */
    @SuppressLint("CheckResult")
    private fun onCropSuccess(albumItems: ArrayList<AlbumItem>, values: Boolean? = false) {
        val bizType = NewRecordAudioBiz.getBucketName(businessType)
        // Captured at entry so the upload callbacks answer the event that started these uploads,
        // even if handleEvent overwrites the fields meanwhile.
        val bridgeContext = h5BridgeContext
        val event = h5Event
        loadingDialog = h5BridgeContext?.context?.let { LuxToast.showLoading(it) }
        var index = 0
        val urlList = arrayListOf<String>()
        val fileKeyList = arrayListOf<String>()
        val extJsonList = arrayListOf<String>()
        for (item in albumItems) {
            YppUploadManager.uploadFileByBusinessDefault(bizType, item.filePath)
                    .compose(RxSchedulers.ioToMain())
                    .subscribeWith(object : UploadResultSubscriber() {
                        override fun onSingleFileUploadSuccess(uploadResult: UploadResult?) {
                            index += 1
                            // Missing fields become empty strings so the three lists always stay
                            // the same length.
                            urlList.add(uploadResult?.url ?: "")
                            fileKeyList.add(uploadResult?.fileKey ?: "")
                            extJsonList.add(uploadResult?.extJson ?: "")
                            if (index == albumItems.size) {
                                loadingDialog?.dismiss()
                                LuxToast.showLongWithIcon("上传成功")
                                val data = JSONObject()
                                if (multiple) {
                                    data["urls"] = urlList
                                    data["fileKeys"] = fileKeyList
                                    data["extJsons"] = extJsonList
                                } else {
                                    // With values true, url is the finishing upload's url string;
                                    // otherwise it is the whole urlList, which for one item holds
                                    // one url.
                                    data["url"] = if(values == true) uploadResult?.url else urlList
                                    data["fileKey"] = uploadResult?.fileKey
                                    data["extJson"] = uploadResult?.extJson
                                }
                                val responseData = ResponseData(0, "", data)
                                bridgeContext?.sendBridgeResult(event, responseData)
                                loadingDialog?.dismiss()
                            }
                        }

                        override fun onSingleFileUploadFailure(result: UploadResult?) {
                            loadingDialog?.dismiss()
                            LuxToast.showLongWithIcon("上传失败")
                        }

                        override fun onError(t: Throwable?) {
                            loadingDialog?.dismiss()
                            LuxToast.showLongWithIcon("上传失败")
                        }
                    })
        }
    }

    /**
     * Opens the LuxAlbumManager multi-picker with cropping, camera and rotation enabled, and hands
     * the picked items to onCropSuccess with values left at false. A null result or an error does
     * nothing.
     */
    private fun selectMultiPicture(maxPickCount: Int, aspectRatio: Float) {
        val luxAlbumConfigBuilder = LuxAlbumConfig.Builder()
        luxAlbumConfigBuilder.setUseCropUI(true)
        luxAlbumConfigBuilder.setShowUseCamera(true)
        luxAlbumConfigBuilder.setCanRotate(true)
        luxAlbumConfigBuilder.setCropRatio(aspectRatio)
        val luxAlbumConfig = luxAlbumConfigBuilder.build()
        LuxAlbumManager
                .pickImages(h5Context.activity as Activity, maxPickCount, luxAlbumConfig)
                .subscribe(object : AsyncCallback.Callback<List<AlbumItem>> {
                    override fun onResult(albums: List<AlbumItem>?) {
                        albums?.let {
                            onCropSuccess(it as ArrayList<AlbumItem>)
                        }
                    }

                    override fun onError(t: Throwable?) {}

                    override fun onFinish() {}
                })

    }

    /**
     * Uses the same picker setup for one image. The result is copied into a new AlbumItem carrying
     * only filePath, wrapped in a one-item list, and passed on with values, so the response uses
     * the plain url string when values is true.
     */
    private fun selectSinglePicture(aspectRatio: Float, values: Boolean?) {
        val luxAlbumConfigBuilder = LuxAlbumConfig.Builder()
        luxAlbumConfigBuilder.setUseCropUI(true)
        luxAlbumConfigBuilder.setShowUseCamera(true)
        luxAlbumConfigBuilder.setCanRotate(true)
        luxAlbumConfigBuilder.setCropRatio(aspectRatio)
        val luxAlbumConfig = luxAlbumConfigBuilder.build()
        LuxAlbumManager
                .pickSingleImage(h5Context.activity, luxAlbumConfig)
                .subscribe(object : AsyncCallback.Callback<AlbumItem> {
                    override fun onResult(album: AlbumItem?) {
                        val albumItems = arrayListOf<AlbumItem>()
                        val albumItem = AlbumItem()
                        albumItem.filePath = album?.filePath
                        albumItems.add(albumItem)
                        onCropSuccess(albumItems , values)
                    }

                    override fun onError(t: Throwable?) {}

                    override fun onFinish() {}
                })
    }

    /**
     * Stores the context and event first, since the upload callbacks and the activity-result
     * listener answer through these fields; any other action falls through without doing anything.
     */
    @SuppressLint("CheckResult")
    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event?) {
        h5BridgeContext = bridgeContext
        h5Event = event
        when (event?.action) {
            ACTION_UPLOAD_IMAGE -> {
                val base64ImageData = event.params?.getString("data")
                // quality is read but not applied to the upload
                event.params?.getIntValue("quality")
                val bizType = event.params?.getIntValue("businessType") ?: 0
                val bizTypeEnum = NewRecordAudioBiz.getBucketName(bizType)
                if (base64ImageData != null) {
                    val imageBytes = try {
                        // Only the PNG data-URL prefix is stripped. Malformed base64 makes
                        // Base64.decode throw IllegalArgumentException, which shows a toast and
                        // returns before any upload starts.
                        Base64.decode(base64ImageData.replace("data:image/png;base64,", ""), Base64.DEFAULT)
                    } catch (e: IllegalArgumentException) {
                        LuxToast.showLongWithIcon("上传失败")
                        return
                    }
                    loadingDialog = h5BridgeContext?.context?.let { LuxToast.showLoading(it) }
                    YppUploadManager.uploadBytesDefault(bizTypeEnum, imageBytes)
                            .compose(RxSchedulers.ioToMain())
                            .subscribeWith(object : UploadResultSubscriber() {
                                override fun onSingleFileUploadSuccess(uploadResult: UploadResult?) {
                                    val data = JSONObject()
                                    data["url"] = uploadResult?.url
                                    val responseData = ResponseData(0, "", data)
                                    h5BridgeContext?.sendBridgeResult(event, responseData)
                                    loadingDialog?.dismiss()
                                }

                                override fun onSingleFileUploadFailure(result: UploadResult?) {
                                    loadingDialog?.dismiss()
                                    LuxToast.showLongWithIcon("上传失败")
                                }

                                override fun onError(t: Throwable?) {
                                    loadingDialog?.dismiss()
                                    LuxToast.showLongWithIcon("上传失败")
                                }
                            })
                }
            }
            ACTION_PICK_AND_UPLOAD_IMAGE -> {
                businessType = event.params?.getIntValue("businessType") ?: 0
                // A missing maxPickCount defaults to 1; the ImagePicker branch below normalizes it
                // further.
                var maxPickCount = event.params?.getInteger("maxPickCount") ?: 1
                multiple = event.params?.getBoolean("multiple") ?: false
                val aspectRatio = event.params?.getFloatValue("aspectRatio") ?: 0f
                val fromBriralio = event.params?.getBoolean("fromBriralio") ?: false
                if (fromBriralio) {
                    // The Briralio path asks for storage permission and then uses LuxAlbumManager,
                    // whose callback delivers the items directly. Values receives fromBriralio, which
                    // is always true here.
                    YppPermission.requestStorageDefault(h5Context.activity, "h5") {
                        if (it == true) {
                            if (multiple) {
                                selectMultiPicture(maxPickCount, aspectRatio)
                            } else {
                                selectSinglePicture(aspectRatio, fromBriralio)
                            }
                        }
                    }
                } else {
                    mSelectedCollection = SelectedItemCollection(h5Context?.activity)
                    // Reads any selection passed to the hosting activity under extra_result_bundle
                    // and hands it to the picker as its default bundle.
                    val bundle = h5Context?.activity?.intent?.getBundleExtra("extra_result_bundle")
                    mSelectedCollection.restore(bundle)
                    if (!multiple) {
                        maxPickCount = 1
                    } else if (maxPickCount == 1 || maxPickCount == 0) {
                        maxPickCount = 1
                        multiple = false
                    }
                    val imagePicker: SelectionCreator = ImagePicker.ofActivity(bridgeContext.context).chooseWithOptions(MimeType.ofImage(), true)
                    imagePicker.setFilterEnabled(true)
                    imagePicker.setSpanCount(4)
                    imagePicker.setMaxSelectable(maxPickCount)
                    imagePicker.setAspectRatio(aspectRatio)
                    imagePicker.setCaptureEnabled(true)
                    imagePicker.setDefaultBundle(mSelectedCollection.toBundle())
                    // The result returns through onActivityResult with REQUEST_CODE_IMAGE_PLUGIN
                    // and is handled by the listener registered in onInitialize.
                    imagePicker.launchPicker(REQUEST_CODE_IMAGE_PLUGIN)
                }
            }
            ACTION_PREVIEW_IMAGE -> {
                // The callback answers with an empty response; if getImageModule returns null,
                // nothing is previewed and no response is sent.
                H5Manager.getImageModule()?.previewImages(bridgeContext, event.params) {
                    h5BridgeContext?.sendBridgeResult(event, ResponseData.EMPTY)
                }
            }
        }
    }

    override fun onInitialize(h5Context: H5Context?) {
        super.onInitialize(h5Context)
        // Registers the listener that turns ImagePicker results into uploads. It receives every
        // activity result of the context, so it filters on the request code, result code 121 and a
        // non-null intent.
        h5Context?.addResultListener(object : H5ResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
                if (h5BridgeContext == null) return
                if (requestCode == REQUEST_CODE_IMAGE_PLUGIN && resultCode == 121 && intent != null) {
                    val albumItems: ArrayList<AlbumItem>
                    // The branch must match the multiple value used when launching the picker:
                    // multi-select returns a bundle with the selection state, while single select
                    // returns a string list of paths under the same key.
                    if (multiple) {
                        val bundleResult = intent.getBundleExtra("extra_result_bundle")
                        bundleResult?.let { bundle ->
                            val state = bundle.getParcelableArrayList<AlbumItem>("state_selection")
                            val collectionType = bundle.getInt("state_collection_type", 0)
                            // Overwriting mSelectedCollection syncs it with the picker's final
                            // selection before it is converted into the upload list.
                            mSelectedCollection.overwrite(state, collectionType)
                            albumItems = mSelectedCollection.asList() as ArrayList<AlbumItem>
                            onCropSuccess(albumItems)
                        }
                    } else {
                        val results: ArrayList<String>? = intent.getStringArrayListExtra("extra_result_bundle")
                        // Only the first path is used; a null list yields an item with a null
                        // filePath.
                        val result = results?.get(0)
                        albumItems = arrayListOf()
                        val albumItem = AlbumItem()
                        albumItem.filePath = result
                        albumItems.add(albumItem)
                        onCropSuccess(albumItems)
                    }
                }
            }
        })
    }

    /**
     * Registers the three actions so the container routes them to handleEvent.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_PREVIEW_IMAGE)
        h5EventFilter.addEvent(ACTION_UPLOAD_IMAGE)
        h5EventFilter.addEvent(ACTION_PICK_AND_UPLOAD_IMAGE)
    }

    companion object {
        const val ACTION_UPLOAD_IMAGE: String = "image_uploadImage"
        const val ACTION_PICK_AND_UPLOAD_IMAGE: String = "image_pickAndUploadImage"
        const val ACTION_PREVIEW_IMAGE: String = "image_previewImage"
        /**
         * Shared by launchPicker and the result listener, which filters on it, so both must use
         * this same value.
         */
        const val REQUEST_CODE_IMAGE_PLUGIN = 3031
    }
}
