/*
 * Shares a ShareModel to WeChat through the open SDK, choosing the message kind from wechatType:
 * 102 sends an image, 101 a webpage and 103 a mini program. share validates the model, creates the
 * API handle and hands off to shareByType. Downloading, decoding and building thumbnails run
 * through TaskUtils.runAsync, and the disposable from each of those calls is kept in one
 * CompositeDisposable. Successful paths end in sendRequest, which passes a SendMessageToWX.Req to
 * the shared wxApi, while failures go to the optional errorCallback. The component observes the
 * activity lifecycle, and on destroy it disposes pending tasks and detaches wxApi.
 */
package com.velvatra.android.share.wechat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velvatra.debugservice.DebugService;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.common.ShareComponent;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.share.share.utils.TaskUtils;
import com.velvatra.share.share.utils.TencentUtils;
import com.velvatra.share.share.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Registered under the name wechatFriends, which is the same tag every error from this class
 * carries.
 */
@ShareComponent(name = "wechatFriends")
public class WechatShareComponent implements IShareStrategy, LifecycleObserver {

    /**
     * Replaced on each share call, and null until share gets past checkArgs; sendRequest and
     * onDestroy both read it.
     */
    public IWXAPI wxApi;
    /**
     * May be null; every report site checks it before use, so without a callback errors are
     * dropped silently.
     */
    public IShareWechatErrorCallback errorCallback;
    /**
     * Holds every async task started here so onDestroy can dispose them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public WechatShareComponent(IShareWechatErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * A finishing or destroyed activity returns before anything is registered. The observer is
     * added before the argument check, so even a rejected model stays tied to this activity's
     * lifecycle. When WeChat is not installed, an install tip is shown and a message reported
     * instead of sharing.
     */
    @Override
    public void share(@NotNull FragmentActivity activity, @Nullable ShareModel shareModel) {
        // 这里的生命周期与activity的相同
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.getLifecycle().addObserver(this);
        if (!checkArgs(shareModel)) {
            return;
        }
        // Must be assigned before any send path runs, because sendRequest dereferences it without
        // a null check.
        wxApi = WechatUtils.createApi();
        if (!wxApi.isWXAppInstalled()) {
            Utils.showInstallTip("wechatFriends");
            reportMessage("检测到您手机未安装微信，暂不能分享。");
        } else {
            shareByType(activity, shareModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
        // do nothing
    }

    /**
     * Rejects a null model, and for type 101 an empty url; every other type needs nothing beyond a
     * non-null model here.
     */
    public final boolean checkArgs(ShareModel shareModel) {
        if (shareModel == null) {
            if (errorCallback != null) {
                errorCallback.onError("wechatFriends",
                        "checkArgs fail, ShareModel should not be null");
            }
            return false;
        }
        // 101: webpage share, which requires a url
        if (shareModel.wechatType == 101 && TextUtils.isEmpty(shareModel.url)) {
            if (errorCallback != null) {
                errorCallback.onError("wechatFriends",
                        "checkArgs fail, ShareModel.url should not be null");
            }
            return false;
        }
        return true;
    }

    /**
     * Forwards the message under the wechatFriends tag, or drops it when no callback is set.
     */
    public final void reportMessage(String message) {
        if (errorCallback != null) {
            errorCallback.onError("wechatFriends", message);
        }
    }

    /**
     * Type 102 takes the image path. Every other type first loads a thumbnail asynchronously and
     * only then lets sendByType choose the message, so an unknown type is rejected after the
     * thumbnail work.
     */
    public final void shareByType(FragmentActivity activity, ShareModel shareModel) {
        if (shareModel == null) {
            return;
        }
        if (shareModel.wechatType == 102) {
            shareImage(shareModel);
        } else {
            disposables.add(TaskUtils.runAsync(() -> loadThumbData(shareModel, activity),
                    (thumbData) -> sendByType(shareModel, thumbData), this::reportThumbError));
        }
    }

    /**
     * A local file path wins over imgUrl. With only imgUrl the image is downloaded and the file
     * fed back into shareImageFile. With neither, "imgUrl is null" is reported.
     */
    public final void shareImage(ShareModel shareModel) {
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            shareImageFile(new File(shareModel.imgFilePath));
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) {
            disposables.add(TaskUtils.runAsync(() -> {
                        return Utils.downloadFile(shareModel.imgUrl);
                    }, (file) -> onImageFileLoaded(file), this::reportImageError
            ));
        } else {
            reportMessage("imgUrl is null");
        }
    }

    /**
     * A null or missing file returns with no error report. The bitmap is decoded before the task
     * starts; the task wraps it in a WXImageObject, builds PNG thumbnail bytes from a scaled copy,
     * and passes the message to sendImageMessage.
     */
    public final void shareImageFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // FIXME 需要删除原始图片?会不会有风险？
        disposables.add(TaskUtils.runAsync(() -> {
                    WXImageObject wxImg = new WXImageObject(bitmap);
                    WXMediaMessage wechatMessage = new WXMediaMessage();
                    wechatMessage.mediaObject = wxImg;
                    Bitmap scaledBitmap = Utils.scaleBitmap(bitmap, bitmap.getWidth(),
                            bitmap.getHeight());
                    wechatMessage.thumbData = Utils.bitmapToPngBytes(scaledBitmap, true);
                    // Recycled only after the image object and the thumbnail have both been built
                    // from it.
                    bitmap.recycle();
                    return wechatMessage;
                }, (wechatMsgOb) -> sendImageMessage(wechatMsgOb),
                this::reportSendError));
    }

    /**
     * Downloads the icon and decodes it scaled, requesting fixed-size decoding for type 103. A
     * failed download or decode falls back to loadDefaultThumb. A decoded bitmap becomes a square
     * thumbnail for 101 or a fixed-size image for 103. Any other type, or an empty path, yields
     * null, which sendByType then reports. For example, type 103 with an unreachable icon ends in
     * the mini program default resource.
     */
    private byte[] loadThumbData(ShareModel shareModel, FragmentActivity activity) {
        File file = Utils.downloadFile(shareModel.icon);
        byte[] thumbData = null;
        if (file != null && file.exists()) {
            String filePath = file.getPath();
            if (!TextUtils.isEmpty(filePath)) {
                boolean isFixedImage = shareModel.wechatType == 103;
                Bitmap bitmap =
                        TencentUtils.decodeScaledFile(filePath, isFixedImage);
                if (bitmap == null) {
                    thumbData = loadDefaultThumb(activity, shareModel);
                } else if (shareModel.wechatType == 101) {
                    thumbData = TencentUtils.toSquareThumbnail(bitmap);
                } else if (shareModel.wechatType == 103) {
                    thumbData = TencentUtils.toFixedSizeImage(bitmap);
                }
            }
        } else {
            thumbData = loadDefaultThumb(activity, shareModel);
        }
        return thumbData;
    }

    /**
     * A null thumbnail stops the send with a report. Otherwise 101 sends a webpage and 103 a mini
     * program, and any other type is reported as not found.
     */
    private Unit sendByType(ShareModel shareModel, byte[] thumbData) {
        if (thumbData == null) {
            if (errorCallback != null) {
                reportMessage(
                        "checkArgs fail, thumbData should not be null or exceed 128kb");
            }
            return null;
        }
        switch (shareModel.wechatType) {
            case 101:
                sendWebpage(shareModel, thumbData);
                break;
            case 103:
                sendMiniProgram(shareModel, thumbData);
                break;
            default:
                if (errorCallback != null) {
                    reportMessage("not found wechatType!");
                }
                break;
        }
        return null;
    }

    /**
     * Null title and description become empty strings. The transaction is built from the prefix
     * webpage, which sets it apart from the img and miniweapp requests. All three send paths use
     * scene 0.
     */
    public final void sendWebpage(ShareModel shareModel, byte[] thumbData) {
        WXMediaMessage.IMediaObject mediaObject = buildWebpageObject(shareModel);
        WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
        mediaMessage.title = Utils.nullToEmpty(shareModel.title);
        mediaMessage.description = Utils.nullToEmpty(shareModel.desc);
        mediaMessage.thumbData = thumbData;
        SendMessageToWX.Req message = new SendMessageToWX.Req();
        message.transaction = TencentUtils.appendTimestamp("webpage");
        message.message = mediaMessage;
        message.scene = 0;
        sendRequest(message);
    }

    /**
     * Carries only the url, which checkArgs has already required to be non-empty for type 101.
     */
    public final WXMediaMessage.IMediaObject buildWebpageObject(ShareModel shareModel) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareModel.url;
        return webpageObject;
    }

    /**
     * Uses miniAppTitle when set, otherwise the plain title, or an empty string if that is null
     * too.
     */
    public final void sendMiniProgram(ShareModel shareModel, byte[] thumbData) {
        WXMediaMessage.IMediaObject mediaObject = buildMiniProgramObject(shareModel);
        WXMediaMessage mediaMessage = new WXMediaMessage(mediaObject);
        if (!TextUtils.isEmpty(shareModel.miniAppTitle)) {
            mediaMessage.title = shareModel.miniAppTitle;
        } else {
            mediaMessage.title = Utils.nullToEmpty(shareModel.title);
        }
        mediaMessage.description = Utils.nullToEmpty(shareModel.desc);
        mediaMessage.thumbData = thumbData;
        SendMessageToWX.Req message = new SendMessageToWX.Req();
        message.transaction = TencentUtils.appendTimestamp("miniweapp");
        message.message = mediaMessage;
        message.scene = 0;
        sendRequest(message);
    }

    /**
     * The type is 2 in dev or test environments and 0 in production; if none of these checks
     * holds, the object's default is kept. The user name comes from the model when set, otherwise
     * from the share service. The url and path are copied unchecked, since checkArgs requires a
     * url only for type 101.
     */
    public final WXMediaMessage.IMediaObject buildMiniProgramObject(ShareModel shareModel) {
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = shareModel.url;
        if (DebugService.getInstance().isDevEnv() || DebugService.getInstance().isTestEnvironment()) {
            miniProgramObject.miniprogramType = 2;
        } else if (DebugService.getInstance().isProd()) {
            miniProgramObject.miniprogramType = 0;
        }
        if (!TextUtils.isEmpty(shareModel.miniAppUserName)) {
            miniProgramObject.userName = shareModel.miniAppUserName;
        } else {
            miniProgramObject.userName = YppShareService.getService().getMiniProgramUserName();
        }
        miniProgramObject.path = shareModel.miniProgramPath;
        return miniProgramObject;
    }

    /**
     * Only 101 and 103 have default resources. A resource id of 0 or less, or any other type,
     * returns null. The resource is redrawn onto a new RGB_565 bitmap of the same size before PNG
     * encoding, so the output has no alpha channel.
     */
    public final byte[] loadDefaultThumb(FragmentActivity activity, ShareModel shareModel) {
        if (shareModel == null) {
            return null;
        }
        int resId = 0;
        if (shareModel.wechatType == 101) {
            resId = YppShareService.getService().getWebpageThumbRes();
            if (resId > 0) {
                Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                        resId);
                Bitmap thumb2 = Bitmap
                        .createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(thumb2);
                canvas.drawBitmap(thumb, 0, 0, new Paint());
                byte[] thumbData = Utils.bitmapToPngBytes(thumb2,
                        true);
                return thumbData;
            }
        } else if (shareModel.wechatType == 103) {
            resId = YppShareService.getService().getMiniProgramThumbRes();
            if (resId > 0) {
                Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
                        resId);
                Bitmap thumb2 = Bitmap
                        .createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(thumb2);
                canvas.drawBitmap(thumb, 0, 0, new Paint());
                byte[] thumbData = Utils.bitmapToPngBytes(thumb2, true);
                return thumbData;
            }
        }
        return null;
    }


    /**
     * Any exception from sendReq is caught and reported as a detached API instead of being
     * rethrown.
     */
    public final void sendRequest(SendMessageToWX.Req message) {
        try {
            wxApi.sendReq(message);
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.onError("wechatFriends",
                        "wxapi is detached");
            }
        }
    }

    /**
     * Failure handler for the thumbnail task. The throwable's message may be null and is forwarded
     * as it is.
     */
    private Unit reportThumbError(Throwable throwable) {
        if (errorCallback != null) {
            reportMessage(throwable.getMessage());
        }
        return null;
    }

    /**
     * Sends a downloaded image down the local-file path, so downloaded and local images share one
     * send route.
     */
    private Unit onImageFileLoaded(File file) {
        shareImageFile(file);
        return null;
    }

    private Unit reportImageError(Throwable throwable) {
        if (errorCallback != null) {
            errorCallback.onError("wechatFriends",
                    throwable.getMessage());
        }
        return null;
    }

    /**
     * A null message is ignored; otherwise it is wrapped in a request whose transaction uses the
     * img prefix.
     */
    private Unit sendImageMessage(WXMediaMessage wechatMessage) {
        if (wechatMessage != null) {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = TencentUtils.appendTimestamp("img");
            req.message = wechatMessage;
            req.scene = 0;
            sendRequest(req);
        }
        return null;
    }

    /**
     * Failure handler for building the image message, reporting the throwable's message directly.
     */
    private Unit reportSendError(Throwable throwable) {
        if (errorCallback != null) {
            errorCallback.onError("wechatFriends",
                    throwable.getMessage());
        }
        return null;
    }


    /**
     * Runs on the observed activity's ON_DESTROY. Disposing the composite disposes every task it
     * holds before wxApi is detached.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        if (wxApi != null) {
            wxApi.detach();
        }
    }
}
