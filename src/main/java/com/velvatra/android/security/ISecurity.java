/*
 * Declares static native methods whose bodies live in the security-lib shared library, which the
 * static initializer loads through SoLoader when the class is first initialized. The getKey
 * methods return strings, longs or byte arrays from that library. checkEnvironment takes a Context
 * and returns a boolean, and generateSignature turns an input string into a signature string.
 */
package com.velvatra.android.security;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.facebook.soloader.SoLoader;

/**
 * get security info
 */
public class ISecurity {

    static {
        AppMethodBeat.i(31944);
        SoLoader.loadLibrary("security-lib");
        AppMethodBeat.o(31944);
    }

    public static native String getKey1(boolean verbose);

    public static native String getKey2();

    public static native String getKey3();

    public static native String getKey3Secret();

    public static native String getKey4();

    public static native long getKey5();

    public static native byte[] getKey6();

    public static native long getKey7();

    public static native byte[] getKey8();

    public static native String getKey9(boolean hideSpecial);

    public static native String getKey10(boolean verbose);

    public static native String getKey11(boolean verbose);

    public static native String getKey12();

    public static native String getKey13(boolean verbose);

    public static native String getKey14(boolean verbose);

    public static native String getKey15(boolean verbose);

    public static native boolean checkEnvironment(Context context);

    public static native String generateSignature(String waitSign);
}
