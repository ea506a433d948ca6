/*
 * Hosts a captcha web view and reports a solved captcha to other screens over EventBus. initView
 * reads the "pageName", "codeType" and "isThirdPartyType" extras. It then waits for the
 * container's first layout so the container's measured width is known before initCaptcha builds
 * the captcha view. A successful solve posts a CodeEvent with the token and those extras, then
 * finishes. A VerifyCodeEvent whose code is anything but "errorVerifyCode" also closes the screen.
 */
package com.bx.user.controler.setting.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bx.core.base.BaseActivity;
import com.bx.core.utils.BussinessUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.event.CodeEvent;
import com.bx.user.event.VerifyCodeEvent;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.LogDevUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyCodeActivity extends BaseActivity {

    public Toolbar toolbar;
    public LinearLayout captchaContainer;
    public SmCaptchaWebView captchaView;

    public String pageName,codeType,isThirdPartyType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that it applies to the views the base
        // class creates.
        AppMethodBeat.i(8414);
        setTheme(R.style.VerifyCodeTheme);
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(8414);
    }


    @Override
    public boolean isEventBusEnabled() {
        // Opts this screen into EventBus so operationVerifyCode can receive events.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(8422);
        captchaContainer = findViewById(R.id.captcha_container);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.verify_code_title);
        toolbar.setNavigationIcon(R.drawable.toolbar_back);

        // The extras are read before the captcha exists, so they are already set when a solve
        // builds the CodeEvent.
        readIntentExtras();

        // 首次布局完成、容器宽度已知后再创建验证码控件
        captchaContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Global layout fires on every layout pass; the flag makes sure only the first pass
            // creates a captcha view. Later passes do nothing.
            public boolean firstLayout = true;
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(8395);
                if (firstLayout){
                    firstLayout=false;
                    VerifyCodeActivity.startCaptchaInit(VerifyCodeActivity.this);
                }
                AppMethodBeat.o(8395);
            }
        });
        AppMethodBeat.o(8422);
    }

    public void readIntentExtras() {
        AppMethodBeat.i(8420);
        pageName = getIntent().getStringExtra("pageName");
        codeType = getIntent().getStringExtra("codeType");
        isThirdPartyType = getIntent().getStringExtra("isThirdPartyType");
        AppMethodBeat.o(8420);
    }

    public final void initCaptcha(){
        AppMethodBeat.i(8425);
        // The view is sized from the container's measured width at a 2:1 ratio, for example 1080px
        // wide gives 540px high.
        final int width = captchaContainer.getMeasuredWidth();
        final int height = width /2;
        captchaView = new SmCaptchaWebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
        captchaView.setLayoutParams(layoutParams);
        SmCaptchaWebView.ResultListener listener = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onSuccess(CharSequence token, boolean isSuccess) {
                // A callback with isSuccess false does nothing, and the screen stays open for
                // another attempt.
                AppMethodBeat.i(8405);
                if (isSuccess){
                    LuxToast.showShortWithoutIcon(getString(R.string.verify_code_success));
                    CodeEvent event = new CodeEvent();
                    event.captcha_valid="1";
                    event.pageName = getPageName(VerifyCodeActivity.this);
                    event.codeType = getCodeType(VerifyCodeActivity.this);
                    event.captcha_rid =token.toString();
                    // isThirdPartyType is copied only when it is a non-empty string; otherwise the
                    // event keeps its own default for that field.
                    if (BussinessUtil.isNonEmptyString(getThirdPartyType(VerifyCodeActivity.this))) {
                        event.isThirdPartyType=getThirdPartyType(VerifyCodeActivity.this);
                    }
                    EventBus.getDefault().post(event);
                    finish();
                }

                AppMethodBeat.o(8405);
            }

            // Errors and readiness are ignored here; an init failure is only logged below.
            @Override
            public void onError(int i) {

            }

            @Override
            public void onReady() {

            }
        };
        SmCaptchaWebView.SmOption smOption = new SmCaptchaWebView.SmOption();
        smOption.setOrganization(getResources().getString(R.string.captcha_organization));
        smOption.setAppId("APP_ID_PLACEHOLDER");
        smOption.setDeviceId(SmAntiFraud.getDeviceId());
        // The view is added to the container even when init returns a code other than success.
        int i = captchaView.initWithOption(smOption,listener);
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != i){
            LogDevUtil.error(TAG,"init failed:"+i);
        }
        captchaContainer.addView(captchaView);
        AppMethodBeat.o(8425);
    }

    /**
     * A null event is ignored; any code other than "errorVerifyCode" closes the screen, so an
     * error leaves it open for a retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operationVerifyCode(VerifyCodeEvent event) {
        AppMethodBeat.i(8428);
        if (event != null) {
            if (!"errorVerifyCode".equals(event.code)) {
                finish();
            }
        }
        AppMethodBeat.o(8428);
    }

    /**
     * Static entry used by the layout listener; it simply runs initCaptcha.
     */
    public static void startCaptchaInit(VerifyCodeActivity activity) {
        AppMethodBeat.i(8431);
        activity.initCaptcha();
        AppMethodBeat.o(8431);
    }

    /**
     * Accessors used by the captcha callback to read the intent values, which are null if the
     * extra was absent.
     */
    public static String getPageName(VerifyCodeActivity activity) {
        return activity.pageName;
    }
    public static String getCodeType(VerifyCodeActivity activity) {
        return activity.codeType;
    }
    public static String getThirdPartyType(VerifyCodeActivity activity) {
        return activity.isThirdPartyType;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
