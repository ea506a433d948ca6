/*
 * Activity at route /login/thirdAuth that handles a login handoff from another app. onCreate
 * injects appCode through ARouter, reads the current user id and passes both to authorizeLogin.
 * With no network or no code it finishes at once. With no user id it stores the code in
 * AuthorizedManager, refreshes the account and finishes. Otherwise it subscribes to the OAuth
 * request and finishes when that stream ends. Subscriptions are gathered in disposables and
 * disposed in onDestroy.
 */
package com.bx.login.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.utils.RxSchedulersHelper;
import com.bx.login.R;
import com.bx.repository.UserManager;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.accountservice.AccountService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.NetworkUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 用于app之间的互相跳转登录
 * 参数：
 * appCode (授权code)
 */
@Route(path = "/login/thirdAuth")
public class AuthorizedLoginActivity extends Activity {
    @Autowired
    public String appCode;
    public CompositeDisposable disposables;


    public final void authorizeLogin(String code, String userId) {
        AppMethodBeat.i(33556);
        // The network check comes first, so offline launches show a toast and close before the
        // code is looked at.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            LuxToast.showShortWithoutIcon(getString(R.string.r));
            finish();
            AppMethodBeat.o(33556);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            finish();
        } else {
            if (TextUtils.isEmpty(userId)) {
                // Storing the code makes AuthorizedManager report isCodePresent as true.
                AuthorizedManager.getInstance().setCode(code);
                AccountService.getInstance().refresh();
                finish();
            } else {
                // disposables is created lazily, so onDestroy has to null-check it for paths that
                // never reach here.
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
                // Both arguments are non-empty on this branch, so requestOauth builds a request
                // rather than returning null. doFinally closes the activity after success, error
                // or cancellation.
                Flowable flowable = AuthorizedManager.getInstance().requestOauth(userId, code, this)
                        .compose(RxSchedulersHelper.getLoadingTransformer(this))
                        .doFinally(this::finish);
                ResultSubscriber subscriber = new ResultSubscriber<>();
                flowable.subscribe(subscriber);
                // Adding the subscriber lets onDestroy cancel a request still in flight.
                disposables.add((Disposable) subscriber);
            }
        }
        AppMethodBeat.o(33556);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(33555);
        super.onCreate(savedInstanceState);
        // appCode is filled only by this injection, so it must run before authorizeLogin reads it.
        ARouter.getInstance().inject(this);
        Soraka.INSTANCE.info("login", "AuthorizedLoginCreated","页面使用情况");
        String userId = UserManager.getInstance().getUserId();
        authorizeLogin(appCode, userId);
        AppMethodBeat.o(33555);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(33557);
        super.onDestroy();
        if (disposables != null) disposables.dispose();
        AppMethodBeat.o(33557);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
