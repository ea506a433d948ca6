/*
 * Backs the profile completion screen with four requests, each posting to its own LiveData: a
 * nickname check through LoginApi.updateNickName, profile creation through createUserInfo, a
 * gender update whose String reply fills randomNickname, and a lookup of recommended users by
 * code. Each subscriber runs the base ResultSubscriber handling first and then posts, with
 * failures and errors posting a fixed fallback of null or an empty string. Only fetchRecommendUser
 * runs through DialogTransform, and every subscription is handed to addDisposable.
 */
package com.bx.login.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bx.core.ui.DialogTransform;
import com.bx.login.repository.ApiResponse;
import com.bx.login.repository.LoginApi;
import com.bx.login.repository.model.CreateInfoModel;
import com.bx.login.repository.model.RecommendUserInfo;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class PerfectInfoViewModel extends RxViewModel {

    /**
     * Holds an ApiResponse built from the server String on success or from the ResponseResult on
     * failure, and null after a transport error.
     */
    public final MutableLiveData<ApiResponse<String>> checkResult;
    /**
     * null means the creation failed, errored, or succeeded with a null body; observers cannot
     * tell these apart.
     */
    public final MutableLiveData<CreateInfoModel> createInfoResult;
    /**
     * An empty string marks a failed or errored request; a successful reply is posted as is.
     */
    public MutableLiveData<String> randomNickname;
    public MutableLiveData<RecommendUserInfo> recommendUserInfo;

    public PerfectInfoViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(33837);
        checkResult = new MutableLiveData<>();
        createInfoResult = new MutableLiveData<>();
        randomNickname = new MutableLiveData<>();
        recommendUserInfo = new MutableLiveData<>();
        AppMethodBeat.o(33837);
    }

    public void checkNickname(String nickName) {
        AppMethodBeat.i(33840);
        // Runs with no DialogTransform and needs no activity.
        Flowable<ResponseResult<String>> flowable = LoginApi.updateNickName(nickName);
        // Built with false, as are the gender and recommendation subscribers, while createInfo
        // passes true.
        ResultSubscriber<String> subscriber = new ResultSubscriber<String>(false) {
            public void handleSuccess(@Nullable String result) {
                AppMethodBeat.i(33796);
                super.onSuccesses(result);
                checkResult.setValue(new ApiResponse<>(result));
                AppMethodBeat.o(33796);
            }

            @Override
            public void onSuccesses(@Nullable String result) {
                AppMethodBeat.i(33801);
                handleSuccess(result);
                AppMethodBeat.o(33801);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33797);
                super.onFailure(result);
                checkResult.setValue(new ApiResponse<>(result));
                AppMethodBeat.o(33797);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(33799);
                super.onError(e);
                // Posts null rather than an ApiResponse, so observers of checkResult must
                // null-check before reading it.
                checkResult.setValue(null);
                AppMethodBeat.o(33799);
            }
        };
        flowable
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33840);
    }

    /**
     * Sends all six values unchanged to LoginApi.createUserInfo; the outcome arrives on
     * createInfoResult and, on success, also as a flag in SPGeneralUtil.
     */
    public void createInfo(String token, String verifyId, String nickName, String gender, String birthday, String avatar) {
        AppMethodBeat.i(33843);
        Flowable<ResponseResult<CreateInfoModel>> flowable = LoginApi.createUserInfo(token, verifyId, nickName, gender, birthday, avatar);
        ResultSubscriber<CreateInfoModel> subscriber = new ResultSubscriber<CreateInfoModel>(true) {
            public void handleSuccess(@Nullable CreateInfoModel result) {
                AppMethodBeat.i(33807);
                super.onSuccesses(result);
                createInfoResult.setValue(result);
                // Builds a per-user key from new_register and the current uid, for example uid 123
                // gives new_register_123, and stores true under it.
                String format = String.format(Locale.getDefault(), "%s_%s", "new_register", UserManager.getInstance().getUid());
                SPGeneralUtil.getInstance().put(format, true);
                AppMethodBeat.o(33807);
            }

            @Override
            public void onSuccesses(@Nullable CreateInfoModel result) {
                AppMethodBeat.i(33815);
                handleSuccess(result);
                AppMethodBeat.o(33815);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(33809);
                super.onFailure(code, message);
                if (!TextUtils.isEmpty(message))
                    LuxToast.showShortWithoutIcon(message);
                AppMethodBeat.o(33809);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33811);
                super.onFailure(result);
                createInfoResult.setValue(null);
                AppMethodBeat.o(33811);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(33814);
                super.onError(e);
                createInfoResult.setValue(null);
                AppMethodBeat.o(33814);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33843);
    }

    public MutableLiveData<ApiResponse<String>> getCheckResult() {
        return checkResult;
    }

    /**
     * Returns the same LiveData that createInfo posts to.
     */
    public MutableLiveData<CreateInfoModel> getCreateInfo(){return createInfoResult;}

    /**
     * 更新性别接口->获取随机昵称
     */
    public void fetchRandomNickname(String gender) {
        AppMethodBeat.i(33848);
        // The gender update's String reply is taken as the random nickname; the request has no
        // DialogTransform.
        Flowable<ResponseResult<String>> flowable = LoginApi.updateGender(gender);
        ResultSubscriber<String> subscriber = new ResultSubscriber<String>(false) {
            public void handleSuccess(@Nullable String result) {
                AppMethodBeat.i(33816);
                super.onSuccesses(result);
                randomNickname.setValue(result);
                AppMethodBeat.o(33816);
            }

            @Override
            public void onSuccesses(@Nullable String result) {
                AppMethodBeat.i(33822);
                handleSuccess(result);
                AppMethodBeat.o(33822);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33818);
                super.onFailure(result);
                // Failure and error both post an empty string rather than null, so a null in
                // randomNickname can only come from a successful call with a null body.
                randomNickname.setValue("");
                AppMethodBeat.o(33818);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(33819);
                super.onError(e);
                randomNickname.setValue("");
                AppMethodBeat.o(33819);
            }
        };
        flowable
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33848);
    }

    public void fetchRecommendUser(Activity activity, String recommendCode) {
        AppMethodBeat.i(33852);
        // The only request here that runs through DialogTransform, which is why it needs the
        // caller's activity.
        Flowable<ResponseResult<RecommendUserInfo>> flowable = LoginApi.getRecommendUsers(recommendCode);
        ResultSubscriber<RecommendUserInfo> subscriber = new ResultSubscriber<RecommendUserInfo>(false) {
            public void handleSuccess(@Nullable RecommendUserInfo result) {
                AppMethodBeat.i(33828);
                super.onSuccesses(result);
                recommendUserInfo.setValue(result);
                AppMethodBeat.o(33828);
            }

            @Override
            public void onSuccesses(@Nullable RecommendUserInfo result) {
                AppMethodBeat.i(33835);
                handleSuccess(result);
                AppMethodBeat.o(33835);
            }

            @Override
            public void onFailure(@Nullable ResponseResult result) {
                AppMethodBeat.i(33830);
                super.onFailure(result);
                // A failed or errored lookup posts null, the same value as a success with no
                // recommended user.
                recommendUserInfo.setValue(null);
                AppMethodBeat.o(33830);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(33833);
                super.onError(e);
                recommendUserInfo.setValue(null);
                AppMethodBeat.o(33833);
            }
        };
        flowable
                .compose(new DialogTransform<>(activity))
                .subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(33852);
    }
}
