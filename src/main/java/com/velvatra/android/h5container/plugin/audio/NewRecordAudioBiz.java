/*
 * Runs a web page's audio recording commands against an AudioController. handleAction lazily
 * creates the controller, parses the command and dispatches to start, finish, restart, pause
 * toggle or upload. Starting first asks for record permission. Uploading sends the controller's
 * current file to a storage bucket chosen by bucketType. The URL goes back through the bridge
 * context and event when both are set, and through resultCallback when set. destroy stops and
 * drops the controller and clears the callback, so a later handleAction starts over with a new
 * controller.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.ImageGalleryUtils;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.h5container.R;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.base.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public class NewRecordAudioBiz {

    /**
     * Null until the first handleAction, and again after destroy.
     */
    public AudioController audioController;
    public Activity activity;
    /**
     * Public and set from outside; together with h5Event it decides whether an upload reply goes
     * to the page.
     */
    public H5BridgeContext bridgeContext;
    public H5Event h5Event;
    /**
     * Read only at upload time, through getBucketName.
     */
    public int bucketType;
    /**
     * Called with an empty first argument and the uploaded URL on success.
     */
    public Function2<? super String, ? super String, Unit> resultCallback;

    public NewRecordAudioBiz(Activity activity) {
        this.activity = activity;
    }

    public void setBucketType(int bucketType) {
        this.bucketType = bucketType;
    }

    public final void togglePauseRecording() {
        AppMethodBeat.i(3923);
        AudioController audioController = this.audioController;
        if (audioController != null) {
            audioController.togglePause();
        }
        AppMethodBeat.o(3923);
    }

    /**
     * Deletes whatever file path the controller currently reports; callers stop recording first,
     * as the restart action does.
     */
    public void deleteRecordFile() {
        AppMethodBeat.i(3926);
        AudioController audioController = this.audioController;
        if (audioController != null) {
            ImageGalleryUtils.deleteFile(audioController.getFilePath());
        }
        AppMethodBeat.o(3926);
    }

    public final void finishRecording() {
        AppMethodBeat.i(3921);
        AudioController audioController = this.audioController;
        if (audioController != null) {
            audioController.stop();
        }
        AppMethodBeat.o(3921);
    }

    public void setResultCallback(@NotNull Function2<? super String, ? super String, Unit> resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Maps the bucket type to the upload business name; unknown types fall back to "bxUser".
     */
    public static String getBucketName(int type) {
        String bucketName;
        // Example: type 0 gives "bxContent", type 6 gives "yuerContent", and type 1 matches none
        // of 2 to 6, so it lands on "bxUser".
        if (type != 0) {
            if (type == 2) {
                bucketName = "xxqContent";
            } else if (type == 3) {
                bucketName = "xxqUser";
            } else if (type == 4) {
                bucketName = "xxqLive";
            } else if (type == 5) {
                bucketName = "yuerUser";
            } else if (type != 6) {
                bucketName = "bxUser";
            } else {
                bucketName = "yuerContent";
            }
        } else {
            bucketName = "bxContent";
        }
        return bucketName;
    }

    @SuppressLint({"CheckResult"})
    public void uploadAudio(String filePath) {
        AppMethodBeat.i(3928);
        // The returned subscription is not kept, so the upload can't be cancelled from here, even
        // by destroy.
        YppUploadManager.uploadFileByBusinessDefault(getBucketName(this.bucketType), filePath).compose(RxSchedulers.ioToMain()).subscribeWith(new UploadResultSubscriber() {
            @Override // com.velvatra.fileupload.UploadResultSubscriber
            public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                AppMethodBeat.i(3903);
                JSONObject result = new JSONObject();
                result.put("url", uploadResult.url);
                // Both bridge fields must be set for the page to get a reply; resultCallback is
                // notified independently.
                if (NewRecordAudioBiz.this.bridgeContext != null && NewRecordAudioBiz.this.h5Event != null) {
                    NewRecordAudioBiz.this.bridgeContext.sendBridgeResult(NewRecordAudioBiz.this.h5Event, result);
                }
                if (NewRecordAudioBiz.this.resultCallback != null) {
                    NewRecordAudioBiz.this.resultCallback.invoke("", uploadResult.url);
                }
                AppMethodBeat.o(3903);
            }

            @Override // com.velvatra.fileupload.UploadResultSubscriber
            public void onError(Throwable error) {
                AppMethodBeat.i(3900);
                LuxToast.showPlainShort("音频上传失败");
                AppMethodBeat.o(3900);
            }

            @Override // com.velvatra.fileupload.UploadResultSubscriber
            public void onSingleFileUploadFailure(UploadResult uploadResult) {
                AppMethodBeat.i(3905);
                LuxToast.showPlainShort("音频上传失败");
                AppMethodBeat.o(3905);
            }
        });
        AppMethodBeat.o(3928);
    }

    public void handleAction(JSONObject params) {
        AppMethodBeat.i(3915);
        // Created lazily here, so the first command of any type, even upload, gets a controller.
        if (this.audioController == null) {
            this.audioController = new AudioController(this.activity);
        }
        // Parses through JsonUtil rather than objectFromData; a null model or missing actionType
        // makes the call do nothing.
        GetYppRecordDataModel getYppRecordDataModel = JsonUtil.fromJson(params.toJSONString(), GetYppRecordDataModel.class);
        if (getYppRecordDataModel != null && getYppRecordDataModel.actionType != null) {
            String actionType = getYppRecordDataModel.actionType;
            char actionIndex = 65535;
            // Switches on the hash first, then confirms with equals. For example, "4" hashes to
            // 52, equals matches, and index 3 calls togglePauseRecording. Any other string keeps
            // 65535 and matches no branch.
            switch (actionType.hashCode()) {
                case 49:
                    if (actionType.equals("1")) {
                        actionIndex = 0;
                        break;
                    }
                    break;
                case 50:
                    if (actionType.equals("2")) {
                        actionIndex = 1;
                        break;
                    }
                    break;
                case 51:
                    if (actionType.equals("3")) {
                        actionIndex = 2;
                        break;
                    }
                    break;
                case 52:
                    if (actionType.equals("4")) {
                        actionIndex = 3;
                        break;
                    }
                    break;
                case 53:
                    if (actionType.equals("5")) {
                        actionIndex = 4;
                        break;
                    }
                    break;
            }
            if (actionIndex == 0) {
                startRecording();
            } else if (actionIndex == 1) {
                finishRecording();
            } else if (actionIndex == 2) {
                // Restart stops and deletes the current file but does not start a new recording; a
                // later start command is needed.
                finishRecording();
                deleteRecordFile();
            } else if (actionIndex == 3) {
                togglePauseRecording();
            } else if (actionIndex == 4) {
                // Uploads only a non-empty path, so nothing happens when the controller has no
                // file yet.
                String filePath = this.audioController.getFilePath();
                if (!TextUtils.isEmpty(filePath)) {
                    uploadAudio(filePath);
                }
            }
        }
        AppMethodBeat.o(3915);
    }

    public final void startRecording() {
        AppMethodBeat.i(3919);
        AudioController audioController = this.audioController;
        if (audioController != null) {
            // An active recording is reset before a new start, so two starts in a row never
            // overlap.
            if (audioController.isRecording()) {
                this.audioController.reset();
            }
            Activity activity = this.activity;
            // A null or finishing activity skips the permission request, and with it the start.
            if (activity != null && !activity.isFinishing()) {
                YppPermission.INSTANCE.requestRecordAudio(this.activity, "h5", new Function1<Boolean, Unit>() {
                    public Unit onPermissionResult(Boolean granted) {
                        AppMethodBeat.i(3891);
                        if (granted.booleanValue()) {
                            // Re-checked because the permission result arrives later and destroy
                            // may have nulled the controller in between.
                            if (NewRecordAudioBiz.this.audioController != null) {
                                NewRecordAudioBiz.this.audioController.start();
                            }
                        } else {
                            LuxToast.showPlainShort(ResourceUtils.getString(R.string.permission_record_audio_denied));
                        }
                        AppMethodBeat.o(3891);
                        // Returning null stands in for Unit; the caller only uses the side
                        // effects.
                        return null;
                    }

                    @Override
                    public Unit invoke(Boolean granted) {
                        AppMethodBeat.i(3893);
                        Unit unit = onPermissionResult(granted);
                        AppMethodBeat.o(3893);
                        return unit;
                    }
                });
            }
        }
        AppMethodBeat.o(3919);
    }

    public void destroy() {
        AppMethodBeat.i(3933);
        AudioController audioController = this.audioController;
        if (audioController != null) {
            audioController.stop();
            // Nulling the controller makes the next handleAction build a fresh one instead of
            // reusing a stopped controller.
            this.audioController = null;
        }
        if (this.resultCallback != null) {
            this.resultCallback = null;
        }
        AppMethodBeat.o(3933);
    }
}
