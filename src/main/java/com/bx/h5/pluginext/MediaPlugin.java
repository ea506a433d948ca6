/*
 * Exposes two H5 actions that collect media from the user, upload it, and return the uploaded
 * file's key and url to the page. openImageMemos requests storage permission, opens a single-image
 * picker with crop, camera and rotation, and uploads the chosen file. openAudioMemos requests
 * record-audio permission, shows RecordAudioDialog, and uploads the confirmed recording. Both
 * paths reply through the h5BridgeContext and h5Event fields set by the latest handleEvent call.
 * Denied permission, picker errors and a cancelled recording all end without any reply to the
 * page.
 */
package com.bx.h5.pluginext;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.ui.DialogTransform;
import com.bx.core.ui.RecordAudioDialog;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.ConvertUtils;

import kotlin.Unit;

/**
 * 图片，语音 相关
 * <p>
 * 功能列表：
 * A[打开图册: {"action": "openImageMemos"}]
 * A[录音: {"action": "openAudioMemos", "MAX_TIME": "15"}] //默认录制15秒
 */
public class MediaPlugin extends H5SimplePlugin {

    /**
     * Both fields are overwritten on every handled action; the asynchronous upload callbacks read
     * them later, so a newer event redirects where a pending upload's result is sent.
     */
    private H5BridgeContext h5BridgeContext;
    private H5Event h5Event;

    @Override
    public void handleEvent(H5BridgeContext h5BridgeContext, H5Event h5Event) {
        AppMethodBeat.i(5409);
        String action = h5Event.getAction();
        JSONObject params = h5Event.getParams();
        this.h5BridgeContext = h5BridgeContext;
        this.h5Event = h5Event;
        if (TextUtils.equals(action, "openImageMemos")) {
            // The picker opens only after storage access is granted, via onImagePermissionResult.
            YppPermission.INSTANCE.requestStorageDefault(h5Context.getActivity(), "h5",
                    granted -> onImagePermissionResult(granted));
        } else if (TextUtils.equals(action, "openAudioMemos")) {
            // Null params default to "15". If params exist but lack MAX_TIME, the value is null
            // and showRecordDialog then uses the dialog's own default.
            recordAudio(params != null ? params.getString("MAX_TIME") : "15");
        }
        AppMethodBeat.o(5409);
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        AppMethodBeat.i(5408);
        h5EventFilter.addEvent("openImageMemos");
        h5EventFilter.addEvent("openAudioMemos");
        AppMethodBeat.o(5408);
    }

    private Unit onImagePermissionResult(Boolean granted) {
        AppMethodBeat.i(5419);
        // The callback is a Kotlin function returning Unit, so returning null is what Java passes
        // back. A null or false grant ends the flow silently.
        if (granted != null && granted) {
            selectSinglePicture();
        }
        AppMethodBeat.o(5419);
        return null;
    }

    private Unit onAudioPermissionResult(String maxTime, Boolean granted) {
        AppMethodBeat.i(5418);
        if (granted != null && granted) {
            showRecordDialog(maxTime);
        }
        AppMethodBeat.o(5418);
        return null;
    }

    @SuppressLint("CheckResult")
    private void recordAudio(String maxTime) {
        AppMethodBeat.i(5412);
        // The recording dialog is shown only after microphone access is granted; the maximum
        // duration is captured for the callback.
        YppPermission.INSTANCE.requestRecordAudio(h5Context.getActivity(), "h5",
                granted -> onAudioPermissionResult(maxTime, granted));
        AppMethodBeat.o(5412);
    }

    private void selectSinglePicture() {
        AppMethodBeat.i(5414);
        LuxAlbumConfig.Builder builder = new LuxAlbumConfig.Builder();
        builder.setUseCropUI(true);
        builder.setShowUseCamera(true);
        builder.setCanRotate(true);
        LuxAlbumConfig config = builder.build();

        // The result is consumed asynchronously, and errors and finish are ignored, so a cancelled
        // or failed pick sends nothing to the page.
        LuxAlbumManager.pickSingleImage(h5Context.getActivity(), config)
                .subscribe(new AsyncCallback.Callback<AlbumItem>() {
                    @Override
                    public void onResult(AlbumItem o) {
                        AppMethodBeat.i(5401);
                        onAlbumItemSelected(o);
                        AppMethodBeat.o(5401);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    public void onAlbumItemSelected(AlbumItem item) {
                        AppMethodBeat.i(5399);
                        // Uploads the picked file's path directly; a null item would throw here.
                        uploadPicture(item.filePath);
                        AppMethodBeat.o(5399);
                    }
                });
        AppMethodBeat.o(5414);
    }

    private void showRecordDialog(String maxTime) {
        AppMethodBeat.i(5413);
        RecordAudioDialog audioDialog;
        // Empty or null uses the default dialog; "30" becomes 30 through ConvertUtils.toInt and
        // sets the recording limit.
        if (TextUtils.isEmpty(maxTime)) {
            audioDialog = RecordAudioDialog.newInstance();
        } else {
            audioDialog = RecordAudioDialog.newInstanceWithDuration(ConvertUtils.toInt(maxTime));
        }
        audioDialog.setOnRecordAudioListener(new RecordAudioDialog.OnRecordAudioListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onConfirm(String audioFilePath, int playSeconds) {
                AppMethodBeat.i(5398);
                // Uploaded under the "bxUser" business. The playSeconds value is not sent to the
                // page, whose reply carries only key and url.
                YppUploadManager.uploadFileByBusinessDefault("bxUser", audioFilePath)
                        .compose(RxSchedulers.getFlowableTransformer())
                        .subscribe(new UploadResultSubscriber() {
                            @Override
                            public void onError(Throwable t) {
                                AppMethodBeat.i(5392);
                                LuxToast.showShortWithoutIcon("音频上传失败");
                                AppMethodBeat.o(5392);
                            }

                            @Override
                            public void onSingleFileUploadFailure(UploadResult uploadResult) {
                                AppMethodBeat.i(5395);
                                LuxToast.showShortWithoutIcon("音频上传失败");
                                AppMethodBeat.o(5395);
                            }

                            @Override
                            public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                                AppMethodBeat.i(5394);
                                JSONObject result = new JSONObject();
                                result.put("key", uploadResult.fileKey);
                                result.put("url", uploadResult.url);
                                // Unlike the picture path, this success callback does not check
                                // uploadResult.isSuccess before replying.
                                h5BridgeContext.sendBridgeResult(h5Event, result);
                                LuxToast.showShortWithoutIcon("音频上传成功");
                                AppMethodBeat.o(5394);
                            }
                        });
                AppMethodBeat.o(5398);
            }

            @Override
            public void onCancel() {
            }
        });
        // Shown on the activity's fragment manager; cancelling the dialog sends no reply.
        audioDialog.showFragment(h5Context.getActivity().getSupportFragmentManager());
        AppMethodBeat.o(5413);
    }

    @SuppressLint("CheckResult")
    private void uploadPicture(String filePath) {
        AppMethodBeat.i(5416);
        // The upload is wrapped in DialogTransform bound to the current activity and observed on
        // the main thread, so the toasts and the bridge reply run on the UI thread.
        YppUploadManager.uploadFileByBusinessNoChannel("bxUser", filePath)
                .compose(new DialogTransform<>(h5Context.getActivity()))
                .compose(com.elralix.net.lift.RxSchedulers.ioToMain())
                .subscribe(new UploadResultSubscriber() {
                    @Override
                    public void onError(Throwable t) {
                        AppMethodBeat.i(5402);
                        LuxToast.showShortWithoutIcon("上传失败");
                        AppMethodBeat.o(5402);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult) {
                        AppMethodBeat.i(5405);
                        LuxToast.showShortWithoutIcon("上传失败");
                        AppMethodBeat.o(5405);
                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                        AppMethodBeat.i(5403);
                        // A null or unsuccessful result here toasts a failure and sends nothing to
                        // the page, the same as onError and onSingleFileUploadFailure.
                        if (uploadResult != null && uploadResult.isSuccess) {
                            JSONObject result = new JSONObject();
                            result.put("key", uploadResult.fileKey);
                            result.put("url", uploadResult.url);
                            h5BridgeContext.sendBridgeResult(h5Event, result);
                            LuxToast.showShortWithoutIcon("上传成功");
                        } else {
                            LuxToast.showShortWithoutIcon("上传失败");
                        }
                        AppMethodBeat.o(5403);
                    }
                });
        AppMethodBeat.o(5416);
    }
}
