/*
 * Centered consent popup for the user agreement and privacy policy that touches outside it cannot
 * dismiss. onCreateContentView inflates the layout, turns the two bracketed titles in the tip
 * string into links that open web pages, and wires the agree and disagree buttons. Agree forwards
 * the click to the caller's listener, logs an analytics event with the device id and dismisses.
 * Disagree dismisses, logs a different event and finishes the host activity. show builds a popup
 * and displays it centered.
 */
package com.bx.login.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.login.LoginAnalyticConstant;
import com.bx.login.LoginViewUtils;
import com.bx.login.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.popup.BasePopupWindow;

import java.util.HashMap;
import java.util.Map;

public class AgreementPopWindow extends BasePopupWindow {
    public final Activity activity;
    public final View.OnClickListener listener;

    public AgreementPopWindow(Activity context, View.OnClickListener listener) {
        super(context);
        AppMethodBeat.i(33538);
        // With outside dismissal off, the user has to choose agree or disagree to close the popup.
        setOutsideDismiss(false);
        this.listener = listener;
        this.activity = context;
        AppMethodBeat.o(33538);
    }

    private void onDisagreeClick(View view) {
        AppMethodBeat.i(33544);
        dismissPopup();
        Map<String, String> map = new HashMap<>(1);
        map.put("device_id", LoginAnalyticConstant.getDeviceId());
        AliyunAnalyticUtils.trackEventWithProps("PageId-2C883753", "ElementId-EFF75HGD", map);
        // Declining ends the host activity, so the screen behind the popup does not stay open.
        activity.finish();
        AppMethodBeat.o(33544);
    }    public static void show(Activity activity,View.OnClickListener click){
        AppMethodBeat.i(33535);
        BasePopupWindow window = new AgreementPopWindow(activity, click);
        window.setPopupGravity(Gravity.CENTER);
        window.showPopupWindow();
        AppMethodBeat.o(33535);
    }

    private void onUserAgreementClick(View view) {
        AppMethodBeat.i(33548);
        openUrl("https://pages.example/release-2323/3735?theme=%23FFFFFF");
        AppMethodBeat.o(33548);
    } private void onPrivacyPolicyClick(View view) {
        AppMethodBeat.i(33547);
        openUrl("https://pages.example/release-2323/3734?theme=%23FFFFFF");
        AppMethodBeat.o(33547);
    }

    private void onAgreeClick(View view) {
        AppMethodBeat.i(33546);
        // The caller's listener receives the agree button view. It runs before tracking and
        // dismissal.
        listener.onClick(view);
        Map<String, String> map = new HashMap<>(1);
        map.put("device_id", LoginAnalyticConstant.getDeviceId());
        AliyunAnalyticUtils.trackEventWithProps("PageId-2C883753", "ElementId-39F6D3F4", map);
        dismissPopup();
        AppMethodBeat.o(33546);
    }

    public final void openUrl(String url) {
        AppMethodBeat.i(33542);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets startActivity work from whatever Context getContext returns, including one
        // that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        AppMethodBeat.o(33542);
    }

    @Override
    public View onCreateContentView() {
        AppMethodBeat.i(33540);
        View view = inflateView(R.layout.k);
        TextView btnAgree = view.findViewById(R.id.o);
        TextView tvAgreeTip = view.findViewById(R.id.s);
        TextView btnDisagree = view.findViewById(R.id.w);
        String text = getContext().getResources().getString(R.string.q);
        SpannableStringBuilder text1 =  new SpannableStringBuilder(text);
        // R.string.q must contain both titles, or indexOf returns -1 and the span range is
        // invalid. The span length 6 is the character count of each bracketed title, brackets
        // included.
        int startIndex1 = text.indexOf("《用户协议》");
        int startIndex2 = text.indexOf("《隐私政策》");
        text1.setSpan(LoginViewUtils.createLinkSpan(this::onUserAgreementClick),
                startIndex1,
                startIndex1 + 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text1.setSpan(LoginViewUtils.createLinkSpan(this::onPrivacyPolicyClick),
                startIndex2,
                startIndex2 + 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, taps on the link spans would not reach their click handlers.
        tvAgreeTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeTip.setText(text1);
        btnAgree.setOnClickListener(this::onAgreeClick);
        btnDisagree.setOnClickListener(this::onDisagreeClick);
        AppMethodBeat.o(33540);
        return view;
    }
}
