/*
 * Opens the debug scheme screen through its route, starts the scanner from it and returns a
 * scanned route as the activity result, then checks that the scheme is listed, kept in
 * SchemeActivity.SchemeCache and opened. Each started activity is popped in turn from the
 * application's started queue, so the three getNextStartedActivity calls see the scheme screen,
 * the scanner and the routed target in that order.
 */
package com.velvatra.debug.menu.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velvatra.debug.R;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.qrcode.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The debug scheme screen: a scheme read by the scanner is kept, listed and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeActivityTest {

    @Test
    public void aScannedSchemeIsKeptListedAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        ARouter.getInstance().build("/debug/menu/scheme").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        scheme.findViewById(R.id.core_scheme_scan).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        // The scan button starts ScannerActivity itself.
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // The scanned text is a route path rather than a url, and the scanner must finish once it
        // has a result.
        scanner.handleDecodeResult(new Result("/debug/menu/apienv", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());

        // Hands the scanner's result back to the scheme screen as if the scanner had returned.
        shadowOf(scheme).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The scheme is expected as the text of the container's first row.
        LinearLayout rows = scheme.findViewById(R.id.scheme_container);
        assertEquals("/debug/menu/apienv", ((TextView) rows.getChildAt(0)).getText().toString());
        // getSchemes is static, so the kept scheme is read without going through the screen.
        assertTrue(SchemeActivity.SchemeCache.getSchemes().contains("/debug/menu/apienv"));
        // Receiving the scheme also opens it, and the route resolves to SwitchApiEnvActivity.
        assertEquals(SwitchApiEnvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
