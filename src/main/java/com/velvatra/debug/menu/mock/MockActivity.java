/*
 * Screen for the mock proxy. It shows the mock URL and state read from DebugService, lets the URL
 * be set by scanning a QR code, and switches mocking on or off. Turning it on registers the URL
 * through MockApi; success stores key_mock as true and enables the ApiServiceManager proxy.
 * Closing stores false and disables the proxy. The state string is kept in status and mirrored in
 * statusView.
 */
package com.velvatra.debug.menu.mock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elralix.net.ApiServiceManager;
import com.velvatra.debug.R;
import com.velvatra.debug.config.MockStatus;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.debugservice.DebugService;
import com.velvatra.qrcode.ScannerActivity;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;

/**
 * Mock功能
 */
@Route(path = "/debug/menu/mock")
public class MockActivity extends AppCompatActivity {

    public String status; // CLOSE  OPEN
    public String mockUrl;
    public TextView urlView;
    public TextView statusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        urlView = (TextView) findViewById(R.id.d);
        statusView = (TextView) findViewById(R.id.c);

        mockUrl = DebugService.getInstance().getMockUrl();
        urlView.setText(mockUrl);
        status = DebugService.getInstance().isMockEnabled() ? MockStatus.OPEN.getValue() : MockStatus.CLOSE.getValue();
        statusView.setText(status);
    }

    public void mockClose(View view) {
        status = MockStatus.CLOSE.getValue();
        statusView.setText(status);
        // Closing needs no network call, so the flag and the proxy change at once.
        DebugSP.put("key_mock", false);
        ApiServiceManager.getInstance().setProxyEnabled(false);
    }

    public void mockQrCode(View v) {
        // Uses request code 1; onActivityResult checks only the scanner's result code, not this
        // request code.
        startActivityForResult(new Intent(this, ScannerActivity.class), 1);
    }

    public void mockRegister(View v) {
        // Registration needs a URL, either read at start-up or scanned; without one only a toast
        // is shown.
        if (TextUtils.isEmpty(mockUrl)) {
            Toast.makeText(this, "先获取mock url", Toast.LENGTH_SHORT).show();
            return;
        }

        MockApi.register(mockUrl)
                .subscribeWith(new DisposableSubscriber<Object>() {
                    @Override
                    public void onComplete() {
                        Log.d("kyo", "mockRegister onComplete ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorHint = e.toString();
                        // An IOException is still treated as opening the mock: status becomes
                        // OPEN, key_mock is stored as true and OPEN is shown. Any other error
                        // shows its toString text and leaves status unchanged.
                        if (e instanceof IOException) {
                            status = MockStatus.OPEN.getValue();
                            DebugSP.put("key_mock", true);
                            errorHint = status;
                        }
                        showStatus(errorHint);
                        Log.d("kyo", "mockRegister onError = " + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d("kyo", "mockRegister onNext = " + o);

                        status = MockStatus.OPEN.getValue();
                        DebugSP.put("key_mock", true);
                        ApiServiceManager.getInstance().setProxyEnabled(true);
                        showStatus(status);
                    }
                });
    }

    public final void showStatus(String text) {
        // These calls come from the subscriber callbacks, so the view update goes through
        // runOnUiThread, which runs it at once on the main thread and posts it otherwise.
        runOnUiThread(() -> {
            setStatusText(text);
        });
    }

    private void setStatusText(String status) {
        statusView.setText(status);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reports result 1001 to the caller and finishes; returning false skips the
            // default back handling.
            setResult(1001);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 扫码拿到url
        if (resultCode == ScannerActivity.RESULT_CODE) {
            // Only a non-empty scanned URL reaches the view and the key_mock_url preference.
            if (data == null) {
                return;
            }
            mockUrl = data.getStringExtra(ScannerActivity.RESULT_EXTRA_KEY);
            if (TextUtils.isEmpty(mockUrl)) {
                return;
            }
            urlView.setText(mockUrl);
            DebugSP.put("key_mock_url", mockUrl);
        }
    }
}
