/*
 * Runs a certification round trip through the static callback in ZhiMaCertificationHelper. Started
 * with a "url" extra, it opens that URL with an ACTION_VIEW intent on a fixed app scheme and
 * finishes. Started without one, it treats the incoming intent's extras as the result and passes
 * params and sign to the callback. The callback is cleared after each onResult or onFail, so a
 * later result does not reach it.
 */
package com.bx.container.certification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.net.URLEncoder;

@Route(path = "/zhima/certResult")
public class ZhiMaCertificationActivity extends Activity {

    @Autowired
    public String params;
    @Autowired
    public String sign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(24838);
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            if (ZhiMaCertificationHelper.callback != null) {
                ZhiMaCertificationHelper.callback.onFail();
                ZhiMaCertificationHelper.callback = null;
            }
            finish();
        }
        String url = getIntent().getStringExtra("url");
        // With no url, this launch already carries the result, so it goes through the same path as
        // an intent delivered to an existing instance.
        if (TextUtils.isEmpty(url)) {
            onNewIntent(getIntent());
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="
                        + URLEncoder.encode(url)));
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                if (ZhiMaCertificationHelper.callback != null) {
                    ZhiMaCertificationHelper.callback.onFail();
                    ZhiMaCertificationHelper.callback = null;
                }
            }
        }
        AppMethodBeat.o(24838);
    }

    @Override
    public void onNewIntent(Intent intent) {
        AppMethodBeat.i(24841);
        super.onNewIntent(intent);
        // The new intent becomes getIntent(), so params and sign are filled from its extras,
        // keeping the old values when an extra is absent.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // Without extras, the callback stays set and the activity stays open for a later intent.
        if (intent == null || intent.getExtras() == null) {
            AppMethodBeat.o(24841);
            return;
        }
        if (ZhiMaCertificationHelper.callback != null) {
            // params or sign can be null here if no intent so far carried that extra.
            ZhiMaCertificationHelper.callback.onResult(params, sign);
            ZhiMaCertificationHelper.callback = null;
        }
        finish();
        AppMethodBeat.o(24841);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
