/*
 * Builds and sends WeChat share requests for images, music, web pages and mini programs, using
 * pictures downloaded from the bean's URLs. MyAsyncTask downloads and scales a picture on a worker
 * thread into its thumbnail field. Back on the main thread, it hands the bean, that bitmap and the
 * still-live activity to dispatchShare, which picks a share method by share type. The music, web
 * page and mini program methods encode a thumbnail through createThumbnail or
 * createMiniProgramThumbnail, and every share method posts a SendMessageToWX.Req through the api
 * field. The thumbnail helpers recycle the bitmaps they receive, so a bitmap can be encoded only
 * once.
 */
package com.velvatra.share.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.share.model.ShareBean;
import com.velvatra.share.model.ShareTypeEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class WechatShareCollection {

    /**
     * WeChat SDK handle used by each share method's sendReq call and by handleIntent; only
     * handleIntent checks it for null.
     */
    private IWXAPI api;

    /**
     * Runs the share in two phases: doInBackground downloads on a worker thread, and onPostExecute
     * sends on the main thread. activityRef and shareCollection must be set before execute, since
     * shareWithActivity dereferences both.
     */
    class MyAsyncTask extends AsyncTask<ShareBean, Integer, ShareBean> {
        /**
         * Held weakly so a pending download does not keep a finished activity alive; a cleared
         * reference means nothing is sent.
         */
        private WeakReference<Activity> activityRef;
        /**
         * Written by fetchThumbnail on the worker thread and read by shareWithActivity afterwards.
         * It keeps its earlier value, null at first, when the download fails.
         */
        private Bitmap thumbnail;
        WechatShareCollection shareCollection;

        @Override
        public ShareBean doInBackground(ShareBean... params) {
            AppMethodBeat.i(11929);
            ShareBean shareBean = fetchThumbnail(params);
            AppMethodBeat.o(11929);
            return shareBean;
        }

        @Override
        public void onPostExecute(ShareBean shareBean) {
            AppMethodBeat.i(11928);
            shareWithActivity(shareBean);
            AppMethodBeat.o(11928);
        }

        public ShareBean fetchThumbnail(ShareBean... params) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{params}, this, false, 10021, 0);
            if (patchResult.isSupported) {
                return (ShareBean) patchResult.result;
            }
            Bitmap bitmap;
            AppMethodBeat.i(11926);
            // Only the first bean is used; any further arguments to execute are ignored.
            ShareBean shareBean = params[0];
            try {
                // Source and size depend on share type: mini programs use the cover scaled to
                // 360x360, images use the full-size image URL, and every other type uses the icon
                // scaled to 120x120. Scaling is to fixed dimensions, so a 720x480 cover becomes a
                // stretched 360x360.
                if (shareBean.getShareType() == ShareTypeEnum.MINI_PROGRAM) {
                    URL imgUrl = new URL(shareBean.getShareCover());
                    // try-with-resources closes the stream even when decoding throws; decodeStream
                    // returns null for data it cannot decode, which the null checks below cover.
                    try (InputStream in = imgUrl.openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 360, 360, true);
                    }
                } else if (shareBean.getShareType() == ShareTypeEnum.IMAGE) {
                    URL imgUrl = new URL(shareBean.getShareImageUrl());
                    try (InputStream in = imgUrl.openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    URL imgUrl = new URL(shareBean.getShareIcon());

                    try (InputStream in = imgUrl.openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    }
                }
                // Reached only when no IOException occurred, so a malformed URL or a read error
                // leaves thumbnail unchanged while the share still goes ahead.
                this.thumbnail = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(11926);
            return shareBean;
        }

        public void shareWithActivity(ShareBean shareBean) {
            if (PatchDispatcher.dispatch(new Object[]{shareBean}, this, false, 10021, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(11927);
            // If the activity was collected during the download, nothing is sent.
            Activity activity = activityRef.get();
            if (activity != null) {
                shareCollection.dispatchShare(shareBean, thumbnail, activity);
            }
            AppMethodBeat.o(11927);
        }
    }

    private void shareImage(ShareBean shareBean, Bitmap bitmap) {
        if (PatchDispatcher.dispatch(new Object[]{shareBean, bitmap}, this, false, 10022, 3).isSupported) {
            return;
        }
        // The bitmap goes in whole as the image payload and no thumbData is set, unlike the other
        // share types.
        AppMethodBeat.i(11934);
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage smsg = new WXMediaMessage();
        smsg.mediaObject = imgObj;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = smsg;
        // A share-to-platform value of 0 selects the chat session and any other value selects the
        // timeline; the music and web page methods apply the same rule.
        if (shareBean.getShareToPlatForm() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
        AppMethodBeat.o(11934);
    }

    private void shareMusic(ShareBean shareBean, Bitmap bitmap) {
        if (PatchDispatcher.dispatch(new Object[]{shareBean, bitmap}, this, false, 10022, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(11935);
        //初始化WXMusicObject和WXMediaMessage对象
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = shareBean.getAudioUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = shareBean.getShareTitle();
        msg.description = shareBean.getShareDescription();

        //设置缩略图
        msg.thumbData = createThumbnail(bitmap);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        if (shareBean.getShareToPlatForm() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用api接口，发送数据到微信
        api.sendReq(req);
        AppMethodBeat.o(11935);
    }

    private void shareWebpage(ShareBean shareBean, Bitmap bitmap) {
        if (PatchDispatcher.dispatch(new Object[]{shareBean, bitmap}, this, false, 10022, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(11936);
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = shareBean.getShareWebPageUrl();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.mediaObject = webpage;
        msg.title = shareBean.getShareTitle();
        msg.description = shareBean.getShareDescription();
        //设置缩略图
        msg.thumbData = createThumbnail(bitmap);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (shareBean.getShareToPlatForm() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用api接口，发送数据到微信
        api.sendReq(req);
        AppMethodBeat.o(11936);
    }

    /**
     * 不支持分享到朋友圈
     */
    private void shareMiniProgram(ShareBean shareBean, Bitmap bitmap) {
        if (PatchDispatcher.dispatch(new Object[]{shareBean, bitmap}, this, false, 10022, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(11937);
        //支持兼容版本的小程序
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        //兼容低版本的网页链接
        miniProgram.webpageUrl = shareBean.getShareWebPageUrl();
        // Dev and test environments send the preview build and production sends the release build.
        // If none of these checks holds, miniprogramType keeps the SDK object's default.
        if (DebugService.getInstance().isDevEnv() || DebugService.getInstance().isTestEnvironment()) {
            //体验版
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        } else if (DebugService.getInstance().isProd()) {
            //正式版
            miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        }
        //小程序原始 id
        miniProgram.userName = shareBean.getMiniProgramUserName();
        //小程序页面路径
        miniProgram.path = shareBean.getMiniProgramPath();
        //小程序新对象
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = shareBean.getShareTitle();
        message.description = shareBean.getShareDescription();
        // The 360x360 cover from fetchThumbnail is re-encoded here as a 360x288 image, and the
        // cover bitmap is recycled in the process.
        message.thumbData = createMiniProgramThumbnail(bitmap);
        //小程序新参数
        SendMessageToWX.Req s = new SendMessageToWX.Req();
        s.transaction = buildTransaction("miniProgram");
        s.message = message;
        //目前只支持会话
        s.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(s);
        AppMethodBeat.o(11937);
    }

    /**
     * 创建普通分享使用的Icon
     */
    private byte[] createThumbnail(Bitmap bitmap) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bitmap}, this, false, 10022, 7);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(11938);
        // A null or already recycled bitmap yields null thumbData, so the message is sent without
        // a thumbnail.
        if (bitmap == null || bitmap.isRecycled()) {
            AppMethodBeat.o(11938);
            return null;
        }
        int maxSize = 120;
        int outWidth;
        int outHeight;
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();
        // The longer side is fitted to 120 and the shorter one scaled in proportion with integer
        // division. For example, 400x200 gives 120x60, drawn at left 0, top 30 on a 120x120
        // canvas; a square image falls to the else branch and fills the canvas.
        if (inWidth > inHeight) {
            outWidth = maxSize;
            outHeight = (inHeight * maxSize) / inWidth;
        } else {
            outHeight = maxSize;
            outWidth = (inWidth * maxSize) / inHeight;
        }

        Bitmap thumbBmp = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumbBmp);
        int left = (maxSize - outWidth) / 2;
        int top = (maxSize - outHeight) / 2;
        int right = left + outWidth;
        int bottom = top + outHeight;

        Rect srcR = new Rect(0, 0, inWidth, inHeight);
        Rect dstR = new Rect(left, top, right, bottom);

        // RGB_565 has no alpha channel, so this white fill shows as the border around a non-square
        // image.
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(bitmap, srcR, dstR, null);
        // The source bitmap is recycled here, so callers must not reuse it after this call; in
        // MyAsyncTask the thumbnail field then refers to a recycled bitmap.
        bitmap.recycle();

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        thumbBmp.recycle();
        byte[] result = output.toByteArray();

        // If closing the stream throws, the encoded bytes are discarded and null is returned.
        try {
            output.close();
        } catch (Exception e) {
            AppMethodBeat.o(11938);
            return null;
        }
        AppMethodBeat.o(11938);
        return result;
    }

    /**
     * 创建小程序用的分享图
     */
    private byte[] createMiniProgramThumbnail(Bitmap bitmap) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bitmap}, this, false, 10022, 8);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(11939);
        if (bitmap == null || bitmap.isRecycled()) {
            AppMethodBeat.o(11939);
            return null;
        } else {
            int maxWidth = 360;
            int maxHeight = 288;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Taking the larger ratio fills the whole 360x288 frame and crops the overflow around
            // the center. A 360x360 cover has ratios 1.0 and 0.8, so scale is 1.0 and top is
            // (288-360)/2 = -36, which cuts 36 pixels from the top and the bottom.
            float scale = Math.max((float) maxWidth / width, (float) maxHeight / height);
            float scaledWidth = scale * width;
            float scaledHeight = scale * height;
            float left = (maxWidth - scaledWidth) / 2;
            float top = (float) (maxHeight - scaledHeight) / 2;
            RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
            Bitmap thumbBmp = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(thumbBmp);
            canvas.drawColor(0xFFFFFFFF);
            // A null source rect draws the entire bitmap into targetRect.
            canvas.drawBitmap(bitmap, null, targetRect, null);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // The JPEG is aimed at 128 KiB, 131072 bytes; compressToLimit also recycles thumbBmp.
            byte[] result = compressToLimit(thumbBmp, 128 * 1024);
            AppMethodBeat.o(11939);
            return result;
        }
    }

    private static boolean isEmptyBitmap(Bitmap src) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{src}, null, true, 10022, 9);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(11940);
        boolean empty = src == null || src.getWidth() == 0 || src.getHeight() == 0;
        AppMethodBeat.o(11940);
        return empty;
    }

    /**
     * 压缩至指定大小
     *
     * @param byteSize bytes 字节
     */
    private byte[] compressToLimit(Bitmap bitmap, long byteSize) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{bitmap, new Long(byteSize)}, this, false, 10022, 10);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(11941);
        // An empty bitmap or a non-positive limit returns a zero-length array instead of null, and
        // the bitmap is not recycled in that case.
        if (isEmptyBitmap(bitmap) || byteSize <= 0) {
            byte[] bytes = new byte[0];
            AppMethodBeat.o(11941);
            return bytes;
        }

        //二分法，查找最佳压缩质量
        int low = 0;
        int high = 100;
        int guess;
        int deta = 0;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality 100 is tried first; if it fits, those bytes are used and no search runs.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes;
        //直接符合条件
        if (baos.size() <= byteSize) {
            bytes = baos.toByteArray();
        } else {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
            //最低质量仍超出大小：分辨率过大
            if (baos.size() >= byteSize) {
                bytes = baos.toByteArray();
            } else {
                // Binary search on quality from 0 to 100. For example, a guess of 50 that comes
                // out too large sets high to 49, and one that fits sets low to 51; a size exactly
                // equal to byteSize stops early, and deta keeps the last quality tried.
                while (low < high) {
                    guess = (low + high) / 2;
                    deta = guess;
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, guess, baos);
                    long size = baos.size();
                    if (size == byteSize) {
                        break;
                    } else if (size > byteSize) {
                        high = guess - 1;
                    } else {
                        low = guess + 1;
                    }
                }
                // 最后一次尝试超出大小时，改用上限质量重新压缩
                if (high == deta - 1) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, high, baos);
                }
                bytes = baos.toByteArray();
            }
        }
        // The input bitmap is recycled on every path that reaches this point.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // As in createThumbnail, a failed close returns null instead of the encoded bytes.
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(11941);
            return null;
        }
        AppMethodBeat.o(11941);
        return bytes;
    }

    public WechatShareCollection handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{intent, eventHandler}, this, false, 10022, 11);
        if (patchResult.isSupported) {
            return (WechatShareCollection) patchResult.result;
        }
        AppMethodBeat.i(11942);
        // Without an api handle the intent is dropped; the method returns this either way, so
        // calls can be chained.
        if (api != null) {
            api.handleIntent(intent, eventHandler);
        }
        AppMethodBeat.o(11942);
        return this;
    }

    private String buildTransaction(String type) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{type}, this, false, 10022, 12);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(11943);
        // The ternary reads as type == null ? millis : type + millis. So "img" becomes "img"
        // followed by the current millisecond count, and null becomes the count alone; two
        // requests of one type in the same millisecond get the same string.
        String transaction = (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
        AppMethodBeat.o(11943);
        return transaction;
    }

    private void dispatchShare(ShareBean shareBean, Bitmap bitmap, Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{shareBean, bitmap, activity}, this, false, 10022, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(11944);
        // activity is only checked for null here and not used otherwise; a share type without a
        // case below sends nothing.
        if (activity != null) {
            switch (shareBean.getShareType()) {
                case IMAGE:
                    shareImage(shareBean, bitmap);
                    break;
                case MUSIC:
                    shareMusic(shareBean, bitmap);
                    break;
                case WEBPAGE:
                    shareWebpage(shareBean, bitmap);
                    break;
                case MINI_PROGRAM:
                    shareMiniProgram(shareBean, bitmap);
                    break;
            }
        }
        AppMethodBeat.o(11944);
    }
}
