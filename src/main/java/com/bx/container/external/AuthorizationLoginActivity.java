/*
 * Shows a client app's details and requests an OAuth2 code for it. initView requires the clientId
 * and session extras, then asks AuthorizationLoginViewModel for the app details, which arrive
 * through appAuthorizationLiveData. The authorize button requests the code, which arrives through
 * gameOAuth2LiveData. Both success and cancellation are sent back by an explicit intent to a fixed
 * activity class inside the package named in those details, so nothing can be returned before the
 * details have loaded.
 */
package com.bx.container.external;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.imageloader.glide.GlideApp;
import com.bx.bxui.common.BxToolbar;
import com.bx.container.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ListUtils;

/**
 * 游戏对接授权页面
 */
@Route(path = "/external/authLogin")
public class AuthorizationLoginActivity extends BaseAppCompatActivity {

    /**
     * Declared for ARouter injection; initView overwrites all four straight from the intent
     * extras.
     */
    @Autowired
    public String clientId;
    @Autowired
    public String responseType;
    @Autowired
    public String redirectUri;
    @Autowired
    public String session;

    public BxToolbar toolbar;
    public AuthorizationLoginViewModel viewModel;
    public ImageView iconView;
    public TextView nameView;
    public TextView descView;
    public TextView permissionView;

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.container_activity_authorization_login;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(24878);
        initToolbar();
        iconView = (ImageView) findViewById(R.id.h);
        nameView = (TextView) findViewById(R.id.q);
        descView = (TextView) findViewById(R.id.p);
        permissionView = (TextView) findViewById(R.id.r);
        TextView mAuthorizeTextView = (TextView) findViewById(R.id.o);
        mAuthorizeTextView.setOnClickListener(view -> onAuthorizeClicked(view));

        // getStringExtra returns null for an absent key, so a missing extra replaces any earlier
        // value with null.
        clientId = getIntent().getStringExtra("clientId");
        responseType = getIntent().getStringExtra("responseType");
        redirectUri = getIntent().getStringExtra("redirectUri");
        session = getIntent().getStringExtra("session");
        // Only clientId and session are required; responseType is defaulted later and redirectUri
        // may stay null. On failure the page closes before any view model is created.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(session)) {
            LuxToast.showPlainShort("授权失败");
            finish();
            AppMethodBeat.o(24878);
            return;
        }

        viewModel = new ViewModelProvider(this).get(AuthorizationLoginViewModel.class);
        observeViewModel();
        this.viewModel.fetchAppAuthorization(this, clientId);
        AppMethodBeat.o(24878);
    }

    public final void observeViewModel() {
        AppMethodBeat.i(24880);
        // Both observers follow this activity's lifecycle, so values arrive only while it is
        // started.
        viewModel.getAppAuthorizationLiveData().observe(this, mo -> showAuthorizationInfo(mo));

        viewModel.getGameOAuth2LiveData().observe(this, mo -> handleGameOAuth2Result(mo));
        AppMethodBeat.o(24880);
    }

    public final void initToolbar() {
        AppMethodBeat.i(24882);
        toolbar = (BxToolbar) findViewById(R.id.n);
        toolbar.setTitle(R.string.container_authorization_login);
        toolbar.setLeftButtonText(R.string.container_cancel);
        toolbar.setLeftButtonListener(view -> onBackClicked(view));
        AppMethodBeat.o(24882);
    }

    public void startAuthorization() {
        AppMethodBeat.i(24884);
        // An empty responseType becomes "code"; redirectUri is passed on even when it is null.
        if (TextUtils.isEmpty(responseType)) {
            responseType = "code";
        }
        viewModel.fetchGameOAuth2(this, clientId, responseType, redirectUri);
        AppMethodBeat.o(24884);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(24889);
        // Cancellation is reported to the client app only when app details with a package name
        // have loaded; otherwise back behaves normally and the client app gets no intent.
        AppAuthorizationMo mo = viewModel.getAppAuthorizationLiveData().getValue();
        if (mo != null && !TextUtils.isEmpty(mo.packageName)) {
            // 没有授权直接点返回按钮
            try {
                LuxToast.showPlainShort("授权取消");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The target is an explicit component in the client's package; if that class does
                // not exist there, startActivity throws and the catch below still closes the page.
                intent.setClassName(mo.packageName, "com.velvatra.android.gamesdk.YppResultActivity");
                intent.putExtra("session", session);
                // The cancel intent carries session, result code 14002 and its message, but no
                // authorization code.
                intent.putExtra("resultCode", 14002);
                intent.putExtra("resultMsg", "授权取消");
                startActivity(intent);
                finish();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                finish();
            }
        } else {
            super.onBackPressed();
        }
        AppMethodBeat.o(24889);
    }

    private void showAuthorizationInfo(AppAuthorizationMo mo) {
        AppMethodBeat.i(24896);
        if (mo == null) {
            AppMethodBeat.o(24896);
            return;
        }

        GlideApp.with(this).load(mo.icon).centerCrop().into(iconView);
        nameView.setText(mo.name);
        descView.setText(mo.desc);

        // Permissions are joined one per line with no trailing break, so [A, B, C] gives
        // "A\nB\nC"; an empty list leaves permissionView unchanged.
        if (!ListUtils.isEmpty(mo.permission)) {
            // 遍历获取权限数据
            StringBuilder authorizationContent = new StringBuilder();
            for (int i = 0; i < mo.permission.size(); i++) {
                authorizationContent.append(mo.permission.get(i));
                if (i < mo.permission.size() - 1) {
                    authorizationContent.append("\n");
                }
            }
            permissionView.setText(authorizationContent.toString());
        }
        AppMethodBeat.o(24896);
    }

    // 回到游戏的Activity
    private void handleGameOAuth2Result(GameOAuth2Mo mo) {
        AppMethodBeat.i(24894);
        if (mo == null) {
            LuxToast.showPlainShort("授权失败,请稍候重试");
            AppMethodBeat.o(24894);
            return;
        }

        AppAuthorizationMo authorizationMo = viewModel.getAppAuthorizationLiveData().getValue();
        // The reply needs the client package from the earlier app-details request.
        if (authorizationMo == null || TextUtils.isEmpty(authorizationMo.packageName)) {
            LuxToast.showPlainShort("授权失败,请稍候重试");
            AppMethodBeat.o(24894);
            return;
        }

        try {
            LuxToast.showPlainShort("授权成功");

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(authorizationMo.packageName, "com.velvatra.android.gamesdk.YppResultActivity");
            intent.putExtra("code", mo.code);
            intent.putExtra("session", session);
            // The success intent carries the code from the response, the session and result code
            // 13000.
            intent.putExtra("resultCode", 13000);
            intent.putExtra("resultMsg", "授权成功");
            startActivity(intent);
            finish();
        } catch (Throwable throwable) {
            // Unlike the cancel path, a failed launch leaves this page open after the toast.
            LuxToast.showPlainShort("授权失败");
        }
        AppMethodBeat.o(24894);

    }

    private void onBackClicked(View view) {
        AppMethodBeat.i(24891);
        // The toolbar's cancel button reuses onBackPressed, so it reports cancellation the same
        // way the system back does.
        onBackPressed();
        AppMethodBeat.o(24891);
    }

    private void onAuthorizeClicked(View view) {
        AppMethodBeat.i(24898);
        startAuthorization();
        AppMethodBeat.o(24898);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
