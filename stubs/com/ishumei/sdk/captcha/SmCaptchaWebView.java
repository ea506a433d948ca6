package com.ishumei.sdk.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the Shumei captcha SDK's slide-puzzle view (not served by the registry): its puzzle
 * comes from Shumei's server, which can't be had, so the view only says it is ready and never
 * reports a solved puzzle.
 */
public class SmCaptchaWebView extends WebView {

    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_WV_RESULT_FAILED = -1;

    public interface ResultListener {
        void onError(int code);

        void onReady();

        void onSuccess(CharSequence rid, boolean enablePassButton);
    }

    /** The captcha's settings: who asks, for which device, in which mode. */
    public static class SmOption {
        private String organization;
        private String appId;
        private String deviceId;
        private String mode;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    public SmCaptchaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int initWithOption(SmOption option, ResultListener listener) {
        if (option == null || listener == null) {
            return SMCAPTCHA_WV_RESULT_FAILED;
        }
        listener.onReady();
        return SMCAPTCHA_SUCCESS;
    }
}
