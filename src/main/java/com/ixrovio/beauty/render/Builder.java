/*
 * Creates a BDRender subclass chosen by material version, then gives it the configured render mode
 * and a render type read from camera info.
 */
package com.ixrovio.beauty.render;

import android.content.Context;
import android.hardware.Camera;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.MaterialVersion;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class Builder {
    /**
     * Defaults to 1 when setRenderMode is never called.
     */
    private int renderMode = 1;

    public Builder setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    public BDRender createRender(Context context, int cameraId, @MaterialVersion String version) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, new Integer(cameraId), version}, this, false, 6305, 0);
        if (patchResult.isSupported) {
            return (BDRender) patchResult.result;
        }
        AppMethodBeat.i(27100);
        BDRender fuEventHandler;
        // Only the exact string "pro" selects BDProRender; any other value, null included, gets
        // BDBasicRender.
        if ("pro".equals(version)) {
            fuEventHandler = new BDProRender(context, cameraId);
        } else {
            fuEventHandler = new BDBasicRender(context, cameraId);
        }
        fuEventHandler.setMode(renderMode);
        // The render type is the orientation that getCameraOrientation reports for renderMode used
        // as the camera id.
        fuEventHandler.setRenderType(getCameraOrientation(renderMode));
        AppMethodBeat.o(27100);
        return fuEventHandler;
    }

    private static int getCameraOrientation(int mode) {
        // Static, so the dispatch gets a null instance and true as its static flag.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(mode)}, null, true, 6305, 1);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(27101);
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(mode, info);
        } catch (Exception ignore) {
            info.orientation = 270;
        }
        int degree = info.orientation;
        AppMethodBeat.o(27101);
        return degree;
    }
}
