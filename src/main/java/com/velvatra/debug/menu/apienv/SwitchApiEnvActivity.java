/*
 * Lets a developer pick the DEV, UAT or PRO API environment. The choice is stored in DebugSP under
 * key_api_env, any logged-in account is logged out, and the app is restarted a second later
 * through RestartApp.
 */
package com.velvatra.debug.menu.apienv;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.accountservice.AccountService;
import com.velvatra.debug.R;
import com.velvatra.debug.config.ApiEnv;
import com.velvatra.debug.debug.DebugSP;

/**
 * 切换接口环境
 */
@Route(path = "/debug/menu/apienv")
public class SwitchApiEnvActivity extends AppCompatActivity {

    private void onDevClick(View v) {
        switchEnv(ApiEnv.DEV.getValue());
    }

    private void onUatClick(View v) {
        switchEnv(ApiEnv.UAT.getValue());
    }

    private void onProClick(View v) {
        switchEnv(ApiEnv.PRO.getValue());
    }

    private void restartApp() {
        RestartApp.restartApp(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);

        // Each button passes its ApiEnv value to switchEnv.
        findViewById(R.id.k).setOnClickListener(this::onDevClick);
        findViewById(R.id.m).setOnClickListener(this::onUatClick);
        findViewById(R.id.l).setOnClickListener(this::onProClick);
    }

    public final void switchEnv(String nameEnv) {
        DebugSP.put("key_api_env", nameEnv);
        if (AccountService.getInstance().isLogin()) {
            AccountService.getInstance().logout();
        }

        // A Handler built here on the main thread uses that thread's looper, so restartApp runs on
        // the main thread 1000 ms after the preference write and logout have returned.
        Handler handler = new Handler();
        handler.postDelayed( this::restartApp, 1000);
    }

}
