/*
 * Screen for changing the login password when the user knows the old one. initView binds the three
 * inputs and their clear icons. Every edit shows or hides that field's clear icon and enables
 * submit only while all three fields are non-empty. Submit runs validateAndSubmit, which checks
 * the trimmed text and then has resetPassword call the change-password API; on success it saves a
 * flag and closes the screen. The toolbar's right item opens the forgot-password route, and a
 * result with request code 1 can prefill the old password.
 */
package com.bx.user.controler.setting.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.LuxExtendsKt;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.KeyBoardUtil;
import com.bx.core.utils.YPPEmptyWatcher;
import com.bx.repository.UserManager;
import com.bx.repository.cache.SharedPreferenceManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.net.UserAPIs;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.commonlib.utils.res.ResourceUtil;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

/**
 * ARouter opens this screen by this path rather than by class.
 */
@Route(path = "/setting/resetPassword")
public class ResetPasswrodActivity extends BaseActivity {
    /**
     * All views are looked up in initView; every other method reads them, so none may run before
     * initView.
     */
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button submitButton;
    public ImageView clearOldIcon;
    public ImageView clearNewIcon;
    public ImageView clearConfirmIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void loadData() {
        AppMethodBeat.i(8348);
        // If the base activity supplies no toolbar, the method returns early and the screen has no
        // back arrow, colors or forgot-password entry.
        super.loadData();
        final LuxToolbar toolbar = getToolbar();
        if (toolbar == null) {
            AppMethodBeat.o(8348);
            return;
        }

        LuxExtendsKt.enableLeftBackForActivity(toolbar, this);
        toolbar.setTitleColor(ResourceUtil.getColor(R.color.toolbar_content));
        toolbar.setBackgroundColor(ResourceUtil.getColor(R.color.toolbar_background));
        ToolbarItem left = toolbar.getLeftItem(0);
        if (left != null) {
            left.setColor(ResourceUtil.getColor(R.color.toolbar_content));
        }
        // The right toolbar item navigates to the forgot-password route, passing the masked mobile
        // number and the saved nation code, which is empty if none is stored.
        ToolbarItem title = new ToolbarItem(0, R.string.forget_password);
        title.setOnClickListener(v -> {
            AppMethodBeat.i(8362);
            ARouter.getInstance().build("/login/forgetPassword")
                    .withString("phoneNum", UserManager.getInstance().getMobileHide())
                    .withString("nationCode", SPGeneralUtil.getInstance().get("nation_code", ""))
                    .navigation();
            AppMethodBeat.o(8362);
        });
        toolbar.addRightItem(title);
        toolbar.setTitle(R.string.reset_password_title);
        AppMethodBeat.o(8348);
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(8350);
        oldPasswordInput = findViewById(R.id.et_old_password);
        newPasswordInput = findViewById(R.id.et_new_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_new_password);
        submitButton = findViewById(R.id.btn_reset_password);
        clearOldIcon = findViewById(R.id.iv_clear_old_password);
        clearNewIcon = findViewById(R.id.iv_clear_new_password);
        clearConfirmIcon = findViewById(R.id.iv_clear_confirm_new_password);
        // All four clickable views share onClick, which dispatches on the view id.
        clearOldIcon.setOnClickListener(this::onClick);
        clearNewIcon.setOnClickListener(this::onClick);
        clearConfirmIcon.setOnClickListener(this::onClick);
        submitButton.setOnClickListener(this::onClick);
        oldPasswordInput.addTextChangedListener(new YPPEmptyWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The old-password watcher also calls the base onTextChanged; the new and confirm
                // watchers do not.
                AppMethodBeat.i(8317);
                super.onTextChanged(s, start, before, count);
                // The clear icon is visible only while the field holds any character, spaces
                // included, and is GONE when the field is empty.
                if (s!=null&&s.length()>0){
                    clearOldIcon.setVisibility(View.VISIBLE);
                }else{
                    clearOldIcon.setVisibility(View.GONE);
                }
                refreshButtonState(ResetPasswrodActivity.this);
                AppMethodBeat.o(8317);
            }
        });
        newPasswordInput.addTextChangedListener(new YPPEmptyWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8320);
                if (s!=null&&s.length()>0){
                    clearNewIcon.setVisibility(View.VISIBLE);
                }else{
                    clearNewIcon.setVisibility(View.GONE);
                }
                refreshButtonState(ResetPasswrodActivity.this);
                AppMethodBeat.o(8320);
            }
        });
        confirmPasswordInput.addTextChangedListener(new YPPEmptyWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8325);
                if (s!=null&&s.length()>0){
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                }else{
                    clearConfirmIcon.setVisibility(View.GONE);
                }
                refreshButtonState(ResetPasswrodActivity.this);
                AppMethodBeat.o(8325);
            }
        });
        AppMethodBeat.o(8350);
    }

    /**
     * Clearing a field with setText("") fires its watcher, which hides the icon and disables
     * submit. The keyboard is then reopened on that same field.
     */
    public void onClick(View v) {
        AppMethodBeat.i(8352);
        int id = v.getId();
        if (id == R.id.iv_clear_old_password) {
            oldPasswordInput.setText("");
            KeyBoardUtil.showKeyboard(this, oldPasswordInput);
        } else if (id == R.id.iv_clear_new_password) {
            newPasswordInput.setText("");
            KeyBoardUtil.showKeyboard(this, newPasswordInput);
        } else if (id == R.id.iv_clear_confirm_new_password) {
            confirmPasswordInput.setText("");
            KeyBoardUtil.showKeyboard(this, confirmPasswordInput);
        } else if (id == R.id.btn_reset_password) {
            validateAndSubmit();
        }
        AppMethodBeat.o(8352);
    }


    /**
     * 校验并提交
     */
    public final void validateAndSubmit() {
        // Checks run in a fixed order and stop at the first failure. For example, old "abc12345",
        // new "abc12345" and confirm "x" report the same-as-old message, not the mismatch.
        AppMethodBeat.i(8356);

        // All comparisons and the request use the trimmed text, so "  abcdefgh " is checked and
        // sent as "abcdefgh".
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // 新密码不能与旧密码相同
        if (oldPassword.equals(newPassword)) {
            LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.new_password_same_as_old));
            AppMethodBeat.o(8356);
            return;
        }

        // 验证两次密码是否一致
        if (!newPassword.equals(confirmPassword)) {
            // The confirm check is exact and case-sensitive after trimming.
            LuxToast.showShortWithoutIcon(LuxResourcesKt.getString(R.string.password_not_match));
            AppMethodBeat.o(8356);
            return;
        }

        // The length check is on the trimmed text, so "abc 1234" (8 characters) passes but "
        // abc1234" (7 after trimming) fails. A field of only spaces enables the button, because
        // updateSubmitButton does not trim, but it is then rejected by one of these checks.
        if (newPassword.length()<8) {
            LuxToast.showShortWithoutIcon(getString(R.string.password_length_short));
            AppMethodBeat.o(8356);
            return;
        }

        // 全部校验通过，提交重置密码请求
        resetPassword(oldPassword, newPassword);

        AppMethodBeat.o(8356);
    }

    /**
     * 提交重置密码请求
     */
    public final void resetPassword(String oldPassword, String newPassword) {
        AppMethodBeat.i(8358);

        // 调用重置密码API
        Flowable<ResponseResult<Boolean>> flowable = UserAPIs.changePassword(oldPassword, newPassword, 1);
        // The request passes 1 as its last argument, while the set-password screen passes 0 with
        // an empty old password. onSuccesses casts the response to Boolean and hands it to
        // handleSuccess.
        ResultSubscriber subscriber = new ResultSubscriber(true) {

            public void handleSuccess(@Nullable Boolean response) {
                AppMethodBeat.i(8333);
                super.onSuccesses(response);
                // On success the screen shows a fixed confirmation text, saves "1" through
                // saveFirstPassword and then finishes.
                LuxToast.showShortWithoutIcon("密码修改成功");
                SharedPreferenceManager.saveFirstPassword("1");
                ResetPasswrodActivity.this.finish();
                AppMethodBeat.o(8333);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(8334);
                super.onFailure(code, message);
                // A server message is shown only when it is non-empty; otherwise only the base
                // onFailure runs.
                if (!TextUtils.isEmpty(message)) {
                    LuxToast.showShortWithoutIcon(message);
                }
                AppMethodBeat.o(8334);
            }

            @Override
            public void onSuccesses(@Nullable Object response) {
                AppMethodBeat.i(8336);
                handleSuccess((Boolean) response);
                AppMethodBeat.o(8336);
            }
        };
        flowable.subscribe(subscriber);

        // The subscriber is added to the base activity's disposables alongside its other
        // subscriptions.
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(8358);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(8357);
        // Only an OK result for request code 1 is read; data is expected to carry extras, and the
        // old-password field is filled only with a non-empty "password" value.
        if (RESULT_OK == resultCode && requestCode == 1) {
            String passWord = data.getExtras().getString("password");
            if (BussinessUtil.isNonEmptyString(passWord)) {
                oldPasswordInput.setText(passWord);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(8357);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(8360);
        // The keyboard is hidden before the base back handling closes the screen.
        KeyBoardUtil.hideKeyboard(ResetPasswrodActivity.this);
        super.onBackPressed();
        AppMethodBeat.o(8360);
    }

    /**
     * Static entry point used by the anonymous text watchers; it simply forwards to
     * updateSubmitButton.
     */
    public static void refreshButtonState(ResetPasswrodActivity activity) {
        AppMethodBeat.i(8363);
        activity.updateSubmitButton();
        AppMethodBeat.o(8363);
    }

    public final void updateSubmitButton() {
        AppMethodBeat.i(8354);
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // Only emptiness of the raw text is checked here; equality, matching and length rules are
        // enforced at submit time.
        submitButton.setEnabled(!TextUtils.isEmpty(oldPassword)&&!TextUtils.isEmpty(newPassword)&&!TextUtils.isEmpty(confirmPassword));
        AppMethodBeat.o(8354);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
