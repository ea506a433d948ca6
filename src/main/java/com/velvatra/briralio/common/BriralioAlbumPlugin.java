/*
 * Exposes two photo-album actions to script. open turns script options into a picker
 * configuration, shows the picker on the UI thread and resolves with an array of {imagePath}
 * objects. saveToAlbum also runs on the UI thread: it asks for write-storage permission, then
 * copies each existing local file listed in "infos" into the system gallery as an image or a
 * video. Both reject at once when the context does not unwrap to a live Activity.
 */
package com.velvatra.briralio.common;

import android.app.Activity;
import android.text.TextUtils;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.android.amumu.cache2.album.AlbumUtils;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.permission.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * 相册插件
 */
@DoricPlugin(name = "album")
public class BriralioAlbumPlugin extends DoricJavaPlugin {
    public BriralioAlbumPlugin(DoricContext briralioContext) {
        super(briralioContext);
    }

    /**
     * 保存到相册
     */
    @DoricMethod
    public void saveToAlbum(final JSObject obj, final DoricPromise promise) {
        final Activity activity = YPPBriralioUtility.unwrap(getBriralioContext().getContext());
        if (activity == null || activity.isFinishing()) {
            promise.reject();
            return;
        }

        // Permission checking and saving run on the UI thread of the unwrapped Activity.
        activity.runOnUiThread(() -> checkPermissionAndSave(activity,obj,promise));
    }

    /**
     * 打开相册
     */
    @DoricMethod
    public void open(JSObject obj, final DoricPromise promise) {

        // Three script keys are negatives and are inverted below: "hideCamera", "hideRotate" and
        // "skipCropImageReview" each turn off the matching picker feature when true.
        final JSValue needGif = obj.getProperty("needGif");
        final JSValue maxPickCount = obj.getProperty("maxPickCount");
        final JSValue cropRatio = obj.getProperty("aspectRatio");
        final JSValue useCamera = obj.getProperty("hideCamera");
        final JSValue rotate = obj.getProperty("hideRotate");
        final JSValue crop = obj.getProperty("skipCropImageReview");
        final Activity activity = YPPBriralioUtility.unwrap(getBriralioContext().getContext());
        // Unlike saveToAlbum, this also rejects when the Activity is already destroyed.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            promise.reject();
            return;
        }

        activity.runOnUiThread(() -> {
            openAlbumPicker(needGif,crop,cropRatio,rotate,useCamera,activity,maxPickCount,promise);
        });


    }

    /**
     * 打开相册
     * @param needGif GIF图
     * @param crop 裁减
     * @param cropRatio 裁减比例
     * @param rotate 旋转
     * @param useCamera 相机
     * @param activity 上下文
     * @param maxPickCount 最多选取多少
     * @param promise resolve
     */
    private void openAlbumPicker(JSValue needGif, JSValue crop, JSValue cropRatio, JSValue rotate, JSValue useCamera, Activity activity, JSValue maxPickCount, DoricPromise promise) {

        LuxAlbumConfig.Builder builder = new LuxAlbumConfig.Builder();
        builder.setShowGif(YPPBriralioUtility.asBoolean(needGif, false));
        // The crop UI stays on unless skipCropImageReview is true, because the default false is
        // inverted to true.
        builder.setUseCropUI(!YPPBriralioUtility.asBoolean(crop, false));
        builder.setCropRatio(YPPBriralioUtility.asFloat(cropRatio, 0));
        // The default false for hideRotate keeps rotation enabled.
        builder.setCanRotate(!YPPBriralioUtility.asBoolean(rotate, false));
        // The default for hideCamera is true, so the camera entry is hidden unless the script
        // passes hideCamera: false.
        builder.setShowUseCamera(!YPPBriralioUtility.asBoolean(useCamera, true));

        LuxAlbumConfig albumConfig = builder.build();

        // Picks at most maxPickCount images and falls back to 1 when the key is missing.
        LuxAlbumManager.pickImages(activity, YPPBriralioUtility.asInt(maxPickCount, 1), albumConfig).subscribe(new AsyncCallback.Callback<List<AlbumItem>>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(Throwable e) {
                // Any picker error rejects with an empty value, so the script cannot see the
                // cause.
                promise.reject(new JavaValue());
            }

            @Override
            public void onResult(List<AlbumItem> list) {
                List<JSONObject> list1 = new ArrayList<>();
                // Null items and items with an empty file path are dropped, so the array can be
                // shorter than the selection, and an empty selection resolves with []. Example:
                // picking two images where one has no path resolves [{"imagePath":"..."}].
                if (!ListUtils.isEmpty(list)) {
                    for (AlbumItem albumItem : list) {
                        if (albumItem != null && !TextUtils.isEmpty(albumItem.filePath)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("imagePath", albumItem.filePath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            list1.add(jsonObject);
                        }
                    }

                }

                JSONArray jsonArray = new JSONArray(list1);
                promise.resolve(new JavaValue(jsonArray));
            }
        });

    }

    /**
     * 校验权限
     *
     * @param activity 上下文
     * @param obj      参数
     * @param promise  回调
     */
    private void checkPermissionAndSave(final Activity activity,final JSObject obj, final DoricPromise promise) {
        // If permission is granted, the gallery save runs; if it is denied, the promise is
        // rejected.
        Permissions.INSTANCE.requestWriteStorageWithReject(activity, () -> saveMediaAfterPermission(activity,obj,promise), promise::reject);
    }

    /**
     * 权限后保存
     *
     * @param activity 上下文
     * @param obj      参数
     * @param promise  回调
     */
    private void saveMediaAfterPermission(final Activity activity, final JSObject obj, final DoricPromise promise) {
        saveMediaToGrally(activity,obj,promise);
    }

    /**
     * 保存到系统相册
     *
     * @param activity 上下文
     * @param obj      参数
     * @param promise  回调
     */
    private void saveMediaToGrally(final Activity activity, final JSObject obj, final DoricPromise promise) {
        final JSValue infos = obj.getProperty("infos");

        // "infos" must be a script array, otherwise the whole request is rejected.
        if (!infos.isArray()) {
            promise.reject();
            return;
        }

        JSValue[] array = infos.asArray().toArray();
        for (JSValue value : array) {
            final JSObject jsObject = value.asObject();
            final JSValue jsPath = jsObject.getProperty("path");
            final JSValue jsType = jsObject.getProperty("type");
            // Entries without a string path or a numeric type, and entries whose file does not
            // exist, are skipped without affecting the result.
            if (!jsPath.isString() || !jsType.isNumber()) {
                continue;
            }
            int type = jsType.asNumber().toInt();
            File mediaFile = new File(jsPath.toString());
            if (!mediaFile.exists()) {
                continue;
            }

            // Type 1 is saved as an image and type 2 as a video; any other number is ignored.
            if (type == 1) {
                AlbumUtils.saveImageFromActivity(activity, mediaFile);
            } else if (type == 2) {
                AlbumUtils.saveVideoFromActivity(activity, mediaFile);
            }
        }

        // The success toast and the resolve follow the loop however many entries were saved,
        // including none.
        LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.doriccommon_save_success));
        promise.resolve();
    }


}
