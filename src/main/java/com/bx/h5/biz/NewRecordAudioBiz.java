/*
 * Drives audio recording for an H5 page on behalf of one activity. handleAction maps the
 * actionType of a bridge request to starting, stopping, cancelling, pausing or uploading a
 * recording, all through one AudioController that it creates on first use and that release stops
 * and drops, so a later handleAction builds a fresh one. Starting waits for the record-audio
 * permission callback, and an upload reports the file key and url both to the page, when
 * bridgeContext and event have been set, and to resultCallback.
 */
package com.bx.h5.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.common.Trace;
import com.bx.core.media.AudioController;
import com.bx.core.utils.FileUtils;
import com.bx.h5.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.audio.GetYppRecordDataModel;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class NewRecordAudioBiz  {

    public H5BridgeContext bridgeContext;
    public H5Event event;
    /**
     * Receives the uploaded file key and url after a successful upload; release clears it.
     */
    public Function2<? super String,? super String, Unit> resultCallback;
    public AudioController audioController;
    public Activity activity;

    public NewRecordAudioBiz(Activity activity) {
        this.activity = activity;
    }

    /**
     * Granted permission starts recording; a denial starts nothing and shows a toast only when the
     * rationale flag is true, so a denial with the flag false is silent.
     */
    private Unit onPermissionResult(Boolean aBoolean, Boolean shouldShowRequestPermissionRationale) {
        AppMethodBeat.i(5080);
        if(aBoolean) {
            if (audioController != null) {
                audioController.startRecord();
            }
        } else if(shouldShowRequestPermissionRationale) {
            LuxToast.showShortRes(R.string.permissionDeniedToast);
        }
        AppMethodBeat.o(5080);
        return null;
    }

    /**
     * 删除录音文件
     */
    public void deleteRecordFile() {
        // Deletes whatever path the controller reports; with no controller nothing is removed.
        AppMethodBeat.i(5075);
        if (audioController != null) {
            FileUtils.deleteFile(audioController.getRecordFilePath());
        }
        AppMethodBeat.o(5075);
    }

    public final void stopRecording() {
        AppMethodBeat.i(5067);
        if (this.audioController != null) {
            this.audioController.stopRecord();
        }
        AppMethodBeat.o(5067);
    }

    public void handleAction(JSONObject params) {
        AppMethodBeat.i(5064);
        Trace.logWarn("lll geYppRecordData = " + params);
        // Every call creates the controller if needed, even when params are null or the actionType
        // is missing or not one of 1 to 5, cases that then do nothing else.
        if (audioController == null) {
            audioController = new AudioController(activity);
        }

        GetYppRecordDataModel model = params == null ? null : params.toJavaObject(GetYppRecordDataModel.class);
        if (null != model) {
            String actionType = model.actionType;
            if (null != actionType) {
                switch (actionType) {
                    case "1":
                        // 开始录音
                        startRecording();
                        break;
                    case "2":
                        stopRecording();
                        break;
                    // Cancel stops first and then deletes, so actionType 3 removes the file the
                    // stopped recording was written to.
                    case "3":
                        // 取消录音
                        stopRecording();
                        deleteRecordFile();
                        break;
                    case "4":
                        pauseRecording();
                        break;
                    case "5":
                        // 上传语音
                        String path = audioController.getRecordFilePath();
                        Trace.logWarn("lll recordFilePath = " + path);
                        if (!TextUtils.isEmpty(path)) {
                            uploadAudio(path);
                        }
                        break;
                }
            }
        }
        AppMethodBeat.o(5064);
    }

    /**
     * Stops any recording and drops the controller and callback; bridgeContext, event and activity
     * stay set.
     */
    public void release() {
        AppMethodBeat.i(5079);
        if (audioController != null) {
            audioController.stopRecord();
            audioController = null;
        }

        if (resultCallback != null) {
            resultCallback = null;
        }
        AppMethodBeat.o(5079);
    }

    public void setBridgeContext(H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    public void setEvent(H5Event event) {
        this.event = event;
    }

    public final void startRecording() {
        AppMethodBeat.i(5066);
        if (this.audioController != null) {
            // Playback is stopped before a recording is started.
            if (this.audioController.isPlaying()) {
                this.audioController.stopPlaying();
            }
            // 录音需要用户授权
            if(activity != null && !activity.isFinishing()) {
                YppPermission.INSTANCE.requestRecordAudioDetailed(activity, "h5", (aBoolean, shouldShowRequestPermissionRationale) -> onPermissionResult(aBoolean, shouldShowRequestPermissionRationale));
            }
        }
        AppMethodBeat.o(5066);
    }

    public final void pauseRecording() {
        AppMethodBeat.i(5073);
        if (audioController != null) {
            audioController.pauseRecord();
        }
        AppMethodBeat.o(5073);
    }

    @SuppressLint("CheckResult")
    public void uploadAudio(String path) {
        AppMethodBeat.i(5076);
        // The upload runs on the io scheduler and its results arrive on the main thread, where the
        // toasts and the bridge reply are issued.
        YppUploadManager.uploadFileByBusinessDefault("bxUser", path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadResultSubscriber() {
                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result) {
                        AppMethodBeat.i(5058);
                        // A null result counts as a failure; otherwise the page receives a JSON
                        // object with key and url, and resultCallback gets the same two values.
                        if (result == null) {
                            LuxToast.showShort("音频上传失败");
                            AppMethodBeat.o(5058);
                            return;
                        }
                        LuxToast.showShort("音频上传成功");
                        JSONObject json = new JSONObject();
                        json.put("key", result.fileKey);
                        json.put("url", result.url);
                        if (bridgeContext != null && event != null) {
                            bridgeContext.sendBridgeResult(event, json);
                        }
                        if (resultCallback != null) {
                            resultCallback.invoke(result.fileKey, result.url);
                        }
                        AppMethodBeat.o(5058);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult failureResult) {
                        AppMethodBeat.i(5059);
                        LuxToast.showShort("音频上传失败");
                        AppMethodBeat.o(5059);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(5056);
                        LuxToast.showShort("音频上传失败");
                        AppMethodBeat.o(5056);
                    }
                });
        AppMethodBeat.o(5076);
    }


}
