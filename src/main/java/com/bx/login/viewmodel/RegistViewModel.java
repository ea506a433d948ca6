/*
 * Binds a phone number to a union login and then loads the timbre preference, as
 * LoginViewModel.finishLogin does. regist sends the fields through LoginApi.bindMobileWithUnion
 * and, on success, stores the nation code and saves the response and access token in UserManager
 * before starting a second request for the preference. Both requests go through DialogTransform
 * and both subscribers are handed to addDisposable. registResult receives the response once the
 * preference request ends, or a failed ApiResponse if the bind itself fails.
 */
package com.bx.login.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.core.ui.DialogTransform;
import com.bx.login.repository.ApiResponse;
import com.bx.login.repository.LoginApi;
import com.bx.login.repository.model.UserPreferTimbre;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

public class RegistViewModel extends RxViewModel {
    /**
     * Holds a LoginResponseModel in ApiResponse after any finished preference request, or an
     * ApiResponse built from the ResponseResult when binding fails.
     */
    public final MutableLiveData<ApiResponse<LoginResponseModel>> registResult;

    public RegistViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(33880);
        registResult = new MutableLiveData<>();
        AppMethodBeat.o(33880);
    }

    public MutableLiveData<ApiResponse<LoginResponseModel>> getRegistResult() {
        return registResult;
    }

    public void regist(Activity activity, String nationCode, String phone, String code, String authToken, String authId, Boolean agreement) {
        AppMethodBeat.i(33882);
        Flowable<ResponseResult<LoginResponseModel>> flowable = LoginApi.bindMobileWithUnion(nationCode, phone, code, authToken, authId, agreement);
        ResultSubscriber<LoginResponseModel> subscriber = new ResultSubscriber<LoginResponseModel>(true) {
            // Saves the session before the nested request starts, so the preference request is
            // sent after the new access token is stored.
            public void handleSuccess(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33870);
                super.onSuccesses(result);
                SPGeneralUtil.getInstance().put("nation_code", nationCode);
                //保存loginResponse
                UserManager.getInstance().saveLoginResponse(result);
                UserManager.getInstance().saveAccessToken(result.accessToken);
                Flowable<ResponseResult<UserPreferTimbre>> flowable1 = LoginApi.getUserPreferTimbre ();
                ResultSubscriber<UserPreferTimbre> subscriber1 = new ResultSubscriber<UserPreferTimbre>() {

                    public void handleSuccess(@Nullable UserPreferTimbre timbreResult) {
                        AppMethodBeat.i(33857);
                        super.onSuccesses(timbreResult);
                        if (timbreResult != null) {
                            // As at login, only 1 sets hasTimbre to true; a null preference body
                            // leaves it as the server sent it.
                            result.hasTimbre = timbreResult.getHasPreferTimbre () == 1;
                        }
                        registResult.setValue(new ApiResponse<>(result));
                        AppMethodBeat.o(33857);
                    }

                    @Override
                    public void onSuccesses(@Nullable UserPreferTimbre userPreferTimbre) {
                        AppMethodBeat.i(33863);
                        handleSuccess(userPreferTimbre);
                        AppMethodBeat.o(33863);
                    }

                    @Override
                    public void onFailure(@Nullable ResponseResult responseResult) {
                        AppMethodBeat.i(33859);
                        super.onFailure(responseResult);
                        // A failed preference lookup still posts the bind result as a success,
                        // with hasTimbre unchanged; LoginViewModel posts a failure in the same
                        // case.
                        registResult.setValue(new ApiResponse<>(result));
                        AppMethodBeat.o(33859);
                    }
                };
                flowable1.compose(new DialogTransform<>(activity))
                        .subscribe(subscriber1);
                // The nested subscriber gets its own addDisposable call, separate from the outer
                // one at the end of regist.
                addDisposable((Disposable) subscriber1);
                AppMethodBeat.o(33870);
            }

            @Override
            public void onSuccesses(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33875);
                handleSuccess(result);
                AppMethodBeat.o(33875);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33873);
                super.onFailure(result);
                // A failed bind posts straight to registResult; nothing is saved and no preference
                // request is made.
                registResult.setValue(new ApiResponse<>(result));
                AppMethodBeat.o(33873);
            }
        };
        flowable
                .compose(new DialogTransform<>(activity))
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33882);
    }
}
