/*
 * Lets a page pick one image and get back its uploaded URL. On openImageMemos, handleEvent stores
 * the bridge context and event, then requests storage permission. If permission is granted, it
 * opens a single-image album picker that also offers the camera. The picked path goes to
 * uploadToQiniu, which uploads on an IO thread and reports on the main thread. The URL goes back
 * as a uploadImgCallback JavaScript call when the event params held uploadImage, and otherwise as
 * the bridge result of the stored event. onInitialize also sends an OK activity result with
 * request code 101 down the same upload path.
 */
package com.ixrovio.h5container.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.toastview.SnackBarUtil;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.permission.YppPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 图片等能力
 */
public class XxqMediaPlugin extends H5SimplePlugin {

    /**
     * The result listener accepts only this request code with RESULT_OK; any other result is
     * ignored.
     */
    private static final int REQUEST_CODE_CHOOSE = 101;

    private static final String KEY_UPLOAD_IMAGE = "uploadImage";

    /**
     * These three fields reflect the latest handleEvent. Each new event overwrites them, so an
     * upload that finishes after a newer event replies to that newer event, in its format.
     */
    private H5BridgeContext mBridgeContext;
    private H5Event mH5Event;
    /**
     * True when the event params contain uploadImage. It selects the JavaScript-callback reply
     * over the bridge result.
     */
    private boolean isOld = false;
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 356, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35751);
        filter.addEvent("openImageMemos");
        filter.addEvent("openAudioMemos");
        AppMethodBeat.o(35751);
    }

    @Override
    public void onInitialize(final H5Context h5Context) {
        if (PatchDispatcher.dispatch(new Object[]{h5Context}, this, false, 356, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35753);
        super.onInitialize(h5Context);
        // Reads the chosen path from the extra_result_selection_path extra. An empty or missing
        // path stops at the check in uploadToQiniu.
        h5Context.addResultListener((requestCode, resultCode, data) -> {
            if (PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 356, 7).isSupported) {
                return;
            }
            AppMethodBeat.i(35761);
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
                String path = data.getStringExtra("extra_result_selection_path");
                uploadToQiniu(path);
            }
            AppMethodBeat.o(35761);
        });
        AppMethodBeat.o(35753);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 356, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35754);
        mBridgeContext = bridgeContext;
        mH5Event = event;
        // This is set for every registered action, before the action check. Null params count as
        // the bridge-result format.
        isOld = event.getParams() != null &&event.getParams().containsKey(KEY_UPLOAD_IMAGE);
        if (TextUtils.equals("openImageMemos", event.action)) {
            // 打开相册选择
            Activity activity = bridgeContext.getContext();
            showImagePermission(activity);
        }
        AppMethodBeat.o(35754);
    }

    private void showImagePermission(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 356, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(35756);
        // Any exception from the permission request is swallowed, and the page then gets no reply.
        try {
            YppPermission.INSTANCE.requestStorageDefault(activity, "xxqNormal", new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    AppMethodBeat.i(35739);
                    Unit unit = onPermissionResult(aBoolean);
                    AppMethodBeat.o(35739);
                    return unit;
                }

                // Runs when the permission callback fires. On denial nothing is opened and the
                // page gets no reply.
                public Unit onPermissionResult(Boolean result) {
                    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{result}, this, false, 354, 0);
                    if (patchResult.isSupported) {
                        return (Unit) patchResult.result;
                    }
                    AppMethodBeat.i(35737);
                    if (result) {
                        LuxAlbumConfig config = new LuxAlbumConfig.Builder()
                                .setShowUseCamera(true)
                                .build();
                        config.original = true;
                        LuxAlbumManager.pickSingleImage(activity, config)
                                .subscribe(new AsyncCallback.Callback<AlbumItem>() {
                                    // onFinish and onError are empty, so a cancelled or failed
                                    // pick sends nothing back to the page.
                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onResult(AlbumItem result) {
                                        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 353, 0).isSupported) {
                                            return;
                                        }
                                        AppMethodBeat.i(35734);
                                        // A picked item takes the same upload route as an activity
                                        // result.
                                        uploadToQiniu(result.getPath());
                                        AppMethodBeat.o(35734);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                    }
                                });
                    }
                    AppMethodBeat.o(35737);
                    return null;
                }
            });
        } catch (Exception e) {
        }

        AppMethodBeat.o(35756);
    }

    private void uploadToQiniu(String localUrl) {
        if (PatchDispatcher.dispatch(new Object[]{localUrl}, this, false, 356, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(35758);
        // A null or empty path ends here. The early return still calls the matching
        // AppMethodBeat.o so the i/o pair stays balanced.
        if (TextUtils.isEmpty(localUrl)) {
            AppMethodBeat.o(35758);
            return;
        }
        // 上传到七牛云
        YppUploadManager.uploadFileDefault("bxUser", localUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadResultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 355, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(35742);
                        // This handler and onSingleFileUploadFailure show the same snackbar, and
                        // neither replies to the page.
                        SnackBarUtil.showUrgent("上传图片失败");
                        AppMethodBeat.o(35742);
                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 355, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(35744);
                        // A success without a URL sends nothing to the page.
                        if (uploadResult != null && uploadResult.url != null) {
                            if (isOld) {
                                sendToWeb(uploadResult.url);
                            } else {
                                sendBridgeResult(uploadResult.url);
                            }
                        }
                        AppMethodBeat.o(35744);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 355, 2).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(35746);
                        SnackBarUtil.showUrgent("上传图片失败");
                        AppMethodBeat.o(35746);
                    }
                });
        AppMethodBeat.o(35758);

    }

    /**
     * Replies to the stored event with a JSON object holding the URL under "key"; for an uploaded
     * URL u the page receives {"key": u}.
     */
    private void sendBridgeResult(String key) {
        if (PatchDispatcher.dispatch(new Object[]{key}, this, false, 356, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(35759);
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mBridgeContext.sendBridgeResult(mH5Event, object);
        AppMethodBeat.o(35759);
    }

    /**
     * For pages that sent uploadImage, calls uploadImgCallback with a JSON string such as
     * {"idCardImg": u} instead of answering the event.
     */
    private void sendToWeb(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 356, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(35760);
        JSONObject object = new JSONObject();
        try {
            object.put("idCardImg", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mBridgeContext.invokenJsFunction("uploadImgCallback", object.toString());
        AppMethodBeat.o(35760);
    }
}
