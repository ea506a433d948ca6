/*
 * Builds media entries, each tagged as picture or video through picType, either from raw URLs or
 * from a CategoryModel. The static factories fill fields directly through the private no-argument
 * constructor. The public constructors set picType only when the relevant URL is non-empty, so an
 * entry can also end up with no type.
 */
package com.bx.repository.model.gaigai.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PicUrlModel implements Serializable {
    private static final String PICTURE = "picture";
    private static final String VIDEO = "video";
    public String picUrl;
    public String videoUrl;
    public String picType;
    public boolean isLongImage;
    public String downloadUrl;

    private PicUrlModel() {
    }

    /**
     * 初始化图片对象数据，地址非空时类型为图片
     *
     * @param data 图片地址
     */
    public PicUrlModel(String data) {
        // A null or empty data leaves picType null, so isPicture and isVideo both return false.
        this.picUrl = data;
        if (!TextUtils.isEmpty(data)) {
            picType = PICTURE;
        }
    }

    public PicUrlModel(String imgUrl, String videoUrl) {
        this.picUrl = imgUrl;
        this.videoUrl = videoUrl;
        // picType becomes VIDEO only when videoUrl is non-empty; otherwise it stays null even if
        // imgUrl is set.
        if (!TextUtils.isEmpty(videoUrl)) {
            picType = VIDEO;
        }
    }

    /**
     * A null argument yields a model with every field unset. Otherwise a non-empty video wins and
     * videoImg becomes picUrl; without a video, the first image from getAptitudeImage is used.
     */
    public static PicUrlModel newInstance(CategoryModel catalogItemBean) {
        PicUrlModel model = new PicUrlModel();
        if (catalogItemBean != null) {
            if (!TextUtils.isEmpty(catalogItemBean.video)) {
                model.picType = VIDEO;
                model.picUrl = catalogItemBean.videoImg;
                model.videoUrl = catalogItemBean.video;
            } else {
                model.picType = PICTURE;
                model.picUrl = catalogItemBean.getAptitudeImage();
                model.videoUrl = "";
            }
        }
        return model;
    }

    /**
     * Returns null for null input. Otherwise the video entry comes first, then one unfiltered
     * picture entry per imgUrls element in order: a video plus two images gives three entries,
     * with the video at index 0.
     */
    public static ArrayList<PicUrlModel> getPicUrls(CategoryModel catalogItemBean) {
        if (catalogItemBean == null) {
            return null;
        }
        ArrayList<PicUrlModel> retList = new ArrayList<PicUrlModel>();
        if (!TextUtils.isEmpty(catalogItemBean.video)) {
            PicUrlModel model = new PicUrlModel();
            model.picType = VIDEO;
            model.picUrl = catalogItemBean.videoImg;
            model.videoUrl = catalogItemBean.video;
            retList.add(model);
        }
        if (catalogItemBean.imgUrls != null && catalogItemBean.imgUrls.size() > 0) {
            PicUrlModel model;
            for (int i = 0; i < catalogItemBean.imgUrls.size(); i++) {
                model = new PicUrlModel();
                model.picType = PICTURE;
                model.picUrl = catalogItemBean.imgUrls.get(i);
                model.videoUrl = "";
                retList.add(model);
            }
        }
        return retList;
    }

    public boolean isPicture() {
        return TextUtils.equals(picType, PICTURE);
    }

    public boolean isVideo() {
        return TextUtils.equals(picType, VIDEO);
    }


}
