/*
 * Lazily created singleton that, on construction, reads two Android system properties by
 * reflection on android.os.SystemProperties and records the results in isEmui and isFlyme. Callers
 * read the flags after getInstance; detection runs once per instance.
 */
package com.bx.jrich;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.lang.reflect.Method;

public class RichTextHelper {

    public RichTextHelper() {
        AppMethodBeat.i(24393);
        detectRomVersion();
        AppMethodBeat.o(24393);
    }

    public static RichTextHelper instance;

    /**
     * The first call creates the instance and later calls return the same object, so detection
     * runs once.
     */
    public static RichTextHelper getInstance() {
        AppMethodBeat.i(24392);
        if (instance == null) {
            instance = new RichTextHelper();
        }
        AppMethodBeat.o(24392);
        return instance;
    }

    /**
     * Both flags stay false when the properties are empty or detection throws before reaching
     * them.
     */
    public boolean isEmui = false;
    public boolean isFlyme = false;

    public final void detectRomVersion() {
        AppMethodBeat.i(24394);
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // The value is split on an underscore, and the major version is the part of the second
            // piece before its first dot; a second piece of 4.1 gives 4, which sets isEmui.
            String emuiVer = (String) get.invoke(c, "ro.build.version.emui");
            if (!TextUtils.isEmpty(emuiVer)) {
                if (!TextUtils.isEmpty(emuiVer)) {
                    String[] verArr = emuiVer.split("_");
                    if (verArr.length >= 2) {
                        // 取主版本号
                        if (Integer.parseInt(verArr[1].split("\\.")[0]) >= 4) {
                            isEmui = true;
                        }
                    }
                }
            }

            String displayId = (String) get.invoke(c, "ro.build.display.id");
            // A display id containing the checked word sets isFlyme; its second space-separated
            // word gives the major version, so 7.2.0 gives 7, and 6 or higher also sets isEmui.
            if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
                isFlyme = true;
                String[] verArr = displayId.split(" ");
                if (verArr.length >= 2) {
                    int versionNumber = Integer.parseInt(verArr[1].split("\\.")[0]);
                    if (versionNumber >= 6) {//Flyme 6 触发修复模式
                        isEmui = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(24394);
    }
}
