/*
 * Holds every picker option as public fields on one process-wide instance, created lazily through
 * a holder class and returned by getInstance() and createDefault(). createDefault() runs reset()
 * before returning, which restores most fields; enableAutoPlay, toolbarTitle, cropStrokeWidth,
 * watermark, currentAlbum and currentPosition keep earlier values. Query methods combine fields:
 * the animation checks pair animType with the pickerAction recorded at launch, and the media
 * checks require filterEnabled and compare mimeTypes with MimeType sets. Drawable getters build a
 * new instance on each call.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.engine.GlideEngine;
import com.velvatra.android.luxalbum.engine.ImageEngine;
import com.velvatra.android.luxalbum.filter.Filter;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.lux.utils.LuxResourcesKt;

import java.util.List;
import java.util.Set;

/**
 * 选择框的配置
 */
public class SelectionSpec {

    /**
     * reset() sets mode to 0, which matches none of these four values.
     */
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_FOUR = 4;

    /**
     * Both the constructor and reset() read these defaults.
     */
    public static int DEFAULT_PAGE_SIZE = 10;
    public static int DEFAULT_MAX_FILE_SIZE = 600;

    /**
     * reset() replaces this with a new GlideEngine each time, so a custom engine does not survive
     * a new creator.
     */
    public ImageEngine imageEngine;

    public int thumbnailPadding;
    public int thumbnailSpacing;

    /**
     * This is null until SelectionCreator.addInterceptor runs at least once after a reset.
     */
    public List<Interceptor> interceptors;

    /**
     * reset() leaves this null; the SelectionCreator constructor then fills it, and the isXOnly
     * checks read it.
     */
    public Set<MimeType> mimeTypes;

    public SelectStyle selectStyle;

    public boolean showGrid;

    public int spanCount;

    public boolean filterEnabled;

    public boolean cropEnabled;

    public boolean enableOriginal;
    public boolean hideToolbar;
    public boolean previewEnabled;

    public boolean captureEnabled;
    public CaptureStrategy captureStrategy;
    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    public int maxSelectable;

    /**
     * 0 means unset. SelectionCreator.setMaxSelectable refuses to run if either of these is above
     * 0.
     */
    public int maxImageSelectable;
    public int maxVideoSelectable;
    /**
     * Neither this nor currentAlbum is touched by reset(), so both keep their values across
     * sessions.
     */
    public int currentPosition;

    public Bundle defaultBundle;
    public List<Filter> filters;

    public Album currentAlbum;
    public float compressQuality;
    public boolean showCamera;
    public boolean enableZoom;
    public String saveDirectory;
    public int maxFileSize;


    public boolean useCustomCrop;

    public float cropStrokeWidth;

    public PageDispatcher pageDispatcher;
    public AnimType animType;
    /**
     * The launch methods in SelectionCreator overwrite this each time; reset() restores
     * IMAGE_PICKER.
     */
    public PickerAction pickerAction;

    //编辑界面类型
    public EditType editType;
    public Boolean enableAutoPlay;
    public String toolbarTitle;
    public float aspectRatio;
    public int primaryColor;
    public int secondaryColor;
    public ColorStateList textColorList;
    // 展示底部菜单栏
    public boolean showBottomBar;
    public int checkedDrawableResId;
    public String doneText;
    public Bitmap watermark;
    public int startIndex;
    public int pageSize;

    /**
     * The constructor runs once through InstanceHolder; createDefault() then runs reset(), so most
     * values here are replaced straight away. Only enableAutoPlay, toolbarTitle and
     * cropStrokeWidth get their starting value from here alone, and initialized stays false until
     * the first reset().
     */
    private SelectionSpec() {
        AppMethodBeat.i(3324);
        showCamera = true;
        pageSize = DEFAULT_PAGE_SIZE;
        maxFileSize = DEFAULT_MAX_FILE_SIZE;
        primaryColor = LuxResourcesKt.getColor(R.color.picker_primary_color);
        checkedDrawable = null;
        uncheckedDrawable = null;
        checkedDrawableResId = 0;
        secondaryColor = LuxResourcesKt.getColor(R.color.picker_secondary_color);
        textColorList = null;
        doneText = null;
        enableAutoPlay = true;
        toolbarTitle = "";
        cropStrokeWidth = 30f;
        setSelectStyle(SelectStyle.NORMAL);
        setSelectTab(SelectTab.IMAGE);
        setEditType(EditType.ONLY_CROP);
        animType = AnimType.DEFAULT;
        pickerAction = PickerAction.IMAGE_PICKER;
        imageEngine = new GlideEngine();
        setCropBorderType(SquareRatioCropBorderType.SQUARE);
        AppMethodBeat.o(3324);
    }

    /**
     * The JVM initialises this class on first access, exactly once and with thread-safe
     * initialisation, so INSTANCE is built lazily without locking.
     */
    public static final class InstanceHolder {
        public static final SelectionSpec INSTANCE;

        static {
            AppMethodBeat.i(3323);
            INSTANCE = new SelectionSpec();
            AppMethodBeat.o(3323);
        }

        public static SelectionSpec getInstance() {
            return INSTANCE;
        }
    }

    /**
     * This returns the same object on every call, cleared by reset(), so a reference kept from an
     * earlier call sees the cleared fields too.
     */
    public static SelectionSpec createDefault() {
        AppMethodBeat.i(3326);
        SelectionSpec sSelectionSpec = getInstance();
        sSelectionSpec.reset();
        AppMethodBeat.o(3326);
        return sSelectionSpec;
    }

    /**
     * Unlike createDefault(), this leaves the current settings untouched.
     */
    public static SelectionSpec getInstance() {
        AppMethodBeat.i(3325);
        SelectionSpec instance = InstanceHolder.getInstance();
        AppMethodBeat.o(3325);
        return instance;
    }

    public void setSelectTab(SelectTab tab) {

    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public Drawable getUncheckedDrawable() {
        AppMethodBeat.i(3357);
        // If there is no drawable, or it has no constant state to copy from, the result is null.
        if (uncheckedDrawable == null || uncheckedDrawable.getConstantState() == null) {
            AppMethodBeat.o(3357);
            return null;
        }
        // newDrawable() builds a separate instance sharing the constant state, so each checkbox
        // can set its own bounds and state without disturbing others.
        Drawable clone = uncheckedDrawable.getConstantState().newDrawable();
        AppMethodBeat.o(3357);
        return clone;
    }

    public Drawable getCheckedDrawable() {
        AppMethodBeat.i(3355);
        if (checkedDrawable == null || checkedDrawable.getConstantState() == null) {
            AppMethodBeat.o(3355);
            return null;
        }
        Drawable clone = checkedDrawable.getConstantState().newDrawable();
        AppMethodBeat.o(3355);
        return clone;
    }

    public boolean isEditAnimation() {
        // With animType BOTTOM_IN, only one of the edit, picker and preview checks is true at a
        // time, because pickerAction holds one value.
        return animType != null && animType == AnimType.BOTTOM_IN && pickerAction == PickerAction.EDIT;
    }

    public boolean isImagePickerAnimation() {
        return animType != null && animType == AnimType.BOTTOM_IN && pickerAction == PickerAction.IMAGE_PICKER;
    }

    public boolean isCountable() {
        return selectStyle == SelectStyle.COUNTABLE;
    }

    public boolean isGifOnly() {
        AppMethodBeat.i(3339);
        // An exact set comparison, so a set with GIF plus any other type fails; with filterEnabled
        // false, as after reset(), the result is false.
        boolean isGifOnly = filterEnabled && MimeType.ofGif().equals(mimeTypes);
        AppMethodBeat.o(3339);
        return isGifOnly;
    }

    public boolean isGifOnly(Set<MimeType> tempMimeType) {
        AppMethodBeat.i(3344);
        boolean isGifOnly = filterEnabled && MimeType.ofGif().equals(tempMimeType);
        AppMethodBeat.o(3344);
        return isGifOnly;
    }

    public boolean isImageOnly() {
        AppMethodBeat.i(3335);
        // The no-argument form tests against ofImage(), while the overload below uses
        // ofImageIncludeGif(), so a set containing GIF can pass only through the overload.
        boolean isImageOnly = filterEnabled && MimeType.ofImage().containsAll(mimeTypes);
        AppMethodBeat.o(3335);
        return isImageOnly;
    }

    public boolean isImageOnly(Set<MimeType> tempMimeType) {
        AppMethodBeat.i(3341);
        boolean isImageOnly = filterEnabled && MimeType.ofImageIncludeGif().containsAll(tempMimeType);
        AppMethodBeat.o(3341);
        return isImageOnly;
    }

    public boolean isVideoOnly() {
        AppMethodBeat.i(3337);
        // True when every configured type is a video type and filtering is on; filterEnabled
        // false, as after reset(), makes it false.
        boolean isVideoOnly = filterEnabled && MimeType.ofVideo().containsAll(mimeTypes);
        AppMethodBeat.o(3337);
        return isVideoOnly;
    }

    public boolean isVideoOnly(Set<MimeType> tempMimeType) {
        AppMethodBeat.i(3343);
        boolean isVideoOnly = filterEnabled && MimeType.ofVideo().containsAll(tempMimeType);
        AppMethodBeat.o(3343);
        return isVideoOnly;
    }

    public boolean isPreviewAnimation() {
        return animType != null && animType == AnimType.BOTTOM_IN && pickerAction == PickerAction.PREVIEW;
    }

    public void reset() {
        // Restores defaults for the options a creator can set, plus the confirm, mode and
        // check-background fields. It leaves enableAutoPlay, toolbarTitle, cropStrokeWidth,
        // watermark, currentAlbum and currentPosition as they are, and sets initialized to true
        // last.
        AppMethodBeat.i(3328);
        showCamera = true;
        pageDispatcher = null;
        interceptors = null;
        setSelectStyle(SelectStyle.NORMAL);
        setSelectTab(SelectTab.IMAGE);
        mimeTypes = null;
        // This is only a default; the SelectionCreator constructor overwrites it right after
        // createDefault().
        showGrid = true;
        filterEnabled = false;   // 不筛选图片或视频
        maxSelectable = 1;
        maxImageSelectable = 0;
        maxVideoSelectable = 0;
        filters = null;
        captureEnabled = false;
        captureStrategy = null;
        spanCount = 3;
        compressQuality = 0.5f;
        imageEngine = new GlideEngine();
        enableZoom = true;
        useCustomCrop = false;
        defaultBundle = null;
        // The field is written directly, bypassing the clamp in setAspectRatio, so 0 is a possible
        // stored value.
        aspectRatio = 0f;
        hideToolbar = false;
        enableOriginal = false;
        startIndex = 0;
        pageSize = DEFAULT_PAGE_SIZE;
        maxFileSize = DEFAULT_MAX_FILE_SIZE;
        thumbnailPadding = 0;
        thumbnailSpacing = 0;
        saveDirectory = "";
        previewEnabled = false;
        setEditType(EditType.ONLY_CROP);
        animType = AnimType.DEFAULT;
        pickerAction = PickerAction.IMAGE_PICKER;
        cropEnabled = false;
        showBottomBar = true;
        primaryColor = LuxResourcesKt.getColor(R.color.picker_primary_color);
        checkedDrawable = null;
        uncheckedDrawable = null;
        checkedDrawableResId = 0;
        secondaryColor = LuxResourcesKt.getColor(R.color.picker_secondary_color);
        textColorList = null;
        doneText = null;
        setCropBorderType(SquareRatioCropBorderType.SQUARE);
        mode = 0;
        videoMode = false;
        selectAllEnabled = false;
        confirmText = null;
        confirmBackground = null;
        confirmHeight = 0;
        confirmTextColor = null;
        checkBackground = null;
        initialized = true;
        AppMethodBeat.o(3328);
    }

    public void setSelectStyle(SelectStyle selectStyle) {
        this.selectStyle = selectStyle;
    }

    public void setUncheckedDrawable(Drawable uncheckedDrawable) {
        this.uncheckedDrawable = uncheckedDrawable;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setAspectRatio(float aspectRatio) {
        // Values are clamped to the range 0.75 to 2: 3.0 becomes 2.0, 0.5 becomes 0.75, and 1.0
        // stays 1.0.
        if (aspectRatio > 2f) {
            this.aspectRatio = 2f;
        } else if (aspectRatio < 0.75f) {
            this.aspectRatio = 0.75f;
        } else {
            this.aspectRatio = aspectRatio;
        }
    }

    public void setEditType(EditType editType) {
        this.editType = editType;
    }

    public void setTextColorList(ColorStateList textColorList) {
        this.textColorList = textColorList;
    }

    public void setDoneText(String doneText) {
        this.doneText = doneText;
    }

    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
    }

    public void setCheckedDrawableResId(int checkedDrawableResId) {
        this.checkedDrawableResId = checkedDrawableResId;
    }

    public void setCropBorderType(SquareRatioCropBorderType cropBorderType) {
        // The field is declared below this setter; reset() and the constructor both restore SQUARE
        // through it.
        this.cropBorderType = cropBorderType;
    }

    //选择器剪切框类型
    public SquareRatioCropBorderType cropBorderType;

    /** Set by reset(), which every creator runs: the picker screen closes unless a creator set it up. */
    public boolean initialized;
    /** One of the MODE_ constants; MODE_ONE crops the chosen items before handing them back. */
    public int mode;
    public boolean videoMode;
    public boolean selectAllEnabled;
    public String confirmText;
    public Drawable confirmBackground;
    public int confirmHeight;
    public ColorStateList confirmTextColor;
    public Drawable checkBackground;

    public Drawable getConfirmBackground() {
        return confirmBackground;
    }

    public Drawable getCheckBackground() {
        return checkBackground;
    }

    /** The picker screen's own enter and exit animation. */
    public boolean hasTransitionAnimation() {
        // True only when animType is BOTTOM_IN and the last launch recorded IMAGE_PICKER.
        return isImagePickerAnimation();
    }

}
