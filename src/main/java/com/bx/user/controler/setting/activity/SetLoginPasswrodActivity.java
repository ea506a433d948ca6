/*
 * Screen for setting a login password, which afterwards marks the user as no longer without one.
 * initView binds the two inputs and their clear icons. Each edit toggles that field's icon and
 * enables submit only while both fields are non-empty. Submit runs setLoginPassword, which
 * requires the trimmed entries to match and to be at least 8 characters before calling the
 * change-password API with an empty old password. Success updates the user state and closes the
 * screen; a failure shows the server message if there is one.
 */
package com.bx.user.controler.setting.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.core.base.LuxExtendsKt;
import com.bx.core.utils.KeyBoardUtil;
import com.bx.core.utils.YPPEmptyWatcher;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.net.UserAPIs;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.commonlib.utils.res.ResourceUtil;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/setting/setPassword")
public class SetLoginPasswrodActivity extends BaseActivity {
    /**
     * Views are assigned in initView and read by every handler afterwards.
     */
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public ImageView clearPasswordIcon;
    public ImageView clearConfirmIcon;
    public Button submitButton;

    @Override
    public void initView() {
        AppMethodBeat.i(8384);
        LinearLayout psCon = findViewById(R.id.ll_password_container);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        clearPasswordIcon = findViewById(R.id.iv_clear_password);
        clearConfirmIcon = findViewById(R.id.iv_clear_confirm_password);
        submitButton = findViewById(R.id.btn_set_password);
        // The two clear icons and the submit button share onClick, which dispatches on the view
        // id.
        clearPasswordIcon.setOnClickListener(this::onClick);
        clearConfirmIcon.setOnClickListener(this::onClick);
        submitButton.setOnClickListener(this::onClick);
        passwordInput.addTextChangedListener(new YPPEmptyWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8366);
                super.onTextChanged(s, start, before, count);
                // The icon shows for any non-empty text, spaces included, and is GONE otherwise;
                // the button state is re-evaluated after every change.
                if (s!=null&&s.length()>0){
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                }else{
                    clearPasswordIcon.setVisibility(View.GONE);
                }
                refreshButtonState(SetLoginPasswrodActivity.this);
                AppMethodBeat.o(8366);
            }
        });
        confirmPasswordInput.addTextChangedListener(new YPPEmptyWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8367);
                super.onTextChanged(s, start, before, count);
                if (s!=null&&s.length()>0){
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                }else{
                    clearConfirmIcon.setVisibility(View.GONE);
                }
                refreshButtonState(SetLoginPasswrodActivity.this);
                AppMethodBeat.o(8367);
            }
        });
        AppMethodBeat.o(8384);
    }

    public void onClick(View v) {
        AppMethodBeat.i(8388);
        int id = v.getId();
        // setText("") triggers the field's watcher, which hides the icon and disables submit
        // before the keyboard is reopened on the field.
        if (id == R.id.iv_clear_password) {
            passwordInput.setText("");
            KeyBoardUtil.showKeyboard(this, passwordInput);
        } else if (id == R.id.iv_clear_confirm_password) {
            confirmPasswordInput.setText("");
            KeyBoardUtil.showKeyboard(this, confirmPasswordInput);
        } else if (id == R.id.btn_set_password) {
            setLoginPassword();
        }
        AppMethodBeat.o(8388);
    }

    /**
     * 设置登录密码
     */
    public final void setLoginPassword() {
        AppMethodBeat.i(8389);
        // Both values are trimmed before checking and sending, so a leading or trailing space is
        // never part of the stored password.
        final String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // 验证两次密码是否一致
        if (!password.equals(confirmPassword)) {
            // The match check runs before the length check, so "abc" and "abd" report a mismatch
            // rather than a short password.
            LuxToast.showShortWithoutIcon(getString(R.string.password_not_match));
            AppMethodBeat.o(8389);
            return;
        }

        // At least 8 characters after trimming: "abcdefg" fails and "abcdefgh" passes.
        if (password.length()<8) {
            LuxToast.showShortWithoutIcon(getString(R.string.password_length_short));
            AppMethodBeat.o(8389);
            return;
        }

        // An empty old password and 0 as the last argument are sent, unlike the reset screen,
        // which sends the real old password and 1.
        Flowable<ResponseResult<Boolean>> flowable = UserAPIs.changePassword("", password, 0);
        ResultSubscriber subscriber = new ResultSubscriber(true) {

            // Success shows no toast here; it updates the user's password-absence flag to false
            // and then closes the screen.
            public void handleSuccess(@Nullable Boolean response) {
                AppMethodBeat.i(8370);
                super.onSuccesses(response);
                UserManager.getInstance().setPasswordAbsence(false);
                SetLoginPasswrodActivity.this.finish();
                AppMethodBeat.o(8370);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(8372);
                super.onFailure(code, message);
                if (!TextUtils.isEmpty(message)) {
                    // Only a non-empty server message is shown.
                    LuxToast.showShortWithoutIcon(message);
                }
                AppMethodBeat.o(8372);
            }

            @Override
            public void onSuccesses(@Nullable Object response) {
                AppMethodBeat.i(8374);
                // The response is cast to Boolean before being passed on.
                handleSuccess((Boolean) response);
                AppMethodBeat.o(8374);
            }
        };
        flowable.subscribe(subscriber);

        // The subscriber joins the base activity's disposables.
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(8389);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_login_password;
    }

    @Override
    public void loadData() {
        AppMethodBeat.i(8378);
        // With no toolbar the method returns after super.loadData(), leaving the toolbar setup
        // undone.
        super.loadData();
        final LuxToolbar toolbar = getToolbar();
        if (toolbar == null) {
            AppMethodBeat.o(8378);
            return;
        }
        LuxExtendsKt.enableLeftBackForActivity(toolbar, this);
        toolbar.setTitle(R.string.set_login_password_title);
        toolbar.setTitleColor(ResourceUtil.getColor(R.color.toolbar_content));
        toolbar.setBackgroundColor(ResourceUtil.getColor(R.color.toolbar_background));
        ToolbarItem left = toolbar.getLeftItem(0);
        if (left != null) {
            left.setColor(ResourceUtil.getColor(R.color.toolbar_content));
        }

        AppMethodBeat.o(8378);
    }


    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;

    }

    /**
     * Static forwarder used by the anonymous watchers.
     */
    public static void refreshButtonState(SetLoginPasswrodActivity activity) {
        AppMethodBeat.i(8390);
        activity.updateSubmitButton();
        AppMethodBeat.o(8390);
    }

    public final void updateSubmitButton() {
        AppMethodBeat.i(8386);
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // Enabled only while both raw fields contain text; no trimming is applied at this point.
        submitButton.setEnabled(!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(confirmPassword));
        AppMethodBeat.o(8386);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
