/*
 * Saves the user's voice profile field and reports the outcome in saveState. With an empty path it
 * writes that value straight to the voice field. With a file path it first uploads the file under
 * the bxUser business, then writes the returned fileKey with the duration as an extra, starting
 * that second request from the upload callback. Every subscription, including the nested one, is
 * registered with addDisposable on this ViewModel.
 */
package com.bx.user.controler.userdetail.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.core.utils.RxSchedulersHelper;
import com.bx.user.net.UserAPIs;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditUserVoiceViewModel extends RxViewModel {

    /**
     * Holds the server's Boolean on success and false on upload or network errors. Observers
     * should allow null, since onSuccesses passes the body through unchecked.
     */
    public MutableLiveData<Boolean> saveState = new MutableLiveData<>();

    public EditUserVoiceViewModel(@NonNull Application application) {
        super(application);
    }

    public void saveUserVoice(Context context, String path, String duration) {
        // An empty path skips the upload and sends the empty value itself, with no duration extra
        // and no loading transformer.
        if (TextUtils.isEmpty(path)) {
            Flowable<ResponseResult<Boolean>> flowable = UserAPIs.updateUserField("voice", path);
            ResultSubscriber<Boolean> subscriber = new ResultSubscriber<Boolean>(){
                @Override public void onSuccesses(@Nullable Boolean object) {
                    super.onSuccesses(object);

                    saveState.setValue(object);
                }
            };
            flowable.subscribe(subscriber);
            addDisposable(subscriber);

        } else {
            Flowable flowable = YppUploadManager.uploadFileByBusinessDefault("bxUser", path)
                .compose(RxSchedulersHelper.getLoadingTransformer(context));

            UploadResultSubscriber subscriber = new UploadResultSubscriber() {
                @Override public void onSingleFileUploadSuccess(UploadResult result) {

                    // Capacity 1 fits the single voiceDuration entry. The duration string is sent
                    // exactly as given.
                    Map<String, String> extras = new HashMap<>(1);
                    extras.put("voiceDuration", duration);
                    Flowable<ResponseResult<Boolean>> flowable = UserAPIs.updateUserFieldWithExtra("voice", result.fileKey, extras);
                    ResultSubscriber<Boolean> subscriber = new ResultSubscriber<Boolean>() {
                        @Override public void onSuccesses(@Nullable Boolean object) {
                            super.onSuccesses(object);
                            saveState.setValue(object);
                        }

                        @Override
                        public void onError(@NotNull Throwable t) {
                            saveState.setValue(false);
                        }

                        // A business failure only shows its message when one is provided.
                        // saveState is not written here, so observers see no new value.
                        @Override
                        public void onFailure(@Nullable String code, @Nullable String msg) {
                            if (msg != null) {
                                LuxToast.showShortWithoutIcon(msg);
                            }

                        }
                    };
                    flowable.subscribe(subscriber);
                    // Qualified with the outer class because this code runs inside the anonymous
                    // UploadResultSubscriber, and the disposable must belong to the ViewModel.
                    EditUserVoiceViewModel.this.addDisposable(subscriber);
                }

                @Override
                public void onSingleFileUploadFailure(UploadResult result) {
                    saveState.setValue(false);
                }

                @Override
                public void onError(Throwable t) {
                    saveState.setValue(false);
                }
            };

            flowable.subscribe(subscriber);
            addDisposable(subscriber);
        }
    }
}
