/*
 * Drives the avatar and video section of the profile-edit screen: it builds
 * EditUserAvatarBrickView, handles its taps, and keeps the latest UserBasicInfoResponse published
 * on the main board under "userInfo". An avatar tap opens a square-crop single-image picker, and
 * uploadImages sends the uploaded URL to updateAvatar. Activity results send album picks through
 * startCrop, crop results into uploadImages, and video picks into uploadVideo, which calls
 * addUserMedia or editUserVideo based on the stored video id. Each successful server call asks an
 * EditUserInfoFragment host to reload user info, and both upload paths share loadingDialog.
 */
package com.ixrovio.usercenter.personal.edit.brick

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.data.response.AlbumVideoParams
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.api.EditUserInfoService
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.edit.brickview.EditUserAvatarBrickView
import com.ixrovio.usercenter.personal.edit.fragment.EditUserInfoFragment
import com.ixrovio.usercenter.util.UcCommonUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.velvatra.android.luxalbum.helper.AsyncCallback
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.brick.BaseBrick
import com.velvatra.brick.core.brickview.IBrickView
import com.velvatra.brick.core.brickview.OnItemChildClickListener
import com.velvatra.fileupload.UploadResultSubscriber
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditUserAvatarBrick(mFragment: Fragment) : BaseBrick(mFragment) {

    /**
     * These three request codes must stay distinct, because onActivityResult matches them in turn:
     * album, then video, then crop.
     */
    private val albumRequestCode = 101
    private val videoRequestCode = 103
    private val cropRequestCode = 0x3f3

    private lateinit var brickView: EditUserAvatarBrickView
    /**
     * Holds the loading dialog from the latest uploadImages or uploadVideo call, and the upload
     * callbacks dismiss whatever is stored here.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Assigned only by the main-board consumer in onCreate, and read by the play-video tap and by
     * the video upload result.
     */
    private lateinit var userInfo: UserBasicInfoResponse

    /**
     * The view is created and assigned first, so that the board consumer registered afterwards has
     * a brickView to pass values to.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // When the dispatch result reports isSupported, the method returns before any of its own
        // body runs, and every other method here starts with the same check.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 923, 0).isSupported) {
            return
        }
        // The AppMethodBeat i and o calls with the same number bracket the method body.
        AppMethodBeat.i(51448)
        brickView = EditUserAvatarBrickView(R.layout.uc_brick_edit_user_avatar)
        brickView.addItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(brickView: IBrickView, view: View, childPosition: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(brickView, view, childPosition), this, false, 918, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(51420)
                when (view.id) {
                    R.id.rlPicAvatar -> { //修改头像
                        openAlbum()
                    }
                    R.id.ivPlayVideo -> {
                        // userInfo is only set once the board publishes a UserBasicInfoResponse,
                        // and taps before then are ignored. Playback needs both a video object
                        // and a non-empty path.
                        if (this@EditUserAvatarBrick::userInfo.isInitialized && userInfo.video != null && !TextUtils.isEmpty(userInfo.video.video)) {
                            ARouter.getInstance().build("/basemoments/videoPlay").withString("VIDEO_PATH", userInfo.video.video).navigation()
                        }
                        // 播放视频
                    }
                }
                AppMethodBeat.o(51420)
            }
        })
        setBrickView(brickView)

        // Values of any other type on the "userInfo" key are ignored, and each
        // UserBasicInfoResponse replaces userInfo, is pushed into the view and triggers bindBrick.
        getMainBoard().observe("userInfo").subscribe(object : Consumer<Any?> {
            override fun accept(value: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 919, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(51423)
                if (value is UserBasicInfoResponse) {
                    userInfo = value
                    brickView.setItem(value)
                    bindBrick()
                }
                AppMethodBeat.o(51423)
            }
        })
        AppMethodBeat.o(51448)
    }

    override fun onAttach() {
        if (PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 923, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51450)
        // The pending work on the view is cancelled before the base attach handling runs.
        brickView?.cancelPending()
        super.onAttach()
        AppMethodBeat.o(51450)
    }

    private fun openAlbum() {
        if (PatchDispatcher.dispatch(emptyArray<Any?>(), this, false, 923, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51452)
        // The click is tracked before the picker opens, so it is recorded even when the pick is
        // cancelled.
        YppTracker.trackClick("ElementId-7AB84A5A", null)
        // This picks a single image with a square (1:1) crop.
        val config: LuxAlbumConfig = LuxAlbumConfig.Builder()
            .setCropRatio(1.0f)
            .setUseCropUI(true)
            .build()
        // onFinish and onError do nothing here, so a failed or abandoned pick leaves no loading
        // dialog behind and starts no upload.
        LuxAlbumManager.pickSingleImage(getActivity(), config)
            .subscribe(object : AsyncCallback.Callback<AlbumItem> {
                override fun onResult(result: AlbumItem) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 920, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51426)
                    // A null path is passed on as an empty string, which uploadImages then uploads
                    // as its only entry.
                    uploadImages(arrayListOf(result.path?:""))
                    AppMethodBeat.o(51426)
                }

                override fun onFinish() {
                }

                override fun onError(t: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 920, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51428)
                    AppMethodBeat.o(51428)
                }
            })
        AppMethodBeat.o(51452)
    }

    /**
     * Only RESULT_OK results are handled; for the album and video codes a null intent is silently
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 923, 3).isSupported) {
            return
        }
        AppMethodBeat.i(51455)
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == albumRequestCode) {
                if (data != null) {
                    // The selected path goes through the cropper first, and the upload only
                    // happens once the crop result comes back under cropRequestCode.
                    var filePath = data.getStringExtra("extra_result_selection_path")
                    startCrop(filePath ?: "")
                }

            } else if (requestCode == videoRequestCode) {
                if (data != null) {
                    // The cast is to a non-null type, so a missing VIDEO_PARAMS extra throws here
                    // instead of skipping the upload.
                    var videoParams: AlbumVideoParams = data.getSerializableExtra("VIDEO_PARAMS") as AlbumVideoParams;
                    uploadVideo(videoParams.url)
                }
            } else if (requestCode == cropRequestCode) {
                // A null intent and a missing crop output both leave uri null, and both lead to
                // the NullPointerException below.
                var uri: Uri? = data?.let { UCrop.getOutput(it) }
                if(uri == null) {
                    throw NullPointerException()
                }
                // Animated GIFs are turned away with a toast and are not uploaded.
                if (UcCommonUtils.isGifFile(uri.path)) {
                    LuxToast.show("暂不支持上传动图")
                } else {
                    uploadImages(arrayListOf(uri.path ?: ""))
                }
            }
        }
        AppMethodBeat.o(51455)
    }

    /**
     * Launches UCropActivity on the given path with equal width and height rates, so the crop box
     * is square, and also passes the canRebound and isCompress flags.
     */
    private fun startCrop(imagePath: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imagePath), this, false, 923, 4).isSupported) {
            return
        }
        AppMethodBeat.i(51456)
        val params = UCropActivity.Params()
        params.path = imagePath
        params.heightRate = 1
        params.widthRate = 1
        val intent = Intent(getActivity(), UCropActivity::class.java)
        intent.putExtra("KEY_PARAMS", params)
        intent.putExtra("canRebound", true)
        intent.putExtra("isCompress", true)
        // The crop is started from the activity, so its result comes back under cropRequestCode.
        getActivity().startActivityForResult(intent, cropRequestCode)   // 裁剪照片
        AppMethodBeat.o(51456)
    }

    /**
     * Only the first entry of localUrls is uploaded, and both callers pass a single-element list.
     * The upload runs on the io scheduler, and the callbacks come back on the main thread.
     */
    private fun uploadImages(localUrls: ArrayList<String>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(localUrls), this, false, 923, 5).isSupported) {
            return
        }
        AppMethodBeat.i(51457)
        // The new dialog overwrites any earlier one stored in loadingDialog.
        loadingDialog = getContext().let {
            LuxToast.showLoading(it)
        }
        YppUploadManager.uploadFileDefault("xxqUser", localUrls[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : UploadResultSubscriber() {
                    // Image uploads are handled in onSuccess, so the per-file success callback
                    // stays empty.
                    override fun onSingleFileUploadSuccess(uploadResult: UploadResult?) {
                    }

                    override fun onSuccess(uploadResults: List<UploadResult>?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(uploadResults), this, false, 921, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51434)
                        super.onSuccess(uploadResults)
                        // Only the first result's URL is used, and the !! throws if that URL is
                        // null; with one result whose url is "k", the call becomes
                        // updateAvatar("k", localUrls[0]).
                        val urlList = uploadResults?.map { it.url }
                        if (urlList != null && urlList.isNotEmpty()) {
                            updateAvatar(urlList[0]!!, localUrls[0])
                        }
                        // The dialog closes as soon as the profile request is started, without
                        // waiting for updateAvatar's response.
                        loadingDialog?.dismiss()
                        AppMethodBeat.o(51434)
                    }

                    // A failed upload only closes the dialog, and no avatar update is sent.
                    override fun onSingleFileUploadFailure(uploadResult: UploadResult?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(uploadResult), this, false, 921, 2).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51437)
                        loadingDialog?.dismiss()
                        AppMethodBeat.o(51437)
                    }

                    override fun onError(t: Throwable?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 921, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51432)
                        loadingDialog?.dismiss()
                        AppMethodBeat.o(51432)
                    }
                })
        AppMethodBeat.o(51457)
    }

    /**
     * Uploads the picked video and acts on the per-file success callback rather than onSuccess, as
     * the image path does.
     */
    private fun uploadVideo(localUrl: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(localUrl), this, false, 923, 6).isSupported) {
            return
        }
        AppMethodBeat.i(51459)
        loadingDialog = getContext().let {
            LuxToast.showLoading(it)
        }
        YppUploadManager.uploadFileDefault("xxqUser", localUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: UploadResultSubscriber() {
                override fun onSingleFileUploadSuccess(uploadResult: UploadResult?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(uploadResult), this, false, 922, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51441)
                    uploadResult?.let {
                        val filePath = it.url
                        if( filePath != null ) {
                            // This branch reads userInfo without an isInitialized check, so the
                            // board must have published a value first. No video or an id of 0
                            // creates a new entry, and otherwise the existing one is replaced; for
                            // example, id 42 leads to editUserVideo(42, filePath).
                            if (userInfo.video == null || userInfo.video.id == 0L) {
                                addUserMedia(filePath)
                            } else {
                                editUserVideo(userInfo.video.id,filePath)
                            }
                        }

                    }
                    // The dialog is dismissed even when the result or its URL is null, in which
                    // case no server call is made.
                    loadingDialog?.dismiss()
                    AppMethodBeat.o(51441)
                }

                override fun onSingleFileUploadFailure(uploadResult: UploadResult?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(uploadResult), this, false, 922, 2).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51443)
                    loadingDialog?.dismiss()
                    AppMethodBeat.o(51443)
                }

                override fun onError(t: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 922, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(51439)
                    loadingDialog?.dismiss()
                    AppMethodBeat.o(51439)
                }
            })
        AppMethodBeat.o(51459)
    }

    /**
     * Sends the uploaded URL as key in a typeFour profile update, and on success asks an
     * EditUserInfoFragment host to reload user info.
     */
    private fun updateAvatar(key: String, localUrl: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(key, localUrl), this, false, 923, 7).isSupported) {
            return
        }
        AppMethodBeat.i(51460)
        val subscriber: XxqResultSubscriber<Any> = object: XxqResultSubscriber<Any>(null, true, "", false) {
            override fun onSuccesses(entity: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 916, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(51410)
                super.onSuccesses(entity)
                if( mFragment is EditUserInfoFragment) {
                    (mFragment as EditUserInfoFragment).loadUserInfo()
                }
                AppMethodBeat.o(51410)
            }
        }
        // subscribeWith returns the same subscriber, and that subscriber is then handed to
        // addDisposable.
        EditUserInfoApi.updateProfile(EditUserInfoService.typeFour, key).subscribeWith(subscriber).run { addDisposable(subscriber) }
        AppMethodBeat.o(51460)
    }

    /**
     * Replaces the video with the given id by the uploaded URL through a typeEight portrayal
     * update, and reloads user info on success like updateAvatar does.
     */
    private fun editUserVideo(videoId: Long, url: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoId, url), this, false, 923, 9).isSupported) {
            return
        }
        AppMethodBeat.i(51464)
        val subscriber: XxqResultSubscriber<Any> = object: XxqResultSubscriber<Any>(null, true, "", false) {
            override fun onSuccesses(entity: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 917, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(51414)
                super.onSuccesses(entity)
                if( mFragment is EditUserInfoFragment) {
                    (mFragment as EditUserInfoFragment).loadUserInfo()
                }
                AppMethodBeat.o(51414)
            }
        }
        EditUserInfoApi.updatePortrayal(EditUserInfoService.typeEight, url, videoId).subscribeWith(subscriber).run { addDisposable(subscriber) }
        AppMethodBeat.o(51464)
    }

    /**
     * Adds the uploaded URL as a new video when the user has none, and reloads user info on
     * success in the same way as the other two requests.
     */
    private fun addUserMedia(url: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 923, 10).isSupported) {
            return
        }
        AppMethodBeat.i(51466)
        val subscriber =  object: XxqResultSubscriber<Any>(null, true, "", false) {
            override fun onSuccesses(entity: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(entity), this, false, 914, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(51406)
                super.onSuccesses(entity)
                if( mFragment is EditUserInfoFragment) {
                    (mFragment as EditUserInfoFragment).loadUserInfo()
                }
                AppMethodBeat.o(51406)
            }
        }
        EditUserInfoApi.addVideo(url).subscribeWith(subscriber).run { addDisposable(subscriber) }
        AppMethodBeat.o(51466)
    }
}
