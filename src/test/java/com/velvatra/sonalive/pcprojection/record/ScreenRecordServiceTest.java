/*
 * Drives ScreenRecordService with a MediaProjection whose binder interface is a dynamic proxy, and
 * an AudioRecord shadow whose every read fills the buffer with 7. After binding, the test sets the
 * callback, configures the output surface and size, and starts the capture. It then waits for a
 * virtual display named ScreenCapture with the configured size and for the first microphone chunk.
 * Firing onStop on the callbacks the proxy captured stands in for the user ending the projection
 * and must produce SCREEN_STOP. stopCapture must then call the proxy's stop and remove the
 * display. The recorder's threads write the fields while the test thread reads them, which is why
 * they are concurrent lists and a volatile flag.
 */
package com.velvatra.sonalive.pcprojection.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.sonalive.pcprojection.RecordInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The PC projection's recorder: the screen goes into its GL capture and the microphone to the callback, until the projection stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenRecordServiceTest {
    /**
     * State codes in the order the recorder reported them.
     */
    private final List<RecordInstance.StateCode> states = new CopyOnWriteArrayList<>();
    /**
     * Microphone chunks, each copied when it arrives.
     */
    private final List<byte[]> audio = new CopyOnWriteArrayList<>();
    /**
     * Callbacks the service passed to the projection, kept so the test can fire onStop itself.
     */
    private final List<IMediaProjectionCallback> projectionCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set by the proxy when the projection's stop is called.
     */
    private volatile boolean projectionStopped;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills exactly the requested range with 7 and reports a full read, so every chunk
                // has known contents.
                for (int i = offset; i < offset + size; i++) data[i] = 7;
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the fake source so later tests read from the default one.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTheScreenAndMicrophoneUntilTheProjectionStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenRecordService bound = Robolectric.buildService(ScreenRecordService.class).create().get();
        // onBind hands back a LocalBinder, and its getService gives the instance the test drives.
        ScreenRecordService service = ((ScreenRecordService.LocalBinder) bound.onBind(new Intent())).getService();
        service.setCallBack(new ScreenRecordManager.DataRecordCallBack() {
            @Override public void onStateChanged(RecordInstance.StateCode stateCode) { states.add(stateCode); }
            @Override public void onError(String log) { }
            // The clone keeps each chunk's bytes as they were when delivered, even if the caller
            // reuses its array.
            @Override public void onData(byte[] data, long dtsMs) { audio.add(data.clone()); }
        });
        DisplayManager displays = app.getSystemService(DisplayManager.class);
        MediaProjection projection = new MediaProjection(app, fakeProjection(), displays);

        // Width 720 and height 1280 are the values the capture display's size is checked against;
        // the last argument is 2,000,000.
        service.setConfig(new Surface(new SurfaceTexture(0)), 720, 1280, 2_000_000);
        service.startCapture(projection, true);

        // The display is created asynchronously, so the test polls for it instead of checking
        // once.
        waitFor(() -> captureDisplay(displays) != null);
        Display capture = captureDisplay(displays);
        Point size = new Point();
        capture.getRealSize(size);
        assertEquals(new Point(720, 1280), size);
        waitFor(() -> !audio.isEmpty());
        // The first chunk is 1920 bytes long, and the 7 in it shows it came from the fake source.
        assertEquals(1920, audio.get(0).length);
        assertEquals(7, audio.get(0)[0]);

        // The user stops the projection from the system: the recorder reports that the screen stopped.
        for (IMediaProjectionCallback callback : projectionCallbacks) callback.onStop();
        waitFor(() -> states.contains(RecordInstance.StateCode.SCREEN_STOP));

        service.stopCapture();
        // stopCapture reached the proxy's stop case.
        assertTrue(projectionStopped);
        assertNull(captureDisplay(displays));
        // Stopping after SCREEN_STOP did not report an audio error.
        assertFalse(states.contains(RecordInstance.StateCode.AUDIO_ERROR));
    }

    /**
     * Finds the recorder's virtual display by its name, or returns null once it has been released.
     */
    private static Display captureDisplay(DisplayManager displays) {
        for (Display display : displays.getDisplays()) {
            if ("ScreenCapture".equals(display.getName())) return display;
        }
        return null;
    }

    /**
     * Implements IMediaProjection by method name. start and registerCallback both save the
     * callback argument, stop sets the flag, applyVirtualDisplayFlags returns the flags unchanged,
     * getTaskId returns -1, and the validity and capability queries return true. Any other method
     * returns false if it returns a boolean, and null otherwise.
     */
    private IMediaProjection fakeProjection() {
        Binder binder = new Binder();
        return (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "start":
                        // start has no body of its own and falls through, so both names record
                        // args[0].
                        case "registerCallback": projectionCallbacks.add((IMediaProjectionCallback) args[0]); return null;
                        case "stop": projectionStopped = true; return null;
                        case "applyVirtualDisplayFlags": return args[0];
                        case "getTaskId": return -1;
                        case "isValid":
                        case "canProjectVideo":
                        case "canProjectAudio": return true;
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, for at most 500 rounds (about 5 seconds).
     * The final assert makes a timeout fail the test instead of letting it carry on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
