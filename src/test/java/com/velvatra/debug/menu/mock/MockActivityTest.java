/*
 * Drives the debug mock screen against a local stub server: opens it through its route, starts the
 * scanner from it, hands a scanned address back as an activity result, registers that address with
 * the server and closes mock again. Robolectric does not launch started activities, so each one is
 * taken from the application's started queue and built by hand, and results are passed back with
 * receiveResult. The status text and the key_mock flag are checked after each step.
 */
package com.velvatra.debug.menu.mock;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velvatra.debug.R;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.qrcode.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The debug mock screen: a scanned mock address is registered with the mock server, and mock can be closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockActivityTest {

    @Test
    public void aScannedMockAddressIsRegisteredAndMockCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        StubServer server = StubServer.start();
        try {
            ARouter.getInstance().build("/debug/menu/mock").navigation(app);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity pops the intent the route navigation started, so MockActivity
            // is built with the same extras.
            MockActivity mock = Robolectric.buildActivity(MockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            TextView status = mock.findViewById(R.id.c);
            assertEquals("CLOSE", status.getText().toString());

            mock.findViewById(R.id.core_mock_scan).performClick();
            Intent scan = shadowOf(app).getNextStartedActivity();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
            String url = server.baseUrl() + "/mock/register";
            // The decoded text is the stub server's register url, passed as a QR code result.
            scanner.handleDecodeResult(new Result(url, null, null, BarcodeFormat.QR_CODE));
            // Feeds the scanner's result code and intent back to the mock screen as if the scanner
            // had returned.
            shadowOf(mock).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            assertEquals(url, ((TextView) mock.findViewById(R.id.d)).getText().toString());

            mock.findViewById(R.id.core_mock_register).performClick();
            // Registration finishes asynchronously, so the test polls until the status text reads
            // OPEN.
            waitFor(() -> "OPEN".equals(status.getText().toString()));
            // The server recorded the path of the registration request, so the scanned url was the
            // one used.
            assertEquals("/mock/register", server.state.mockRegistrations.get(0));
            // The default is false, so true here must have been stored.
            assertTrue(DebugSP.getBoolean("key_mock", false));

            mock.findViewById(R.id.core_mock_close).performClick();
            assertEquals("CLOSE", status.getText().toString());
            // The default is true, so false here must have been stored by closing.
            assertFalse(DebugSP.getBoolean("key_mock", true));
        } finally {
            // The server stops even when an assertion fails.
            server.stop();
        }
    }
}
