/*
 * Shows a dialog that hosts a captcha web view and reports a passed check to a listener supplied
 * by the caller. create puts the requested type into the fragment arguments, and onCreate reads it
 * back into certType. onCreateView inflates the layout and finds the web view. onActivityCreated
 * then sizes that view and initializes it with the mode chosen by getVerifyMode. The captcha
 * library calls back into the anonymous ResultListener; on a passing result with a non-empty rid,
 * the callback wraps the rid in a SlideCode, hands it to listener and dismisses the dialog.
 */
package com.bx.login.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bx.core.ui.BaseDialogFragment;
import com.bx.login.R;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.log.LogUtil;

/**
 * 滑块验证码
 */
public class SlideVerificationDialog extends BaseDialogFragment {
    /**
     * Selects the captcha mode; onCreate overwrites it from the arguments and turns a missing
     * value into "100".
     */
    public String certType = "";
    /**
     * Kept only in memory and set through setListener, not stored in the arguments, so it can be
     * null when the success callback runs; the callback checks for that.
     */
    public ISlideVerificationListener listener;

    /**
     * Assigned in onCreateView when the layout inflates; it stays null if inflation throws or the
     * dialog has no window, and initCaptcha then does nothing.
     */
    public com.ishumei.sdk.captcha.SmCaptchaWebView captchaWebView;

    public interface ISlideVerificationListener {
        void onVerifySuccess(SlideCode code);
    }

    /**
     * Builds the dialog without showing it; a null certType leaves the key out of the arguments,
     * so onCreate falls back to "100".
     */
    public static SlideVerificationDialog create(String certType, ISlideVerificationListener listener) {
        AppMethodBeat.i(33697);
        SlideVerificationDialog dialog = new SlideVerificationDialog();
        dialog.setListener(listener);
        Bundle data = new Bundle();
        if (certType != null) {
            data.putString("certType", certType);
        }
        dialog.setArguments(data);
        AppMethodBeat.o(33697);
        return dialog;
    }

    /**
     * Creates the dialog and shows it through the activity's support fragment manager in one call.
     */
    public static void show(AppCompatActivity activity, String type, ISlideVerificationListener listener) {
        AppMethodBeat.i(33696);
        SlideVerificationDialog slideVerificationDialog = create(type, listener);
        slideVerificationDialog.showFragment(activity.getSupportFragmentManager());
        AppMethodBeat.o(33696);
    }


    /**
     * Maps certType to the mode string given to the captcha option; for example "105" gives
     * "seq_select", while "100" or any unlisted code keeps the default "slide".
     */
    public String getVerifyMode() {
        AppMethodBeat.i(33702);
        String path = "slide";
        String certType = this.certType;
        switch (certType){
            case "100":
                path = "slide";
                break;
            case "104":
                path = "select";
                break;
            case "105":
                path = "seq_select";
                break;
            case "106":
                path = "icon_select";
                break;
            case "107":
                path = "spatial_select";
        }
        AppMethodBeat.o(33702);
        return path;
    }


    /**
     * Needs captchaWebView from onCreateView, which is why onActivityCreated calls this after the
     * view exists.
     */
    public final void initCaptcha() {
        AppMethodBeat.i(33701);
        if (captchaWebView == null) {
            AppMethodBeat.o(33701);
            return;
        }
        ViewGroup.LayoutParams params = captchaWebView.getLayoutParams();
        // Width is 80% of the screen and height keeps a 325:236.5 ratio; on a 1080-pixel-wide
        // screen that is 864 wide and (int)(864 × 236.5 / 325) = 628 high.
        params.width = (int) (LuxScreenUtil.getScreenWidth() * 0.8);
        params.height = (int) ((params.width) * 236.5f /325f);
        captchaWebView.setLayoutParams(params);
        captchaWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        captchaWebView.getSettings().setSavePassword(false);
        com.ishumei.sdk.captcha.SmCaptchaWebView.ResultListener resultListener = new com.ishumei.sdk.captcha.SmCaptchaWebView.ResultListener() {
            @Override
            public void onError(int code) {
                AppMethodBeat.i(33694);
                LogUtil.info(SlideVerificationDialog.class.getSimpleName(), "code:" + code);
                AppMethodBeat.o(33694);
            }

            @Override
            public void onReady() {
                AppMethodBeat.i(33693);
                LogUtil.info(SlideVerificationDialog.class.getSimpleName(), "onReady");
                AppMethodBeat.o(33693);
            }

            @Override
            public void onSuccess(CharSequence rid, boolean enablePassButton) {
                AppMethodBeat.i(33695);
                LogUtil.debug(SlideVerificationDialog.class.getSimpleName(), "onSuccess rid:" + rid + " pass:" + enablePassButton);
                // Acts only when the library reports the pass flag together with a non-empty rid;
                // every other result is only logged.
                if (enablePassButton && !TextUtils.isEmpty(rid)) {
                    // The callback can arrive after the fragment has been detached; returning here
                    // avoids showing a toast, notifying the listener or dismissing a fragment that
                    // is no longer added.
                    if (getActivity() == null || !isAdded()) {
                        AppMethodBeat.o(33695);
                        return;
                    }
                    LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.D));
                    SlideCode code = new SlideCode();
                    code.code = rid.toString();
                    if (SlideVerificationDialog.this.listener != null) {
                        SlideVerificationDialog.this.listener.onVerifySuccess(code);
                    }
                    // The listener is told before the dialog is dismissed.
                    dismiss();
                }
                AppMethodBeat.o(33695);
            }
        };
        com.ishumei.sdk.captcha.SmCaptchaWebView.SmOption option = new com.ishumei.sdk.captcha.SmCaptchaWebView.SmOption();
        option.setOrganization(LuxResourcesKt.getString(R.string.a));
        option.setAppId("YOUR_APP_ID");
        option.setDeviceId(SmAntiFraud.getDeviceId());
        option.setMode(getVerifyMode()); //默认滑块验证模式
        // A non-success return code is only logged; nothing closes the dialog in that case.
        int ret = captchaWebView.initWithOption(option, resultListener);
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != ret)
            LogUtil.e(SlideVerificationDialog.class.getSimpleName(), "init failed:" + ret);

        AppMethodBeat.o(33701);

    }

    public void setListener(ISlideVerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(33700);
        super.onActivityCreated(savedInstanceState);
        if(getDialog().getWindow() != null){
            getDialog().getWindow().setWindowAnimations(R.style.b);
        }
        initCaptcha();
        AppMethodBeat.o(33700);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(33698);
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            // getString returns "100" when the key is absent, as happens when create received a
            // null type.
            certType = data.getString("certType", "100");
        }
        AppMethodBeat.o(33698);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(33699);
        getDialog().setCanceledOnTouchOutside(true);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.n);
            getDialog().getWindow().getAttributes().width = (int) (LuxScreenUtil.getScreenWidth() * 0.8);
            View root;
            // Inflation is wrapped so that any exception reports the error, returns an empty View
            // in place of the layout and leaves captchaWebView null.
            try{
                root = inflater.inflate(R.layout.m, container, false);
                captchaWebView = root.findViewById(R.id.X);
            } catch (Exception e){
                Soraka.INSTANCE.error("WebView", "SlideVerificationDialog", e.getMessage());
                root = new View(getContext());
                // The retry toast appears only when the exception message mentions "webview";
                // other failures just leave an empty dialog.
                if(e.getMessage() != null && e.getMessage().contains("webview")){
                    LuxToast.showShortWithoutIcon("请稍后重试");
                }
            }
            AppMethodBeat.o(33699);
            return root;
        } else {
            // Without a window the base class builds the view, and captchaWebView is never
            // assigned.
            View view = super.onCreateView(inflater, container, savedInstanceState);
            AppMethodBeat.o(33699);
            return view;
        }
    }
}
