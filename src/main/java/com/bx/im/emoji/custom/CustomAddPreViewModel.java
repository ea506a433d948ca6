/*
 * Turns a local image into a custom emoticon. The image is size-checked and, unless it is a GIF,
 * re-encoded as JPEG; the result is uploaded through the file-upload manager, and the returned
 * file key is registered with IMApi.addEmotes. Each stage reports failure as a toast. Only a
 * server-confirmed add sets addSuccess to true and asks IMEmojiManager to refresh its emojis.
 * uploadEmoticon is the entry point, and compressImage is the compression step it uses through
 * emitCompressedImage.
 */
package com.bx.im.emoji.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.bxui.common.BxLoadingDialog;
import com.bx.core.utils.PhotoUtils;
import com.bx.im.R;
import com.bx.im.repository.IMApi;
import com.bx.im.repository.request.AddEmotesRequest;
import com.bx.im.resource.manager.IMEmojiManager;
import com.bx.im.ui.RxLoading;
import com.bx.repository.net.ApiException;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ImageUtils;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Desction:自定义表情ViewModel
 */
public class CustomAddPreViewModel extends RxViewModel {
    /**
     * Observed by the UI. It is set to true only inside the addEmotes success path and is never
     * set to false here.
     */
    public MutableLiveData<Boolean> addSuccess;

    public CustomAddPreViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(41838);
        addSuccess = new MutableLiveData<>();
        AppMethodBeat.o(41838);
    }

    public MutableLiveData getAddSuccess() {
        return addSuccess;
    }

    @SuppressLint("CheckResult")
    public void uploadEmoticon(String filePath, Activity activity) {
        AppMethodBeat.i(41839);
        // An empty path or a finishing or destroyed activity ends the call before a dialog or any
        // Rx work is created.
        if (TextUtils.isEmpty(filePath)) {
            AppMethodBeat.o(41839);
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            AppMethodBeat.o(41839);
            return;
        }

        // The dialog is handed to RxLoading only on the addEmotes request chain, so it is tied to
        // the registration step rather than to compression or upload.
        final Dialog loadingDialog = BxLoadingDialog.createLoadingDialog(activity, activity.getString(R.string.H1));
        // No scheduler is applied to this outer chain, so emitCompressedImage runs inside create
        // on the thread that subscribes, which is the caller of uploadEmoticon. The emitter emits
        // exactly one path or an error.
        Flowable.<String>create(emitter -> {
            emitCompressedImage(filePath, emitter);
        }, BackpressureStrategy.BUFFER)
                .flatMap(compressFilePth -> {
                    AppMethodBeat.i(41841);
                    // Uploads the GIF path or the compressed JPEG path under the business key
                    // "bxIm". The subscriber below then receives either a per-file success with a
                    // key and dimensions, or a failure.
                    Flowable<UploadResult> flowable = YppUploadManager.uploadFileByBusinessNoChannel("bxIm", compressFilePth);
                    AppMethodBeat.o(41841);
                    return flowable;
                }).subscribe(new UploadResultSubscriber() {

            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(41827);
                LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.D2));
                AppMethodBeat.o(41827);
            }

            @Override
            public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                AppMethodBeat.i(41828);
                String fileKey = uploadResult.fileKey;
                // An upload reported as successful but carrying no file key cannot be registered,
                // so it is shown as the generic failure.
                if (fileKey == null) {
                    LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.D2));
                    AppMethodBeat.o(41828);
                    return;
                }
                // The server-side dimensions from the upload result are sent with the key, not
                // values measured locally.
                AddEmotesRequest request = new AddEmotesRequest(fileKey, 1, uploadResult.width, uploadResult.height);

                // The loading-dialog transformer is applied before the scheduler transformer, in
                // that order, ahead of the subscription.
                IMApi.addEmotes(request).compose(RxLoading.loadingDialog(loadingDialog)).compose(RxSchedulers.getFlowableTransformer()).subscribe(new ResultSubscriber<Boolean>() {
                    @Override
                    public void onSuccesses(Boolean aBoolean) {
                        AppMethodBeat.i(41825);
                        handleResult(aBoolean);
                        AppMethodBeat.o(41825);
                    }

                    @Override
                    public void onFailure(@Nullable String code, @Nullable String message) {
                        AppMethodBeat.i(41820);
                        // Prefers the server's failure message and falls back to the generic
                        // failure string when the message is null or empty.
                        if (!TextUtils.isEmpty(message)) {
                            LuxToast.showShortWithoutIcon(message);
                        } else {
                            LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.D2));
                        }
                        AppMethodBeat.o(41820);
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        AppMethodBeat.i(41824);
                        LuxToast.showShortWithoutIcon(throwable.getMessage());
                        AppMethodBeat.o(41824);
                    }

                    public void handleResult(Boolean success) {
                        AppMethodBeat.i(41819);
                        // The Boolean is unboxed here, so a null result would throw rather than
                        // reach the else branch.
                        if (success) {
                            addSuccess.setValue(true);
                            IMEmojiManager.updateEmojis();
                        } else {
                            LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.D2));
                        }
                        AppMethodBeat.o(41819);
                    }
                });
                AppMethodBeat.o(41828);
            }

            @Override
            public void onSingleFileUploadFailure(UploadResult uploadResult) {
                AppMethodBeat.i(41829);
                // Same rule as the request failure: the upload's own message when present,
                // otherwise the generic string.
                if (!TextUtils.isEmpty(uploadResult.failureMessage)) {
                    LuxToast.showShortWithoutIcon(uploadResult.failureMessage);
                } else {
                    LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.D2));
                }
                AppMethodBeat.o(41829);
            }
        });
        AppMethodBeat.o(41839);
    }

    /**
     * Applies a different size limit per format. A GIF is never re-encoded and must be at most 5
     * MiB (5 × 1024 × 1024 = 5,242,880 bytes); its original path is emitted. Any other file goes
     * through compressImage and must be at most 512,000 bytes (1024 × 500). Over-limit files and
     * thrown exceptions both become ApiException "1007", but with different message resources.
     * Because compressImage can return the source path unchanged, the 512,000-byte check may apply
     * to the original file.
     */
    private void emitCompressedImage(String filePath, FlowableEmitter emitter) throws Exception {
        AppMethodBeat.i(41842);
        try {
            if (ImageUtils.isGif(filePath)) {
                long fsize = new File(filePath).length();
                if (fsize > 1024 * 1024 * 5) {
                    emitter.onError(new ApiException("1007", ResourceUtils.getString(R.string.I)));
                } else {
                    emitter.onNext(filePath);
                    emitter.onComplete();
                }
            } else {
                String compressFilePath = compressImage(filePath);
                long fsize = new File(compressFilePath).length();
                if (fsize > 1024 * 500) {
                    emitter.onError(new ApiException("1007", ResourceUtils.getString(R.string.I)));
                } else {
                    emitter.onNext(compressFilePath);
                    emitter.onComplete();
                }
            }
        } catch (Exception e) {
            emitter.onError(new ApiException("1007", ResourceUtils.getString(R.string.H)));
            LogUtil.d("compress error e = " + e.getMessage());
        }
        AppMethodBeat.o(41842);
    }

    /**
     * Decodes the file to a Bitmap and re-encodes it as JPEG, lowering quality in steps of 10
     * until the output fits, then writes it to a new cache path. The source path is returned
     * instead whenever the file is missing, cannot be decoded, or no output path can be created.
     */
    public final String compressImage(@NonNull String srcFilePath) {
        AppMethodBeat.i(41840);
        LogUtil.d("compress imagePath = " + srcFilePath);

        File file = new File(srcFilePath);

        // A missing path or a directory is returned as-is; the caller's length check on such a
        // path then sees 0 bytes.
        if (!file.exists() || !file.isFile()) {
            AppMethodBeat.o(41840);
            return srcFilePath;
        }

        Bitmap image = BitmapFactory.decodeFile(srcFilePath);

        if (image == null) {
            LogUtil.d("compress bitmap is null imagePath = " + srcFilePath);
            AppMethodBeat.o(41840);
            return srcFilePath;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        do {
            // Resetting each pass keeps only the latest encoding in the buffer, so the final size
            // check and write use the last attempt.
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Qualities tried are 90, 80, …, 20. Encoding at 20 drops options to 10, which ends
            // the loop, so quality 20 is the floor even if the output is still above 512,000 bytes
            // (512 × 1000).
            options -= 10;
        } while (baos.toByteArray().length > 512 * 1000 && options > 10);

        LogUtil.d("compress 压缩后 大小 = " + baos.toByteArray().length);

        String outPutPath = PhotoUtils.createImageCachePath();

        if (TextUtils.isEmpty(outPutPath)) {
            LogUtil.d("compress outPutPath is null");
            AppMethodBeat.o(41840);
            return srcFilePath;
        }

        // A write error is only logged. The method still goes on to the EXIF copy and returns
        // outPutPath.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(outPutPath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("compress error = " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A JPEG re-encoded from a Bitmap carries none of the source's EXIF data, so the
        // orientation tag is copied over to keep the image from appearing rotated.
        RotateUtil.copyExifOrientation(srcFilePath, outPutPath);

        LogUtil.d("compress outPutPath = " + outPutPath);
        AppMethodBeat.o(41840);
        return outPutPath;
    }
}
