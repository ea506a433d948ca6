/*
 * Shares a ShareModel to Sina Weibo through the Weibo SDK. It does this either as a webpage card
 * with a thumbnail, built from an icon loaded with Glide, or as a bare image taken from a local
 * file or downloaded from a URL. share must run first: it registers the component as a lifecycle
 * observer, stores the activity and creates weiboApi, and the later share steps and
 * onActivityResult use these fields. Failures are reported through the WeiBoShareCallBack as
 * onShareFailed("sinaWeibo", reason). ON_DESTROY disposes pending downloads and drops the callback
 * and activity.
 */
package com.velvatra.share.share.strategy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.share.share.callback.WeiBoShareCallBack;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.utils.TaskUtils;
import com.velvatra.share.share.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import kotlin.Unit;

/**
 * Most methods first call PatchDispatcher.dispatch with class id 10049 and a per-method index.
 * When isSupported is set, they return early, or return result.result. Every exit path calls
 * AppMethodBeat.o with the same number passed to AppMethodBeat.i.
 */
public class WeiBoShareComponent implements LifecycleObserver,IShareStrategy{

    /**
     * Created anew on each share call and left null until share passes its checks, so
     * onActivityResult guards against null.
     */
    private IWBAPI weiboApi;
    /**
     * Set in share and read by shareImageFile and shareWebpage as the context for shareMessage;
     * onDestroy clears it.
     */
    private FragmentActivity activity;
    /**
     * May be null, and is set to null in onDestroy, so every use is null-checked.
     */
    private WeiBoShareCallBack callBack;
    private CompositeDisposable disposables;

    /**
     * Unlike the other methods, the constructor has no dispatch check. It only prepares the
     * disposable container and stores the callback.
     */
    public WeiBoShareComponent(WeiBoShareCallBack callBack) {
        AppMethodBeat.i(12167);
        disposables = new CompositeDisposable();
        this.callBack = callBack;
        AppMethodBeat.o(12167);
    }

    @Override
    public void share(FragmentActivity activity, ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{activity, shareModel}, this, false, 10049, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(12168);
        // A null, finishing or destroyed activity returns silently, without calling the callback.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppMethodBeat.o(12168);
            return;
        }
        // The observer is registered before argument checking, so onDestroy cleanup runs even when
        // checkArgs rejects the model.
        activity.getLifecycle().addObserver(this);
        this.activity = activity;

        if (!checkArgs(shareModel)) {
            AppMethodBeat.o(12168);
            return;
        }

        //创建微博 SDK 接口实例
        /**
         * 第一个参数，应用上下文
         * app_key 这个参数，应用的 appkey
         * redirecturl 这个参数，授权回调页
         * scope 这个参数，应用申请的的高级权限
         */
        String appKey = YppShareService.getService().getWeiboAppKey();
        // A missing key becomes an empty string so AuthInfo still gets a non-null app key.
        if(appKey == null){
            appKey = "";
        }
        AuthInfo authInfo = new AuthInfo(activity, appKey, "https://www.sina.com.cn/", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog,invitation_write");
        weiboApi = WBAPIFactory.createWBAPI(activity);
        weiboApi.registerApp(activity, authInfo);
        weiboApi.setLoggerEnable(true);

        // Only this branch reaches the SDK share calls; without the Weibo app, the user gets an
        // install tip and the callback gets a failure.
        if(weiboApi.isWBAppInstalled()){
            if (shareModel == null) {
                AppMethodBeat.o(12168);
                return;
            }
            // Type 110 shares a webpage and type 111 shares an image; any other type passes
            // checkArgs but then does nothing and reports nothing.
            if (shareModel.weiboType == 110) {
                loadIconAndShare(activity, shareModel);
            } else if (shareModel.weiboType == 111) {
                shareImageMessage(activity, shareModel);
            }
        }else {
            Utils.showInstallTip("sinaWeibo");
            if(callBack != null){
                callBack.onShareFailed("sinaWeibo",("检测到您手机未安装微博，暂不能分享。"));
            }
        }
        AppMethodBeat.o(12168);
    }

    private void loadIconAndShare(final FragmentActivity fragmentActivity, final ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{fragmentActivity, shareModel}, this, false, 10049, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(12169);
        // Glide.with(fragmentActivity) binds the request to that activity's lifecycle. The bitmap
        // arrives in onResourceReady, and shareWebpage then uses it as the thumbnail.
        Glide.with(fragmentActivity).asBitmap()
                .load(shareModel.icon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (PatchDispatcher.dispatch(new Object[]{bitmap, transition}, this, false, 10048, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(12159);
                        shareWebpage(shareModel, bitmap);
                        AppMethodBeat.o(12159);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (PatchDispatcher.dispatch(new Object[]{errorDrawable}, this, false, 10048, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(12161);
                        super.onLoadFailed(errorDrawable);
                        int defaultRes = YppShareService.getService().getDefaultIconRes();
                        // The fallback is used only for a positive resource id. Zero or negative
                        // means there is no fallback, so the share fails through the callback.
                        if (defaultRes > 0) {
                            Bitmap bitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), defaultRes);
                            shareWebpage(shareModel, bitmap);
                        } else if (callBack != null) {
                            callBack.onShareFailed("sinaWeibo", ("icon load Failed and defaultRes is null !"));
                        }
                        AppMethodBeat.o(12161);
                    }
                });
        AppMethodBeat.o(12169);
    }

    /**
     * 分享图片
     *
     * @param activity   Activity
     * @param shareModel 分享参数
     */
    private void shareImageMessage(FragmentActivity activity, ShareModel shareModel) {
        if (PatchDispatcher.dispatch(new Object[]{activity, shareModel}, this, false, 10049, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(12170);
        // A local file path takes priority over imgUrl; if both are empty, the failure is "imgUrl
        // is null".
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            shareImageFile(shareModel.imgFilePath);
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) {
            // The download is added to disposables so that onDestroy can dispose it. Its result
            // goes to onImageDownloaded and any throwable goes to onImageError.
            disposables.add(
                    TaskUtils.runAsync(
                            () -> resolveImagePath(shareModel),
                            (filePath) -> onImageDownloaded(filePath),
                            (throwable) -> onImageError(throwable)));
        } else {
            if (callBack != null) {
                callBack.onShareFailed("sinaWeibo", ("imgUrl is null"));
            }
        }
        AppMethodBeat.o(12170);
    }

    /**
     * This method is static, so it passes null as the dispatch target.
     */
    private static String resolveImagePath(ShareModel model) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{model}, null, true, 10049, 10);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(12178);
        File file = Utils.downloadFile(model.imgUrl);
        if (file != null && file.exists()) {
            String filePath = file.getAbsolutePath();
            AppMethodBeat.o(12178);
            return filePath;
        }
        AppMethodBeat.o(12178);
        // When there is no file, it returns an empty string instead of throwing, and
        // onImageDownloaded then reports "image download failed".
        return "";
    }

    private Unit onImageDownloaded(String filePath) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{filePath}, this, false, 10049, 9);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(12177);
        if (TextUtils.isEmpty(filePath)) {
            if (callBack != null) {
                callBack.onShareFailed("sinaWeibo", ("image download failed"));
            }
        } else {
            shareImageFile(filePath);
        }
        AppMethodBeat.o(12177);
        // It returns null because the Kotlin Unit result is not used by the caller.
        return null;
    }

    private Unit onImageError(Throwable throwable) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{throwable}, this, false, 10049, 8);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(12176);
        if (callBack != null) {
            // The message may be null if the throwable carries none.
            callBack.onShareFailed("sinaWeibo", throwable.getMessage());
        }
        AppMethodBeat.o(12176);
        return null;
    }

    /**
     * 调用SDK分享图片
     *
     * @param filePath 文件路径
     */
    private void shareImageFile(String filePath) {
        if (PatchDispatcher.dispatch(new Object[]{filePath}, this, false, 10049, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(12171);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        ImageObject imageObject = new ImageObject();
        // The file is decoded into a full Bitmap and handed to ImageObject; no thumbnail or size
        // reduction is applied here.
        imageObject.setImageData(BitmapFactory.decodeFile(filePath));
        weiboMessage.imageObject = imageObject;
        weiboApi.shareMessage(activity, weiboMessage, true);
        AppMethodBeat.o(12171);
    }

    /**
     * 调用SDK分享网页
     *
     * @param shareModel 分享参数
     */
    private void shareWebpage(ShareModel shareModel, Bitmap bitmap) {
        if (PatchDispatcher.dispatch(new Object[]{shareModel, bitmap}, this, false, 10049, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(12172);
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // A random UUID gives each webpage object a distinct identify value per share.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = shareModel.title;
        mediaObject.description = shareModel.desc;

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The thumbnail is JPEG at quality 85. If compression throws, thumbData stays unset
            // and the share still goes ahead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // checkArgs has already required url to be non-empty for type 110, the only path that
        // reaches this method.
        mediaObject.actionUrl = shareModel.url;

        weiboMessage.mediaObject = mediaObject;
        // The third argument is false here but true in shareImageFile.
        weiboApi.shareMessage(activity, weiboMessage, false);
        AppMethodBeat.o(12172);
    }

    /**
     * This runs because share added the component as an observer of the activity lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10049, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(12173);
        // Disposing the container cancels an in-flight image download, so its onImageDownloaded or
        // onImageError callback will not run.
        if(disposables !=null){
            disposables.dispose();
        }

        if (callBack != null) {
            callBack = null;
        }
        // Clearing the activity means a Glide callback that arrives after destroy would pass null
        // to shareMessage.
        activity = null;
        AppMethodBeat.o(12173);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 10049, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(12174);
        // weiboApi is non-null only if share got past checkArgs. After onDestroy, the callback
        // passed here is null.
        if(weiboApi != null){
            weiboApi.doResultIntent(data, callBack);
        }
        AppMethodBeat.o(12174);
    }

    /**
     * 检查必要参数
     *
     * @param shareModel 分享参数
     * @return true or false
     */
    private boolean checkArgs(ShareModel shareModel) {
        // It returns true only for a non-null model, and, for type 110, a non-empty url. Each
        // rejection reports its reason through the callback first.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 10049, 7);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(12175);
        if (shareModel == null) {
            if (callBack != null) {
                callBack.onShareFailed("sinaWeibo", ("checkArgs fail, ShareModel should not be null"));
            }
            AppMethodBeat.o(12175);
            return false;
        }
        // Type 111 is not checked here; a missing image source is reported later by
        // shareImageMessage.
        if (shareModel.weiboType == 110) {
            if (TextUtils.isEmpty(shareModel.url)) {
                if (callBack != null) {
                    callBack.onShareFailed("sinaWeibo", ("checkArgs fail, ShareModel.url should not be null"));
                }
                AppMethodBeat.o(12175);
                return false;
            }
        }
        AppMethodBeat.o(12175);
        return true;
    }
}
