/*
 * Drives the login screens: three login calls (union phone login, password login and an auth-token
 * login) each store the nation code in SPGeneralUtil and hand the server's LoginResponseModel to
 * finishLogin. finishLogin saves the session in UserManager and then asks for the user's preferred
 * timbre before posting to loginResult. Failures of the login calls and of the timbre lookup post
 * to that same loginResult, so one observer sees every outcome. loadCountries fills countryResult,
 * which observeCountries binds to a lifecycle owner, and refreshToken swaps the stored access
 * token when the server asks for a replacement.
 */
package com.bx.login.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bx.core.ui.DialogTransform;
import com.bx.login.repository.ApiResponse;
import com.bx.login.repository.LoginApi;
import com.bx.login.repository.model.CountryResult;
import com.bx.login.repository.model.RefreshToken;
import com.bx.login.repository.model.UserPreferTimbre;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.bx.repository.model.userinfo.BaseUserInfo;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.accountservice.AccountService;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

/**
 * 描述 : 登录逻辑处理的viewmodel
 */
public class LoginViewModel extends RxViewModel {

    /**
     * Single stream for every login outcome: a LoginResponseModel wrapped in ApiResponse on
     * success or incomplete profile, or an ApiResponse built from the failed ResponseResult.
     */
    public final MutableLiveData<ApiResponse<LoginResponseModel>> loginResult;
    /**
     * Only written with non-null country lists; a null success body leaves the previous value in
     * place.
     */
    public final MutableLiveData<CountryResult> countryResult;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(33774);
        loginResult = new MutableLiveData<>();
        countryResult = new MutableLiveData<>();
        AppMethodBeat.o(33774);
    }


    /**
     * Completes a successful login in two stages: it saves the response and its access token into
     * UserManager, then fetches the timbre preference and posts the response, now with hasTimbre
     * set, to loginResult. The session is saved before the preference request starts, so it stays
     * saved even if that request fails.
     */
    public void finishLogin(Activity activity, LoginResponseModel loginResponseModel) {
        AppMethodBeat.i(33777);

        // A response flagged userInfoAbsence is posted as is, with nothing saved to UserManager
        // and no preference request; the early return calls AppMethodBeat.o itself so each i call
        // keeps its matching o.
        if(loginResponseModel != null && loginResponseModel.userInfoAbsence) {
            //信息不完善
            loginResult.setValue(new ApiResponse<>(loginResponseModel));
            AppMethodBeat.o(33777);
            return;
        }

        //保存loginResponse
        UserManager.getInstance().saveLoginResponse(loginResponseModel);
        UserManager.getInstance().saveAccessToken(loginResponseModel.accessToken);
        //请求用户偏好接口
        Flowable<ResponseResult<UserPreferTimbre>> flowable = LoginApi.getUserPreferTimbre ();
        // Built with the no-argument ResultSubscriber constructor, unlike the login subscribers,
        // which pass true.
        ResultSubscriber<UserPreferTimbre> subscriber = new ResultSubscriber<UserPreferTimbre>() {

            public void handleSuccess(@Nullable UserPreferTimbre result) {
                AppMethodBeat.i(33728);
                super.onSuccesses(result);
                if (result != null) {
                    // Only the value 1 counts as having a preferred timbre: 1 gives true, and 0 or
                    // any other number gives false; a null body leaves hasTimbre untouched.
                    loginResponseModel.hasTimbre = result.getHasPreferTimbre () == 1;
                }
                loginResult.setValue(new ApiResponse<>(loginResponseModel));
                AppMethodBeat.o(33728);
            }

            @Override
            public void onSuccesses(@Nullable UserPreferTimbre result) {
                AppMethodBeat.i(33732);
                handleSuccess(result);
                AppMethodBeat.o(33732);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33730);
                super.onFailure(result);
                if (result != null) {
                    // Posts a failed ApiResponse with no data, carrying the server code and
                    // message, or empty strings when no ResponseResult is given.
                    loginResult.setValue(new ApiResponse<>(false, null, result.getCode(), result.getMsg(), Collections.emptyMap()));
                } else {
                    loginResult.setValue(new ApiResponse<>(false, null, "", "", Collections.emptyMap()));
                }
                AppMethodBeat.o(33730);
            }
        };
        flowable.compose(new DialogTransform<>(activity))
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);

        AppMethodBeat.o(33777);
    }

    public void loadCountries() {
        AppMethodBeat.i(33788);
        // Fetched without the DialogTransform the login calls use and without a failure override,
        // so a failed request leaves countryResult unchanged.
        Flowable<ResponseResult<CountryResult>> flowable = LoginApi.getCountryList();
        ResultSubscriber<CountryResult> subscriber = new ResultSubscriber<CountryResult>(true) {

            public void handleSuccess(@Nullable CountryResult result) {
                AppMethodBeat.i(33761);
                super.onSuccesses(result);
                if (result != null) {
                    countryResult.setValue(result);
                }
                AppMethodBeat.o(33761);
            }

            @Override
            public void onSuccesses(@Nullable CountryResult result) {
                AppMethodBeat.i(33762);
                handleSuccess(result);
                AppMethodBeat.o(33762);
            }
        };

        flowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33788);
    }

    public MutableLiveData<ApiResponse<LoginResponseModel>> getLoginResult() {
        return loginResult;
    }

    /**
     * 登录接口：手机联合登录
     */
    public void loginWithPhone(Activity activity, String nationCode, String phone) {
        AppMethodBeat.i(33785);
        Flowable<ResponseResult<LoginResponseModel>> flowable = LoginApi.loginWithUnion(nationCode, phone);
        ResultSubscriber<LoginResponseModel> subscriber = new ResultSubscriber<LoginResponseModel>(true) {
            public void handleSuccess(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33752);
                super.onSuccesses(result);
                // Stores the nation code returned by the server, whereas the two other login paths
                // store the code the caller passed in.
                SPGeneralUtil.getInstance().put("nation_code", result.nationCode);
                finishLogin(activity, result);
                AppMethodBeat.o(33752);
            }

            @Override
            public void onSuccesses(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33756);
                handleSuccess(result);
                AppMethodBeat.o(33756);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33754);
                super.onFailure(result);
                // Login failures go straight into loginResult and finishLogin is not called, so
                // nothing is saved to UserManager.
                loginResult.setValue(new ApiResponse<>(result));
                AppMethodBeat.o(33754);
            }


        };
        flowable.compose(new DialogTransform<>(activity))
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);

        AppMethodBeat.o(33785);
    }


    /**
     * 登录接口：密码登录
     */
    public void loginWithCode(Activity activity, String nationCode, String phone, String password) {
        AppMethodBeat.i(33782);
        Flowable<ResponseResult<LoginResponseModel>> flowable = LoginApi.loginByPassword(nationCode, phone, password);
        ResultSubscriber<LoginResponseModel> subscriber = new ResultSubscriber<LoginResponseModel>(true) {
            public void handleSuccess(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33748);
                super.onSuccesses(result);
                // login_status is written false on this path and true on the auth-token path, and
                // both writes happen before finishLogin, so they are in place by the time
                // loginResult fires.
                SPGeneralUtil.getInstance().put("login_status", false);
                SPGeneralUtil.getInstance().put("nation_code", nationCode);
                finishLogin(activity, result);
                AppMethodBeat.o(33748);
            }

            @Override
            public void onSuccesses(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33751);
                handleSuccess(result);
                AppMethodBeat.o(33751);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33750);
                super.onFailure(result);
                loginResult.setValue(new ApiResponse<>(result));
                AppMethodBeat.o(33750);
            }


        };
        flowable
                .compose(new DialogTransform<>(activity))
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33782);
    }


    /**
     * 登录接口：通行证登录
     */
    public void loginWithPassword(Activity activity, String nationCode, String phone, String password, String authId) {
        AppMethodBeat.i(33779);
        // Adds authId to the password login's fields and calls LoginApi.loginByAuthToken.
        Flowable<ResponseResult<LoginResponseModel>> flowable = LoginApi.loginByAuthToken(nationCode, phone, password, authId);
        ResultSubscriber<LoginResponseModel> subscriber = new ResultSubscriber<LoginResponseModel>(true) {
            public void handleSuccess(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33736);
                super.onSuccesses(result);
                SPGeneralUtil.getInstance().put("login_status", true);
                SPGeneralUtil.getInstance().put("nation_code", nationCode);
                finishLogin(activity, result);
                AppMethodBeat.o(33736);
            }

            @Override
            public void onSuccesses(@Nullable LoginResponseModel result) {
                AppMethodBeat.i(33740);
                handleSuccess(result);
                AppMethodBeat.o(33740);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33738);
                super.onFailure(result);
                loginResult.setValue(new ApiResponse<>(result));
                AppMethodBeat.o(33738);
            }


        };
        flowable
                .compose(new DialogTransform<>(activity))
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33779);
    }


    /**
     * The observer is tied to the owner's lifecycle, so it stops receiving country lists once that
     * owner is destroyed.
     */
    public void observeCountries(@NonNull LifecycleOwner owner, @NonNull Observer<CountryResult> observer) {
        AppMethodBeat.i(33791);
        countryResult.observe(owner, observer);
        AppMethodBeat.o(33791);
    }


    /**
     * 刷新token
     */
    public void refreshToken() {
        AppMethodBeat.i(33795);
        // Uses the no-argument ResultSubscriber and has no failure override, so a failed refresh
        // changes nothing here.
        ResultSubscriber<RefreshToken> resultSubscriber = new ResultSubscriber<RefreshToken>() {
            public void handleSuccess(@Nullable RefreshToken refreshToken) {
                AppMethodBeat.i(33768);
                super.onSuccesses(refreshToken);
                // The token is replaced only when the response exists, its replace flag is set and
                // the new token is non-empty; for example, replace true with an empty token keeps
                // the old one.
                if (refreshToken != null && refreshToken.getReplace() && !TextUtils.isEmpty(refreshToken.getAccessToken())) {
                    BaseUserInfo userInfo = AccountService.getInstance().getService(BaseUserInfo.class);
                    //update accessToken
                    UserManager.getInstance().saveAccessToken(refreshToken.getAccessToken());
                    userInfo.accessToken = refreshToken.getAccessToken();
                    AccountService.getInstance().updateUser(userInfo);
                }
                AppMethodBeat.o(33768);
            }

            @Override
            public void onSuccesses(@Nullable RefreshToken result) {
                AppMethodBeat.i(33770);
                handleSuccess(result);
                AppMethodBeat.o(33770);
            }
        };
        // Unlike the other requests in this class, this subscription is not passed to
        // addDisposable.
        LoginApi.refreshToken().subscribeWith(resultSubscriber);
        AppMethodBeat.o(33795);
    }

}
