/*
 * Static helpers for the login flow: recording agreement consent, showing confirm dialogs, reading
 * a dialing code, cleaning phone input, and routing after a successful login. handleLoginSuccess
 * stores the login response and token. It then either sends the user to fill in profile info, or
 * fetches timbre preferences and chooses among the voice chooser, an account-service login, or an
 * error route back to the entry page. Each navigation finishes the current activity once the new
 * page has opened. Every early return repeats the closing AppMethodBeat call with the number its
 * method opened with.
 */
package com.bx.login.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.ui.DialogTransform;
import com.bx.core.utils.CommonDialogUtil;
import com.bx.login.LoginManager;
import com.bx.login.R;
import com.bx.login.login.AgreementPopWindow;
import com.bx.login.repository.LoginApi;
import com.bx.login.repository.LoginResponseHandler;
import com.bx.login.repository.model.UserPreferTimbre;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.bx.repository.model.userinfo.BaseUserInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.lux.Lux;
import com.velvatra.lux.utils.LuxResourcesKt;

import org.jetbrains.annotations.Nullable;

public class LoginTools {

    /**
     * Uses commit(), which writes synchronously, so the flag is stored before the method returns.
     * The method also sets LoginManager's debug mode from whether the app is built debuggable.
     */
    @SuppressLint("ApplySharedPref")
    public static void acceptAgreement() {
        AppMethodBeat.i(33684);
        SharedPreferences sharedPreferences = Lux.getApplication().getSharedPreferences("bixin_preference", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("is_agreement_accept", true).commit();
        LoginManager.INSTANCE.setDebugMode((Lux.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        AppMethodBeat.o(33684);
    }


    /**
     * All styling comes from fixed resources, so callers supply only the title, the content and
     * the callbacks.
     */
    public static void showConfirmDialog(Context context, String title, String content, CommonDialogUtil.CallBackListener callBackListener) {
        AppMethodBeat.i(33669);
        CommonDialogUtil.showColoredDialog(context, title, context.getResources().getString(R.string.h), content, LuxResourcesKt.getColor(R.color.c), LuxResourcesKt.getColor(R.color.b), LuxResourcesKt.getDimensionPixelSize(R.dimen.a), callBackListener);
        AppMethodBeat.o(33669);
    }

    /**
     * The action is wired to onCancel, not onConfirm; onConfirm does nothing, so only the dialog's
     * cancel outcome runs the action.
     */
    public static void showDialogWithAction(Context context, String title, String content, Runnable action) {
        AppMethodBeat.i(33671);
        CommonDialogUtil.CallBackListener listener = new CommonDialogUtil.CallBackListener() {
            @Override
            public void onCancel() {
                AppMethodBeat.i(33641);
                action.run();
                AppMethodBeat.o(33641);
            }

            @Override
            public void onConfirm() {
                //Nothing to do
            }
        };
        showConfirmDialog(context, title, content, listener);
        AppMethodBeat.o(33671);
    }

    /**
     * Strips one leading plus sign: "+86" gives "86", "86" stays "86", and empty text gives an
     * empty string. Only null text falls back to "86". Nothing else is checked, so "+ 1" returns "
     * 1".
     */
    public static String getNationCode(TextView textView) {
        AppMethodBeat.i(33687);
        if (textView.getText() == null) {
            AppMethodBeat.o(33687);
            return "86";
        }
        String text = textView.getText().toString();
        if (text.startsWith("+")) {
            String code = text.substring(1);
            AppMethodBeat.o(33687);
            return code;
        }
        AppMethodBeat.o(33687);
        return text;
    }

    /**
     * Trims the text, then deletes every space: " 138 0013 8000 " becomes "13800138000". Null or
     * empty input returns "". Tabs inside the text remain, because only the space character is
     * replaced.
     */
    public static String normalizeText(CharSequence inputText) {
        AppMethodBeat.i(33672);
        String normalized = "";
        if (TextUtils.isEmpty(inputText)) {
            AppMethodBeat.o(33672);
            return normalized;
        }
        normalized = inputText.toString().trim().replace(" ", "");
        AppMethodBeat.o(33672);
        return normalized;
    }

    public static void handleLoginSuccess(Activity activity, String pageName, LoginResponseModel loginResponseModel) {
        AppMethodBeat.i(33676);
        //登录成功这里需要保存登录返回值
        UserManager.getInstance().saveLoginResponse(loginResponseModel);
        UserManager.getInstance().saveAccessToken(loginResponseModel.accessToken);

        // Missing profile info takes priority: the timbre request and the nation_code save are
        // both skipped, and the activity finishes only once the profile page has opened.
        if (loginResponseModel.userInfoAbsence) {
            ARouter.getInstance()
                    .build("/login/perfectUserInfo")
                    .withString("pageName", pageName)
                    .withString("unionType", "3")
                    .greenChannel()
                    .navigation(activity, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            AppMethodBeat.i(33645);
                            finishActivity(activity);
                            AppMethodBeat.o(33645);
                        }
                    });
        } else {
            // The callbacks check isFinishing, because the activity can close while the request is
            // still running.
            LoginApi.getUserPreferTimbre()
                    .compose(new DialogTransform<>(activity))
                    .subscribe(new ResultSubscriber() {
                        public void handleTimbre(@Nullable UserPreferTimbre data) {
                            AppMethodBeat.i(33659);
                            super.onSuccesses(data);
                            if (activity.isFinishing()) {
                                AppMethodBeat.o(33659);
                                return;
                            }
                            // The route depends on loginResponseModel.hasTimbre, not on data. For
                            // example, hasTimbre false opens the voice chooser even when data is
                            // non-null.
                            if (!loginResponseModel.hasTimbre) {
                                ARouter.getInstance()
                                        .build("/login/choosevoice")
                                        .withString("pageName", pageName)
                                        .greenChannel()
                                        .navigation(activity, new NavCallback() {
                                            @Override
                                            public void onArrival(Postcard postcard) {
                                                AppMethodBeat.i(33650);
                                                finishActivity(activity);
                                                AppMethodBeat.o(33650);
                                            }
                                        });
                            } else {
                                // Gets the BaseUserInfo from AccountService and logs in with it as
                                // LoginType.Login, then finishes directly without opening another
                                // page.
                                BaseUserInfo baseUserInfo = AccountService.getInstance().getService(BaseUserInfo.class);
                                //统一登录同步登录
                                AccountService.getInstance().login(baseUserInfo, LoginType.Login);
                                finishActivity(activity);
                            }
                            AppMethodBeat.o(33659);
                        }

                        @Override
                        public void onFailure(@Nullable ResponseResult result) {
                            AppMethodBeat.i(33661);
                            super.onFailure(result);
                            if (activity.isFinishing()) {
                                AppMethodBeat.o(33661);
                                return;
                            }
                            // Shows the error using result's ext and msg. The fallback action
                            // opens the entry page in a new task with no animation and finishes
                            // this activity once that page has opened.
                            LoginResponseHandler.showErrorDialogOrToast(activity, result.getExt(), result.getMsg(), new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(33657);
                                    ARouter.getInstance().build("/login/entry").withTransition(0, 0).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).greenChannel().navigation(activity, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            AppMethodBeat.i(33655);
                                            activity.finish();
                                            AppMethodBeat.o(33655);
                                        }
                                    });
                                    AppMethodBeat.o(33657);
                                }
                            });
                            AppMethodBeat.o(33661);
                        }

                        @Override
                        public void onSuccesses(@Nullable Object data) {
                            AppMethodBeat.i(33663);
                            // Casts the untyped payload, so a payload of another type throws
                            // ClassCastException before handleTimbre runs.
                            handleTimbre((UserPreferTimbre) data);
                            AppMethodBeat.o(33663);
                        }
                    });
            // Runs right after subscribing, not after the response arrives, so nation_code is
            // saved whether the timbre request succeeds or fails.
            SPGeneralUtil.getInstance().put("nation_code", loginResponseModel.nationCode);
        }
        AppMethodBeat.o(33676);
    }

    public static boolean isAgreementAccepted() {
        AppMethodBeat.i(33682);
        // A missing key reads as false.
        boolean accepted = SPGeneralUtil.getInstance().get("is_agreement_accept", Boolean.FALSE).booleanValue();
        AppMethodBeat.o(33682);
        return accepted;
    }

    /**
     * Does nothing for a null activity or one already finishing, so a second call from another
     * callback has no effect.
     */
    public static void finishActivity(Activity activity) {
        AppMethodBeat.i(33679);
        if (activity != null && !activity.isFinishing())
            activity.finish();
        AppMethodBeat.o(33679);
    }

    public static void showAgreementDialog(Activity activity, Runnable runnable) {
        AppMethodBeat.i(33680);
        // Acceptance is recorded first, so the flag is already committed when the caller's
        // runnable starts.
        AgreementPopWindow.show(activity, v -> {
            AppMethodBeat.i(33690);
            acceptAgreement();
            runnable.run();
            AppMethodBeat.o(33690);
        });
        AppMethodBeat.o(33680);
    }
}
