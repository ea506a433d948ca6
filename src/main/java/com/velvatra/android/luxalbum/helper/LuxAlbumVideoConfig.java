/*
 * Carries the video picker options that pickVideoWithFragment copies into its SelectionCreator: a
 * camera switch, a trim switch and four durations in seconds. Builder holds the defaults and
 * chained setters, and build() copies its fields through Builder's static getters into a new
 * config. Because the fields are primitives, later Builder changes do not affect a config already
 * built, and Serializable lets a config be stored in an Intent or Bundle.
 */
package com.velvatra.android.luxalbum.helper;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * Fields are public and not final, so a built config can still be changed before it is passed to
 * the picker.
 */
public class LuxAlbumVideoConfig implements Serializable {
    public boolean isUseCamera;//是否使用拍摄
    public boolean enableCropVideo;//是否支持剪切视频
    public int selectMinDuration;//能选的最短视频时间(秒数)
    public int cropMinDuration;//能剪的最短视频时间(秒数)
    public int cropMaxDuration;//能剪的最长视频时间(秒数)
    public int selectMaxDuration;//能选的最长视频时间(秒数)

    /**
     * Private, so Builder.build() is the only way to create one. Each field is read through the
     * matching static Builder getter.
     */
    private LuxAlbumVideoConfig(Builder builder) {
        AppMethodBeat.i(3072);
        isUseCamera = Builder.getUseCamera(builder);
        enableCropVideo = Builder.getEnableCropVideo(builder);
        selectMinDuration = Builder.getSelectMinDuration(builder);
        cropMinDuration = Builder.getCropMinDuration(builder);
        cropMaxDuration = Builder.getCropMaxDuration(builder);
        selectMaxDuration = Builder.getSelectMaxDuration(builder);
        AppMethodBeat.o(3072);
    }

    /**
     * Defaults turn both the camera and trimming on, and set both the select range and the crop
     * range to 10 to 600 seconds (10 * 60). Each setter stores its value as given and returns this
     * for chaining.
     */
    public static class Builder {
        public boolean useCamera = true;
        public boolean enableCropVideo = true;
        public int selectMinDuration = 10;
        public int selectMaxDuration = 10 * 60;//最长10分钟
        public int cropMinDuration = 10;
        public int cropMaxDuration = 10 * 60;//最长10分钟

        /**
         * Static getters take the builder explicitly and are what the private config constructor
         * reads from.
         */
        public static boolean getUseCamera(Builder builder) {
            return builder.useCamera;
        }

        public static boolean getEnableCropVideo(Builder builder) {
            return builder.enableCropVideo;
        }

        public static int getSelectMinDuration(Builder builder) {
            return builder.selectMinDuration;
        }

        public static int getCropMinDuration(Builder builder) {
            return builder.cropMinDuration;
        }

        public static int getCropMaxDuration(Builder builder) {
            return builder.cropMaxDuration;
        }

        public static int getSelectMaxDuration(Builder builder) {
            return builder.selectMaxDuration;
        }

        public Builder setUseCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /**
         * 设置是否支持剪切视频
         */
        public Builder setEnableCropVideo(boolean enableVideo) {
            this.enableCropVideo = enableVideo;
            return this;
        }

        /**
         * 展示能选择的最长视频时长(秒)
         */
        public Builder setSelectMaxDuration(int maxDuration) {
            this.selectMaxDuration = maxDuration;
            return this;
        }

        /**
         * 展示能选择的最短视频时长(秒)
         */
        public Builder setSelectMinDuration(int minDuration) {
            this.selectMinDuration = minDuration;
            return this;
        }

        /**
         * 展示能剪切的最短视频时长(秒)
         */
        public Builder setCropMinDuration(int minDuration) {
            this.cropMinDuration = minDuration;
            return this;
        }

        /**
         * 展示能剪切的最长视频时长(秒)
         */
        public Builder setCropMaxDuration(int maxDuration) {
            this.cropMaxDuration = maxDuration;
            return this;
        }

        /**
         * Can be called more than once. Each call returns a separate config holding the builder's
         * values at that moment.
         */
        public LuxAlbumVideoConfig build() {
            AppMethodBeat.i(3066);
            LuxAlbumVideoConfig config = new LuxAlbumVideoConfig(this);
            AppMethodBeat.o(3066);
            return config;
        }
    }
}
