/*
 * Collects image-picker settings through chained setters, then opens the album, preview or paint
 * screen. Every setter writes into the one SelectionSpec shared across the process. The
 * constructor gets that spec already reset, so building a creator wipes the previous session's
 * settings before the new ones are applied. Each launch method takes its Activity and optional
 * Fragment from the ImagePicker, records which screen is opening in spec.pickerAction, and starts
 * that screen for a result. Around most bodies, AppMethodBeat.i and AppMethodBeat.o calls with the
 * same number are kept paired on every exit path.
 */
package com.velvatra.android.luxalbum.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.helper.interceptor.Interceptor;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.environment.EnvironmentService;

import java.util.ArrayList;
import java.util.Set;

/**
 * 全局配置类
 */
public class SelectionCreator {

    /**
     * The process-wide SelectionSpec instance, not a private copy, so a spec reference held by an
     * earlier creator sees this creator's changes.
     */
    public final SelectionSpec spec;
    /**
     * Supplies the Activity and Fragment at launch time rather than at construction, so a launch
     * does nothing if the activity is gone by then.
     */
    public final ImagePicker picker;

    /**
     * createDefault() resets the spec first, and only then are mimeTypes and showGrid overwritten;
     * reversing the order would lose both arguments. mediaTypeExclusive ends up in showGrid,
     * replacing the true that reset() puts there.
     */
    public SelectionCreator(ImagePicker picker, @NonNull Set<MimeType> mimeTypes,
                            boolean mediaTypeExclusive) {
        AppMethodBeat.i(3119);
        this.picker = picker;
        spec = SelectionSpec.createDefault();
        spec.mimeTypes = mimeTypes;
        spec.showGrid = mediaTypeExclusive;
        AppMethodBeat.o(3119);
    }

    /**
     * <p>
     * Maximum available count limit. Default value is 1.
     * Accepts:
     * 1. number < 1, an {@link IllegalArgumentException} will be thrown.
     * 2. Calling multiple times with different values, only the last one will validate.
     * <p>
     * If maxImageSelectable or maxVideoSelectable is already set, an {@link IllegalStateException} will be thrown.
     *
     * @param maxSelectable Maximum selectable count.
     * @return {@link SelectionCreator} for fluent API.
     */
    public SelectionCreator setMaxSelectable(int maxSelectable) {
        AppMethodBeat.i(3123);
        if (maxSelectable < 1) {
            // The exception is built before the o call so the trace pair closes before the throw;
            // the same pattern repeats wherever these methods throw.
            IllegalArgumentException e = new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            AppMethodBeat.o(3123);
            throw e;
        }
        // reset() sets both per-type limits to 0, so this passes after a fresh creator unless
        // something else has set them; for example, maxVideoSelectable = 2 makes any call here
        // throw.
        if (spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0) {
            IllegalStateException e = new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
            AppMethodBeat.o(3123);
            throw e;
        }
        spec.maxSelectable = maxSelectable;
        AppMethodBeat.o(3123);
        return this;
    }

    /**
     * No range check is made here; any int is stored as given.
     */
    public SelectionCreator setStartIndex(int startIndex) {
        spec.startIndex = startIndex;
        return this;
    }

    public SelectionCreator setEnableOriginal(boolean originEnable) {
        spec.enableOriginal = originEnable;
        return this;
    }

    /**
     * setCaptureEnabled also writes showCamera, so whichever of the two runs last decides its
     * value.
     */
    public SelectionCreator setShowCamera(boolean showCamera) {
        spec.showCamera = showCamera;
        return this;
    }

    /**
     * 传给相册页和预览页的默认参数
     */
    public SelectionCreator setDefaultBundle(Bundle bundle) {
        // This bundle is passed to the album screen as the "extra_default_bundle" extra and to
        // PreviewActivity as an argument; reset() sets it back to null.
        spec.defaultBundle = bundle;
        return this;
    }

    public SelectionCreator addInterceptor(Interceptor interceptor) {
        // The list is created on the first call even when the argument is null, so after any call
        // interceptors is non-null. A null interceptor is skipped, and the others are kept in the
        // order they were added.
        AppMethodBeat.i(3141);
        if (spec.interceptors == null) {
            spec.interceptors = new ArrayList<>();
        }
        if (interceptor != null) {
            spec.interceptors.add(interceptor);
        }
        AppMethodBeat.o(3141);
        return this;
    }

    public SelectionCreator setPageDispatcher(PageDispatcher pageDispatcher) {
        // A null argument is ignored, so a dispatcher cannot be removed here; only reset() clears
        // it.
        if (pageDispatcher != null) {
            spec.pageDispatcher = pageDispatcher;
        }
        return this;
    }

    public SelectionCreator setAnimType(AnimType animType) {
        spec.animType = animType;
        return this;
    }

    /**
     * This is a boxed Boolean, so null can be stored. reset() does not touch it, so a value set by
     * an earlier creator carries over.
     */
    public SelectionCreator setEnableAutoPlay(Boolean enableAutoPlay) {
        spec.enableAutoPlay = enableAutoPlay;
        return this;
    }

    /**
     * Default value is false.
     * When capture is true, a capture strategy using the app's fileprovider authority is set.
     */
    public SelectionCreator setCaptureEnabled(boolean capture) {
        AppMethodBeat.i(3147);
        // showCamera follows capture in both directions. Passing false leaves any earlier
        // captureStrategy in place.
        spec.captureEnabled = capture;
        spec.showCamera = capture;
        if (capture) {
            // The authority is the package name plus ".fileprovider"; for a package
            // "com.example.app" this gives "com.example.app.fileprovider". An Android FileProvider
            // with that authority must be declared for camera output URIs to resolve.
            String authority = EnvironmentService.getInstance().getContext().getPackageName() + ".fileprovider";
            String direction = "imagepciker_capture";
            setCaptureStrategy(new CaptureStrategy(false, authority, direction));
        }
        AppMethodBeat.o(3147);
        return this;
    }

    public SelectionCreator setCaptureStrategy(CaptureStrategy strategy) {
        // This replaces any strategy, including the one setCaptureEnabled(true) builds, so a
        // custom strategy must be set after that call.
        spec.captureStrategy = strategy;
        return this;
    }

    /**
     * 是否启用裁切
     */
    public SelectionCreator setCropEnabled(boolean cropEnabled) {
        spec.cropEnabled = cropEnabled;
        return this;
    }

    /**
     * 是否启用预览
     */
    public SelectionCreator setPreviewEnabled(boolean previewEnabled) {
        spec.previewEnabled = previewEnabled;
        return this;
    }

    /**
     * 是否按媒体类型筛选
     */
    public SelectionCreator setFilterEnabled(boolean filterEnabled) {
        spec.filterEnabled = filterEnabled;
        return this;
    }

    /**
     * 配置长宽比
     */
    public SelectionCreator setAspectRatio(float aspectRatio) {
        // The field is written directly, so the 0.75 to 2 clamp in SelectionSpec.setAspectRatio
        // does not apply here; 0 or 5 are stored as given.
        spec.aspectRatio = aspectRatio;
        return this;
    }

    public SelectionCreator setToolbarTitle(String toolbarTitle) {
        spec.toolbarTitle = toolbarTitle;
        return this;
    }

    /**
     * 设置编辑类型
     */
    public SelectionCreator setEditType(EditType editType) {
        spec.editType = editType;
        return this;
    }

    public SelectionCreator setSelectStyle(SelectStyle selectStyle) {
        spec.selectStyle = selectStyle;
        return this;
    }

    public SelectionCreator setSpanCount(int spanCount) {
        AppMethodBeat.i(3278);
        // Values below 1 are rejected because the value becomes a grid column count; 0 columns
        // would have nothing to lay out.
        if (spanCount < 1) {
            IllegalArgumentException e = new IllegalArgumentException("spanCount cannot be less than 1");
            AppMethodBeat.o(3278);
            throw e;
        }
        spec.spanCount = spanCount;
        AppMethodBeat.o(3278);
        return this;
    }

    public SelectionCreator setThumbnailSpacing(int thumbnailSpacing) {
        spec.thumbnailSpacing = thumbnailSpacing;
        return this;
    }

    public SelectionCreator setThumbnailPadding(int thumbnailPadding) {
        spec.thumbnailPadding = thumbnailPadding;
        return this;
    }

    public SelectionCreator setShowBottomBar(boolean showBottomBar) {
        spec.showBottomBar = showBottomBar;
        return this;
    }

    /**
     * 选择框样式修改
     */
    public SelectionCreator setCheckedDrawable(Drawable checkedDrawable) {
        AppMethodBeat.i(3312);
        // The spec keeps this Drawable but hands out new instances built from its constant state,
        // so one drawable can serve every item.
        spec.setCheckedDrawable(checkedDrawable);
        AppMethodBeat.o(3312);
        return this;
    }

    /**
     * 选择框样式修改
     */
    public SelectionCreator setCheckedDrawableResId(int checkedDrawableResId) {
        AppMethodBeat.i(3315);
        spec.setCheckedDrawableResId(checkedDrawableResId);
        AppMethodBeat.o(3315);
        return this;
    }

    /**
     * 选择框样式修改
     */
    public SelectionCreator setUncheckedDrawable(Drawable uncheckedDrawable) {
        AppMethodBeat.i(3313);
        spec.setUncheckedDrawable(uncheckedDrawable);
        AppMethodBeat.o(3313);
        return this;
    }

    public SelectionCreator setPrimaryColor(int primaryColor) {
        AppMethodBeat.i(3310);
        spec.setPrimaryColor(primaryColor);
        AppMethodBeat.o(3310);
        return this;
    }

    public SelectionCreator setSecondaryColor(int secondaryColor) {
        AppMethodBeat.i(3316);
        spec.setSecondaryColor(secondaryColor);
        AppMethodBeat.o(3316);
        return this;
    }

    public SelectionCreator setTextColorList(ColorStateList textColorList) {
        AppMethodBeat.i(3317);
        spec.setTextColorList(textColorList);
        AppMethodBeat.o(3317);
        return this;
    }

    public SelectionCreator setDoneText(String doneText) {
        AppMethodBeat.i(3319);
        spec.setDoneText(doneText);
        AppMethodBeat.o(3319);
        return this;
    }

    public SelectionCreator setSaveDirectory(String saveDirectory) {
        spec.saveDirectory = saveDirectory;
        return this;
    }

    /**
     * set image file max size  default: 600
     */
    public SelectionCreator setMaxFileSize(int maxFileSize) {
        // No range check is made; the default of DEFAULT_MAX_FILE_SIZE comes back on the next
        // reset().
        spec.maxFileSize = maxFileSize;
        return this;
    }

    /**
     * set the paging loaded item(s) size per time  default: 10
     */
    public SelectionCreator setPageSize(int pageSize) {
        // No range check is made, so 0 or a negative value is stored as given.
        spec.pageSize = pageSize;
        return this;
    }

    /**
     * launch ImagePickerActivity
     */
    public void open() {
        AppMethodBeat.i(3291);
        // Uses the fixed request code 66, so the result arrives in onActivityResult with 66.
        launchPicker(66);
        AppMethodBeat.o(3291);
    }

    /**
     * launch PaintActivity for edit
     */
    public void startPaintEdit(@NonNull Uri uri, int requestCode) {
        AppMethodBeat.i(3306);
        Activity activity = picker.getActivity();
        // With no live activity the call returns silently; nothing is launched and no error is
        // raised.
        if (activity == null) {
            AppMethodBeat.o(3306);
            return;
        }

        // This is set before the screen starts so SelectionSpec.isEditAnimation() can report EDIT
        // while that screen runs.
        spec.pickerAction = PickerAction.EDIT;
        Intent intent = new Intent(activity, PaintActivity.class);
        intent.putExtra("input_uri", uri);
        Fragment fragment = picker.getFragment();
        // When a Fragment is present it starts the screen, so the result goes to that fragment's
        // onActivityResult instead of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        AppMethodBeat.o(3306);
    }

    /**
     * 启动预览
     */
    public void startPreview(@NonNull AlbumItem item) {
        AppMethodBeat.i(3301);
        Activity activity = picker.getActivity();
        if (activity == null) {
            AppMethodBeat.o(3301);
            return;
        }

        spec.pickerAction = PickerAction.PREVIEW;
        Fragment fragment = picker.getFragment();
        if (fragment != null) {
            // The request code is fixed at 23 for both paths, so callers match preview results on
            // 23.
            PreviewActivity.start(fragment, spec.defaultBundle, item, 23);
        } else {
            PreviewActivity.startForResult(activity, spec.defaultBundle, item, 23);
        }
        AppMethodBeat.o(3301);
    }

    /**
     * 启动相册页
     */
    @SuppressLint("CheckResult")
    public void launchPicker(int requestCode) {
        AppMethodBeat.i(3287);
        Activity activity = picker.getActivity();
        // Same guard as the other launchers: a null activity means nothing is started.
        if (activity == null) {
            AppMethodBeat.o(3287);
            return;
        }

        launchImagePicker(activity, requestCode);
        AppMethodBeat.o(3287);
    }

    /**
     * This is public, so callers can pass their own Activity directly; the Fragment is still read
     * from picker, and when one exists it starts the screen instead of the given activity.
     */
    public final void launchImagePicker(Activity activity, int requestCode) {
        AppMethodBeat.i(3289);
        // The pickerAction is recorded before startActivityForResult so isImagePickerAnimation()
        // and hasTransitionAnimation() see IMAGE_PICKER.
        spec.pickerAction = PickerAction.IMAGE_PICKER;
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("extra_default_bundle", spec.defaultBundle);
        Fragment fragment = picker.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        AppMethodBeat.o(3289);
    }

    public SelectionCreator setUseCustomCrop(boolean useCustomCrop) {
        // useCustomCrop returns to false on every reset().
        spec.useCustomCrop = useCustomCrop;
        return this;
    }

    public SelectionCreator setCropBorderType(SquareRatioCropBorderType cropBorderType) {
        AppMethodBeat.i(3298);
        spec.setCropBorderType(cropBorderType);
        AppMethodBeat.o(3298);
        return this;
    }

    /**
     * 设置水印图片
     */
    public SelectionCreator setWatermark(Bitmap watermark) {
        // reset() does not clear watermark, so a bitmap set by an earlier creator stays in place
        // until it is replaced.
        spec.watermark = watermark;
        return this;
    }

    public SelectionCreator setCropStrokeWidth(float cropStrokeWidth) {
        // reset() does not restore cropStrokeWidth; only the constructor's 30f sets it, so an
        // earlier creator's value carries over.
        spec.cropStrokeWidth = cropStrokeWidth;
        return this;
    }
}
