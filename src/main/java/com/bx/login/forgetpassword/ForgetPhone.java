/*
 * Phone-number step of the forgot-password flow. initViews looks up the phone field, clear icon,
 * next button and country-code label. For a logged-in user with a number from getMobileHide of at
 * least 6 characters, it also fills the field, locks the field and the label, and stores that
 * number in the field's tag. The text watcher toggles the clear icon and re-checks the next button
 * through updateNextButton. The next button asks the activity to send a verification code, and
 * getPhone prefers the tagged number over typed text.
 */
package com.bx.login.forgetpassword;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.FastClickLimitUtil;
import com.bx.login.R;
import com.bx.login.tools.LoginTools;
import com.bx.login.view.MoblieEditText;
import com.bx.repository.UserManager;
import com.bx.repository.cache.SharedPreferenceManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class ForgetPhone extends AbstractForgetPassword implements View.OnClickListener {
    public MoblieEditText phoneField;
    public ImageView clearButton;
    public TextView nextButton;
    public TextView nationCodeView;

    public ForgetPhone(NewForgetPasswordActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    public void initListeners() {
        AppMethodBeat.i(33525);
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(33521);
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                updateNextButton(s);
                // For a logged-in user this overrides the branch above, so the clear icon stays
                // hidden even though the field has text.
                if (SharedPreferenceManager.isLoggedIn()) {
                    clearButton.setVisibility(View.GONE);
                }
                AppMethodBeat.o(33521);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        AppMethodBeat.o(33525);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(33523);
        phoneField = (MoblieEditText) findView(R.id.phone_et);
        clearButton = (ImageView) findView(R.id.n);
        nextButton = (TextView) findView(R.id.r);
        nationCodeView = (TextView) findView(R.id.countryCode_tv);

        if (SharedPreferenceManager.isLoggedIn()) {
            String mobile = UserManager.getInstance().getMobileHide();
            // Numbers shorter than 6 characters, or empty ones, leave the field editable with the
            // default country code. The watcher is not attached yet, so this setText does not run
            // updateNextButton.
            if (!TextUtils.isEmpty(mobile) && mobile.length() >= 6) {
                phoneField.setTag(mobile);
                phoneField.setText(mobile);
                phoneField.setTextColor(LuxResourcesKt.getColor(R.color.l));
                phoneField.setEnabled(false);
                String nationCode = SPGeneralUtil.getInstance().get("nation_code", "");
                // The stored code has no plus sign. For example, a stored "44" shows as "+44", and
                // an empty value falls back to "+86".
                nationCodeView.setText(TextUtils.isEmpty(nationCode) ? "+86" : "+" + nationCode);
                nationCodeView.setEnabled(false);
                nationCodeView.setAlpha(0.5f);
                clearButton.setVisibility(View.GONE);
            }
        }
        AppMethodBeat.o(33523);
    }

    public void updateNextButton(CharSequence s) {
        AppMethodBeat.i(33527);
        if (TextUtils.isEmpty(s)) {
            nextButton.setEnabled(false);
        } else {
            // Only the AccountService login state is checked here, not SharedPreferenceManager.
            // When logged in, any non-empty text enables next without format checks.
            if (AccountService.getInstance().isLogin()) {
                nextButton.setEnabled(true);
            } else {
                // Rules apply to the normalized text. An empty or "+86" label needs exactly 11
                // characters that pass BussinessUtil.isValidPhoneNumber. Any other label, for
                // example "+44", needs 6 characters or more.
                String phone = LoginTools.normalizeText(s);
                CharSequence countryNumber = nationCodeView.getText();
                if (TextUtils.isEmpty(countryNumber) || TextUtils.equals(countryNumber, "+86")) {
                    nextButton.setEnabled(phone.length() == 11 && BussinessUtil.isValidPhoneNumber(phone));
                } else {
                    nextButton.setEnabled(phone.length() >= 6);
                }
            }
        }
        AppMethodBeat.o(33527);
    }

    public String getNationCode() {
        AppMethodBeat.i(33530);
        // The label text, such as "+86", is parsed by LoginTools.getNationCode.
        String nationCode = LoginTools.getNationCode(nationCodeView);
        AppMethodBeat.o(33530);
        return nationCode;
    }

    public String getPhone() {
        AppMethodBeat.i(33532);
        String phone;
        // Only the logged-in pre-fill in initViews sets the tag, and when it is set it wins over
        // the field's text.
        if (phoneField.getTag() != null) {
            phone = (String) phoneField.getTag();
        } else {
            phone = phoneField.getText().toString().trim();
        }
        // All spaces are removed, so "138 0013 8000" becomes "13800138000". A value that fails
        // isNonEmptyString yields "".
        phone = BussinessUtil.isNonEmptyString(phone) ? phone.replace(" ", "") : "";
        AppMethodBeat.o(33532);
        return phone;
    }

    @TrackerDataInstrumented
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(33529);
        int id = v.getId();
        if (id == R.id.n) {
            // Clearing fires the watcher, which hides the clear icon and disables next.
            phoneField.getText().clear();
        } else if (id == R.id.r) {
            // A click flagged by checkFastClick(1000) sends nothing. The early return repeats the
            // tracking and AppMethodBeat.o of the normal exit.
            if (FastClickLimitUtil.checkFastClick(1000)) {
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(33529);
                return;
            }
            activity.sendVerificationCode();
        }
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(33529);
    }
}
