/*
 * Shares content to the WeChat timeline scene. share checks that the activity is alive, observes
 * its lifecycle, validates the model, creates wxApi through WechatUtils and stops with an install
 * tip if WeChat is missing; dispatchShare then branches on wechatTimelineType. Type 105 sends an
 * image from a local path, or from imgUrl after a background download. Type 104 builds a thumbnail
 * off the main thread and then sends a webpage. Background tasks go into disposables and
 * sendRequest reads wxApi, and onDestroy releases both when the activity is destroyed.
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
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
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

@ShareComponent(name = "wechatMoment")
public class WechatTimelineShareComponent implements IShareStrategy, LifecycleObserver {

    /**
     * Holds the background tasks started here so that onDestroy can dispose them together and
     * their callbacks stop once the activity is gone.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Assigned in share only after validation passes; sendRequest and onDestroy read it, so any
     * send depends on share having set it first.
     */
    public IWXAPI wxApi;
    public IShareWechatErrorCallback errorCallback;

    /**
     * The callback may be null, and each error path checks it before use.
     */
    public WechatTimelineShareComponent(IShareWechatErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void share(@NotNull FragmentActivity activity, @Nullable ShareModel shareModel) {
        // A finishing or destroyed activity returns before any observer is added or any task is
        // started.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Observing the lifecycle lets onDestroy dispose the pending tasks and detach the API when
        // this activity is destroyed.
        activity.getLifecycle().addObserver(this);
        if (!validateModel(shareModel)) {
            return;
        }
        // A new API instance is created and registered on each share call, and it replaces the
        // previous value of wxApi.
        wxApi = WechatUtils.createApi();
        if (!wxApi.isWXAppInstalled()) {
            Utils.showInstallTip("wechatFriends");
            if (errorCallback != null) {
                errorCallback.onError("wechatMoment", "检测到您手机未安装微信，暂不能分享。");
            }
            return;
        }
        dispatchShare(activity, shareModel);
    }

    /**
     * 本地校验massage
     */
    public final boolean validateModel(ShareModel model) {
        if (model == null) {
            if (errorCallback != null) {
                errorCallback.onError("wechatMoment", "checkArgs fail, ShareModel should not be null");
            }
            return false;
        }
        // Only the webpage type (104) needs a url here; image inputs are checked later in
        // shareImage, and any other type passes this check.
        if (model.wechatTimelineType == 104 && TextUtils.isEmpty(model.url)) {
            if (errorCallback != null) {
                errorCallback.onError("wechatMoment", "checkArgs fail, ShareModel.url should not be null");
            }
            return false;
        }
        return true;
    }

    /**
     * 获取默认分享Logo，如果没有，返回空
     */
    @Nullable
    public final byte[] buildDefaultThumbnail(FragmentActivity activity, ShareModel model) {
        if (model == null) {
            return null;
        }
        // Picks the logo by wechatType rather than wechatTimelineType: 101 uses the primary logo
        // and any other value uses the alternate one. A resource id of 0 or less means no logo is
        // configured, so the method returns null.
        if (model.wechatType == 101) {
            int shareLogoRes = YppShareService.getService().getShareLogoRes();
            if (shareLogoRes > 0) {
                Bitmap src = BitmapFactory.decodeResource(activity.getResources(), shareLogoRes);
                // Redraws the decoded logo onto an RGB_565 bitmap of the same size before PNG
                // encoding, which drops its alpha channel.
                Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(src, 0, 0, new Paint());
                return Utils.bitmapToPngBytes(bitmap, true);
            }
        } else {
            int shareLogoRes = YppShareService.getService().getAlternateShareLogoRes();
            if (shareLogoRes > 0) {
                Bitmap src = BitmapFactory.decodeResource(activity.getResources(), shareLogoRes);
                Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(src, 0, 0, new Paint());
                return Utils.bitmapToPngBytes(bitmap, true);
            }
        }
        return null;
    }

    /**
     * 根据type分享
     *
     * @param shareModel shareModel
     */
    public final void dispatchShare(FragmentActivity activity, ShareModel shareModel) {
        // Any type other than 105 or 104 does nothing and reports no error.
        if (shareModel.wechatTimelineType == 105) {
            shareImage(shareModel);
        } else if (shareModel.wechatTimelineType == 104) {
            shareWebpage(activity, shareModel);
        }
    }

    /**
     * 分享文件
     *
     * @param shareModel shareModel
     */
    public final void shareImage(ShareModel shareModel) {
        // A local file path takes priority over imgUrl, and only when both are empty is an error
        // reported.
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            shareImageFile(shareModel.imgFilePath);
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) {
            disposables.add(
                    TaskUtils.runAsync(() -> {
                        // 获取缓存的图片文件，如果没有，回一个空串
                        File file = Utils.downloadFile(shareModel.imgUrl);
                        if (file != null && file.exists()) {
                            // 从disk中寻获图片
                            return file.getAbsolutePath();
                        }
                        return "";
                    }, this::onImageFileReady, this::onImgUrlError)
            );
        } else {
            if (errorCallback != null) {
                errorCallback.onError("wechatMoment", "imgUrl is null");
            }
        }
    }

    /**
     * 分享webpage
     *
     * @param shareModel shareModel
     */
    public final void shareWebpage(FragmentActivity activity, ShareModel shareModel) {
        // buildThumbnail runs in the background and passes its bytes to sendWebpage; if it throws,
        // onThumbError reports the exception instead.
        disposables.add(TaskUtils.runAsync(
                () -> buildThumbnail(shareModel, activity),
                thumb -> sendWebpage(shareModel, thumb),
                this::onThumbError)
        );
    }

    /**
     * 下载缩略图
     *
     * @param shareModel shareModel
     * @return thumb bytes
     */
    private byte[] buildThumbnail(ShareModel shareModel, FragmentActivity activity) {
        // Fallback order: the icon is decoded and scaled into a square thumbnail; if decoding
        // fails or no file exists, the default logo is used. That logo can itself be null, and
        // sendWebpage then reports the error.
        File file = Utils.downloadFile(shareModel.icon);
        if (file != null && file.exists()) {
            // 缓冲图片存在，去创建缩略图,失败，用默认图片
            Bitmap thumbBitmap = TencentUtils.decodeScaledFile(file.getPath(), false);
            // 有可能Bitmap创建错了
            return thumbBitmap == null ? buildDefaultThumbnail(activity, shareModel) : TencentUtils.toSquareThumbnail(thumbBitmap);
        } else {
            // 缩略图文件不存在
            return buildDefaultThumbnail(activity, shareModel);
        }
    }

    /**
     * 分享Image
     *
     * @param message wxMessage
     */
    private Unit sendImage(WXMediaMessage message) {
        // The transaction id is "img" plus a timestamp, so each request gets its own id. Returning
        // null satisfies the Unit return type of the callback.
        SendMessageToWX.Req resp = new SendMessageToWX.Req();
        resp.transaction = TencentUtils.appendTimestamp("img");
        resp.message = message;
        resp.scene = SendMessageToWX.Req.WXSceneTimeline;
        sendRequest(resp);
        return null;
    }

    /**
     * 分享Webpage
     */
    private Unit sendWebpage(ShareModel shareModel, byte[] thumbData) {
        // thumbData is null only when both the icon and the default logo are unavailable.
        if (thumbData != null) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareModel.url;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = Utils.nullToEmpty(shareModel.title);
            msg.description = shareModel.desc == null ? "" : shareModel.desc;
            msg.thumbData = thumbData;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = TencentUtils.appendTimestamp("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            sendRequest(req);
        } else {
            if (errorCallback != null) {
                errorCallback.onError("wechatMoment", "checkArgs fail, thumbData should not be null or exceed 128kb");
            }
        }
        return null;
    }

    public final void shareImageFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            disposables.add(
                    TaskUtils.runAsync(() -> {
                                // Runs in the background. The full bitmap becomes the image
                                // payload, and a scaled copy is encoded as the PNG thumbnail.
                                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                WXImageObject imageObject = new WXImageObject(bitmap);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imageObject;
                                msg.thumbData = Utils.bitmapToPngBytes(
                                        Utils.scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()),
                                        true);
                                // Recycling comes only after both the image object and the
                                // thumbnail have been built from the bitmap.
                                bitmap.recycle();
                                return msg;
                            }, this::sendImage,
                            this::onImageError)
            );
        }
    }

    /**
     * 请求
     *
     * @param request request
     */
    public final void sendRequest(SendMessageToWX.Req request) {
        try {
            // If wxApi is null, the NullPointerException is caught here too, and every exception
            // gets the same fixed message.
            wxApi.sendReq(request);
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.onError("wechatMoment", "wxapi is detached");
            }
        }
    }


    /**
     * Forwards the throwable's message, which may be null. The other two error handlers below do
     * the same.
     */
    private Unit onImageError(Throwable throwable) {
        if (errorCallback != null) {
            errorCallback.onError("wechatMoment", throwable.getMessage());
        }
        return null;
    }

    /**
     * Second stage of the imgUrl path: the path of the downloaded file goes back into
     * shareImageFile.
     */
    private Unit onImageFileReady(String filePath) {
        shareImageFile(filePath);
        return null;
    }

    private Unit onImgUrlError(Throwable throwable) {
        if (errorCallback != null) {
            errorCallback.onError("wechatMoment", throwable.getMessage());
        }
        return null;
    }

    private Unit onThumbError(Throwable throwable) {
        if (errorCallback != null) {
            errorCallback.onError("wechatMoment", throwable.getMessage());
        }
        return null;
    }

    /**
     * Does nothing; this strategy handles no activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {

    }

    /**
     * Runs when the observed activity is destroyed. Disposing cancels pending tasks so their
     * callbacks don't fire, and detach releases the API.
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
