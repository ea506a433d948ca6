/*
 * Backs AuthorizationLoginActivity with two requests and two LiveData holders. Each fetch method
 * builds a ContainerApi Flowable and wraps it in BXRxLoading.loadingTransformer with the given
 * context. It then subscribes a ResultSubscriber whose onSuccesses stores the data with setValue,
 * and registers that subscriber through addDisposable. Callers read results by observing the
 * LiveData, since the fetch methods return nothing.
 */
package com.bx.container.external;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.bxui.common.BXRxLoading;
import com.bx.container.ContainerApi;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.repository.viewmodel.RxViewModel;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * 游戏授权视图模型
 */
public class AuthorizationLoginViewModel extends RxViewModel {
    /**
     * Both are created once in the constructor and, within this class, changed only in
     * onSuccesses, so a failed request leaves the previous value in place.
     */
    public final MutableLiveData<AppAuthorizationMo> appAuthorizationLiveData;
    public final MutableLiveData<GameOAuth2Mo> gameOAuth2LiveData;

    public AuthorizationLoginViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(24909);
        appAuthorizationLiveData = new MutableLiveData<>();
        gameOAuth2LiveData = new MutableLiveData<>();
        AppMethodBeat.o(24909);
    }

    /**
     * 获取游戏信息
     * @param context 上下文
     * @param clientAppId 游戏appId
     */
    public void fetchAppAuthorization(Context context,String clientAppId) {
        AppMethodBeat.i(24910);
        Flowable<ResponseResult<AppAuthorizationMo>> flowable = ContainerApi.authorizeApp(clientAppId).compose(BXRxLoading.loadingTransformer(context));
        ResultSubscriber<AppAuthorizationMo> subscriber = new ResultSubscriber<AppAuthorizationMo>() {
            @Override
            public void onSuccesses(AppAuthorizationMo data) {
                AppMethodBeat.i(24900);
                // setValue must run on the main thread, so this success callback depends on the
                // flowable delivering there.
                appAuthorizationLiveData.setValue(data);
                AppMethodBeat.o(24900);
            }
        };
        flowable.subscribe(subscriber);
        // The cast requires ResultSubscriber to implement Disposable, or it throws
        // ClassCastException. Calling a fetch again adds a second subscription rather than
        // replacing the first.
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(24910);
    }

    public MutableLiveData<AppAuthorizationMo> getAppAuthorizationLiveData() {
        return appAuthorizationLiveData;
    }

    /**
     * callbackURL is passed to ContainerApi.fetchOAuthCode unchanged, including null.
     */
    public void fetchGameOAuth2(Context context,String clientAppId, String responseType, String callbackURL) {
        AppMethodBeat.i(24912);
        Flowable<ResponseResult<GameOAuth2Mo>> flowable = ContainerApi.fetchOAuthCode(clientAppId, responseType, callbackURL)
                .compose(BXRxLoading.loadingTransformer(context));
        ResultSubscriber<GameOAuth2Mo> subscriber = new ResultSubscriber<GameOAuth2Mo>(false) {
            @Override
            public void onSuccesses(GameOAuth2Mo data) {
                AppMethodBeat.i(24905);
                gameOAuth2LiveData.setValue(data);
                AppMethodBeat.o(24905);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(24912);
    }

    public MutableLiveData<GameOAuth2Mo> getGameOAuth2LiveData() {
        return gameOAuth2LiveData;
    }
}
