/*
 * Password step of the forgot-password flow. initViews looks up the password field, clear icon,
 * visibility toggle and submit button in the root view, then initListeners attaches a text watcher
 * and one shared click handler. While the user types, the clear icon shows for any non-empty text,
 * and submit is enabled only from 8 characters on. Clear empties the field, the toggle switches
 * between masked and plain text, and submit asks the owning activity to send a verification code.
 */
package com.bx.login.forgetpassword;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bx.core.utils.FastClickLimitUtil;
import com.bx.login.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public class ForgetPassword extends AbstractForgetPassword implements View.OnClickListener {
    public EditText passwordField;
    public ImageView clearButton;
    public ImageView visibilityToggle;
    public LuxButton submitButton;

    public ForgetPassword(NewForgetPasswordActivity activity, View rootView) {
        super(activity, rootView);
    }

    @Override
    public void initListeners() {
        // Each AppMethodBeat.i is paired with an AppMethodBeat.o carrying the same number, so
        // every exit path of a method must call o.
        AppMethodBeat.i(33514);
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(33502);
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // This counts raw characters, spaces included, while getPassword trims. For
                // example "1234567 " has 8 characters and enables submit, but getPassword returns
                // the 7-character "1234567".
                submitButton.setEnabled(!TextUtils.isEmpty(s) && s.length() >= 8);
                AppMethodBeat.o(33502);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(this);
        visibilityToggle.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        AppMethodBeat.o(33514);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(33512);
        passwordField = (EditText) findView(R.id.password_et);
        clearButton = (ImageView) findView(R.id.m);
        visibilityToggle = (ImageView) findView(R.id.password_show_iv);
        submitButton = (LuxButton) findView(R.id.q);
        AppMethodBeat.o(33512);
    }

    public String getPassword() {
        AppMethodBeat.i(33516);
        // Leading and trailing whitespace is removed, so a field holding only spaces yields an
        // empty string.
        String password = passwordField.getText().toString().trim();
        AppMethodBeat.o(33516);
        return password;
    }

    @TrackerDataInstrumented
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(33518);
        int id = v.getId();
        if (id == R.id.m) {
            // Clearing the Editable fires onTextChanged, which hides the clear icon and disables
            // submit.
            passwordField.getText().clear();
        } else if (id == R.id.password_show_iv) {
            // The toggle's selected state decides visibility: selected means plain text is shown,
            // and unselected means the text is masked.
            visibilityToggle.setSelected(!visibilityToggle.isSelected());
            if (visibilityToggle.isSelected()) {
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordField.postInvalidate();
            // After the transformation change the cursor is placed after the last character. An
            // empty field is skipped, since it has no end to move to.
            Spannable editable = passwordField.getText();
            if (!TextUtils.isEmpty(editable)) {
                Selection.setSelection(editable, editable.length());
            }
        } else if (id == R.id.q) {
            // When checkFastClick(1000) returns true, no code request is sent. This early return
            // must repeat the click tracking and AppMethodBeat.o that the normal exit performs.
            if (FastClickLimitUtil.checkFastClick(1000)) {
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(33518);
                return;
            }
            activity.sendVerificationCode();
        }
        // Every click that gets past the fast-click check is tracked here, whichever view it came
        // from.
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(33518);
    }
}
