/*
 * Collects the album screen's display, selection and crop settings in a Builder, then copies them
 * into a serializable LuxAlbumConfig. The Builder sets its defaults when it is created, including
 * two colors resolved from resources. build then copies every Builder field into a new config.
 * Several fields change name on the way, so the private constructor is the reference for which
 * setting lands where. Only six options have setters; the other Builder fields are public and are
 * assigned directly before build.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.utils.LuxResourcesKt;

import java.io.Serializable;
import java.util.ArrayList;

public class LuxAlbumConfig implements Serializable {
    public boolean isShowGif;
    public boolean isUseCamera;
    public float cropRatio;
    public boolean isCrop;
    public boolean isRotate;
    public boolean isCountable;
    public Interceptor interceptor;
    public PageDispatcher pageDispatcher;
    public boolean isShowCropBtn;
    public ArrayList<AlbumItem> data;
    public boolean edit;
    public boolean original;
    public int themeColor;
    public Drawable sendBtnDrawable;
    public Drawable checkDrawable;
    public int sendBtnHeight;
    public int checkNumColor;
    public ColorStateList nextStepColor;
    public String nextStepString;
    public SquareRatioCropBorderType squareRatioCropBorderType;
    public AnimType animType;
    public Bitmap shadowBitmap;
    public Boolean canMoveMask;
    public String cropTips;
    public float maxScale;
    public boolean isPreview;

    /**
     * Copies field by field with these renamings: showUseCamera becomes isUseCamera, useCropUI
     * becomes isCrop, canRotate becomes isRotate, markerEnable becomes isCountable,
     * showThumbnailFrame becomes isShowCropBtn, hideFullScreen becomes original,
     * rightButtonBackground becomes sendBtnDrawable, markerHeight becomes sendBtnHeight, and
     * preview becomes isPreview. Object fields such as data, interceptor and the drawables are
     * shared by reference, so adding to the Builder's list after build also changes the config's
     * list.
     */
    private LuxAlbumConfig(Builder builder) {
        AppMethodBeat.i(3016);
        this.isShowGif = builder.showGif;
        this.isUseCamera = builder.showUseCamera;
        this.cropRatio = builder.cropRatio;
        this.isCrop = builder.useCropUI;
        this.isRotate = builder.canRotate;
        this.isCountable = builder.markerEnable;
        this.interceptor = builder.interceptor;
        this.pageDispatcher = builder.pageDispatcher;
        this.isShowCropBtn = builder.showThumbnailFrame;
        this.data = builder.data;
        this.edit = builder.edit;
        this.original = builder.hideFullScreen;
        this.themeColor = builder.themeColor;
        this.sendBtnDrawable = builder.rightButtonBackground;
        this.checkDrawable = builder.checkDrawable;
        this.sendBtnHeight = builder.markerHeight;
        this.checkNumColor = builder.checkNumColor;
        this.nextStepColor = builder.nextStepColor;
        this.nextStepString = builder.nextStepString;
        this.squareRatioCropBorderType = builder.squareRatioCropBorderType;
        this.animType = builder.animType;
        this.shadowBitmap = builder.shadowBitmap;
        this.canMoveMask = builder.canMoveMask;
        this.cropTips = builder.cropTips;
        this.maxScale = builder.maxScale;
        this.isPreview = builder.preview;
        AppMethodBeat.o(3016);
    }

    public static class Builder {
        public boolean showGif;
        public float cropRatio;
        public boolean useCropUI;
        public Interceptor interceptor;
        public PageDispatcher pageDispatcher;
        public ArrayList<AlbumItem> data;
        public Bitmap shadowBitmap;
        public boolean showUseCamera;
        public boolean canRotate;
        public boolean markerEnable;
        public boolean showThumbnailFrame;
        public boolean edit;
        public boolean hideFullScreen;
        public int themeColor;
        public Drawable rightButtonBackground;
        public Drawable checkDrawable;
        public int markerHeight;
        public int checkNumColor;
        public ColorStateList nextStepColor;
        public String nextStepString;
        public SquareRatioCropBorderType squareRatioCropBorderType;
        public AnimType animType;
        public Boolean canMoveMask;
        public String cropTips;
        public float maxScale;
        public boolean preview;

        /**
         * Fields not set here keep Java's defaults. showGif, useCropUI and preview start false,
         * cropRatio starts at 0, and interceptor, pageDispatcher, data and shadowBitmap start
         * null. The theme and check-number colors are read from resources here, when the Builder
         * is created, not at build time.
         */
        public Builder() {
            AppMethodBeat.i(2991);
            this.showUseCamera = true;
            this.canRotate = false;
            this.markerEnable = false;
            this.showThumbnailFrame = true;
            this.edit = false;
            this.hideFullScreen = false;
            this.themeColor = LuxResourcesKt.getColor(R.color.theme_color);
            this.rightButtonBackground = null;
            this.checkDrawable = null;
            this.markerHeight = 0;
            this.checkNumColor = LuxResourcesKt.getColor(R.color.check_num_color);
            this.nextStepColor = null;
            this.nextStepString = null;
            this.squareRatioCropBorderType = SquareRatioCropBorderType.SQUARE;
            this.animType = AnimType.DEFAULT;
            // canMoveMask is a boxed Boolean. If a caller assigns null to the public field, null
            // is carried into the config unchanged.
            this.canMoveMask = Boolean.TRUE;
            this.cropTips = "";
            this.maxScale = 30.0f;
            AppMethodBeat.o(2991);
        }

        /**
         * Each call creates a new config from the Builder's current values, so one Builder can
         * produce several configs. Those configs share the same data list and other object fields.
         */
        public LuxAlbumConfig build() {
            AppMethodBeat.i(3000);
            LuxAlbumConfig luxAlbumConfig = new LuxAlbumConfig(this);
            AppMethodBeat.o(3000);
            return luxAlbumConfig;
        }

        public Builder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public Builder setShowUseCamera(boolean showUseCamera) {
            this.showUseCamera = showUseCamera;
            return this;
        }

        public Builder setCanRotate(boolean canRotate) {
            this.canRotate = canRotate;
            return this;
        }

        /**
         * The ratio is stored as given, with no range check. If this setter is never called, the
         * ratio stays at 0.
         */
        public Builder setCropRatio(float cropRatio) {
            this.cropRatio = cropRatio;
            return this;
        }

        /**
         * preview is copied into the config as isPreview.
         */
        public Builder setIsPreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        /**
         * useCropUI is copied into the config as isCrop.
         */
        public Builder setUseCropUI(boolean useCropUI) {
            this.useCropUI = useCropUI;
            return this;
        }
    }
}
