/*
 * Resets an account password: resetPassword hashes the password with MD5, sends it with the other
 * fields through LoginApi.verifyPassword, and reports the outcome on the success LiveData. The
 * request runs through a DialogTransform bound to the caller's activity, and its subscriber is
 * handed to the base view model with addDisposable. A successful call posts the server's Boolean
 * as is, while both a business failure and a transport error post false.
 */
package com.bx.login.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.core.base.BXBaseActivity;
import com.bx.core.ui.DialogTransform;
import com.bx.login.repository.LoginApi;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.util.base.MD5Util;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述 : 忘记密码
 */
public class ForgetPasswordViewModel extends RxViewModel {

    /**
     * Holds true, false or null: false after a failure or an error, otherwise whatever Boolean the
     * server returned, so a null body on success reaches observers as null.
     */
    public final MutableLiveData<Boolean> success;

    public ForgetPasswordViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(33723);
        success = new MutableLiveData<>();
        AppMethodBeat.o(33723);
    }

    public MutableLiveData<Boolean> getSuccess() {
        return success;
    }

    /**
     * The arguments go to LoginApi.verifyPassword in the order given (the forget password screen
     * passes nation code, mobile, password and auth token). Only the password is hashed first, as
     * the password login sends it.
     */
    public void resetPassword(BXBaseActivity activity, String phone, String verifyCode, String password, String nationCode) {
        AppMethodBeat.i(33724);
        Flowable<ResponseResult<Boolean>> flowable = LoginApi.verifyPassword(phone, verifyCode, MD5Util.md5(password), nationCode);
        ResultSubscriber<Boolean> subscriber = new ResultSubscriber<Boolean>(true) {
            // Runs the base success handling first, then posts with setValue, which LiveData only
            // allows on the main thread.
            public void handleSuccess(@Nullable Boolean result) {
                AppMethodBeat.i(33718);
                super.onSuccesses(result);
                success.setValue(result);
                AppMethodBeat.o(33718);
            }

            @Override
            public void onSuccesses(@Nullable Boolean result) {
                AppMethodBeat.i(33722);
                handleSuccess(result);
                AppMethodBeat.o(33722);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String msg) {
                AppMethodBeat.i(33719);
                super.onFailure(code, msg);
                // Toasts the server message and then posts false; a transport error in onError
                // posts false without any toast.
                LuxToast.showShortWithoutIcon(msg);
                success.setValue(false);
                AppMethodBeat.o(33719);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(33721);
                super.onError(e);
                success.setValue(false);
                AppMethodBeat.o(33721);
            }
        };
        flowable
                .compose(new DialogTransform<>(activity))
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33724);
    }

}
