/*
 * Debug screen that lists route strings obtained by QR scanning, each shown as a tappable blue
 * line that navigates through ARouter. Scanned values go into the static SchemeCache, so onCreate
 * rebuilds the list from the cache when the screen is recreated, while onActivityResult appends a
 * newly scanned route and opens it at once.
 */
package com.velvatra.debug.menu.scheme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.debug.R;
import com.velvatra.qrcode.ScannerActivity;

import java.util.HashSet;
import java.util.Set;

@Route(path = "/debug/menu/scheme")
public class SchemeActivity extends AppCompatActivity {
    /**
     * In-memory store shared by every instance of this screen for the life of the process; as a
     * HashSet it drops duplicates and iterates in hash order, not scan order.
     */
    public static class SchemeCache {
        public static Set<String> schemes = new HashSet<>(0);

        public static void add(String scheme) {
            schemes.add(scheme);
        }
        public static Set<String> getSchemes(){
            return schemes;
        }
    }
    public LinearLayout schemeContainer;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);
        schemeContainer = findViewById(R.id.scheme_container);

        loadSavedSchemes();
    }

    /**
     * Needs schemeContainer, so it may only run after onCreate has looked it up.
     */
    public final void addSchemeButton(final String scheme) {
        TextView textView = new TextView(this);
        textView.setMaxLines(2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setPadding(0, 24, 0, 24);
        textView.setText(scheme);
        textView.setTextColor(Color.BLUE);
        // The lambda captures this scheme string, so each line navigates to its own route when
        // tapped.
        textView.setOnClickListener(v -> ARouter.getInstance().build(scheme).navigation());
        schemeContainer.addView(textView);
    }

    public final void loadSavedSchemes() {
        for (String scheme : SchemeCache.getSchemes()) {
            // Empty entries are skipped, so no blank line is added.
            if (!scheme.isEmpty()) {
                addSchemeButton(scheme);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scanner's result code is checked and the request code is not, so any result
        // with that code is handled here; a missing or empty extra shows a short failure toast
        // instead.
        if (resultCode == ScannerActivity.RESULT_CODE && data != null) {
            String scheme = data.getStringExtra(ScannerActivity.RESULT_EXTRA_KEY);
            if (!TextUtils.isEmpty(scheme)) {
                SchemeCache.add(scheme);
                addSchemeButton(scheme);
                ARouter.getInstance().build(scheme).navigation();
            } else {
                Toast.makeText(this, "获取scheme失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void schemeQrCode(View view) {
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 1);
    }
}
