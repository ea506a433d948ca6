/*
 * Static helpers for gzip compression of a byte array through a shared buffer pool, the OS release
 * string, and the app's version name plus a numeric code derived from it. The version name is read
 * once from the package manager and cached in a static field under the class lock, and
 * getAppVersionCode goes through that cache.
 */
package com.velvatra.monitor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class UtilTools {
    /**
     * Cached result of getAppVersionName. After a failed lookup it holds an empty string, which
     * makes the next call try again.
     */
    public static String appVersionName;
    /**
     * Shared pool, created once at class load, from which compressGzip borrows its 4096-byte copy
     * buffer.
     */
    public static final ByteArrayPool byteArrayPool;

    static {
        AppMethodBeat.i(34014);
        byteArrayPool = new ByteArrayPool(4096);
        AppMethodBeat.o(34014);
    }

    /**
     * Copies the input through the pooled buffer into a GZIP stream and returns the compressed
     * bytes. A null array throws from the ByteArrayInputStream constructor.
     */
    public static byte[] compressGzip(byte[] data) throws Exception {
        AppMethodBeat.i(34007);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gout = new GZIPOutputStream(out);
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        byte[] buffer = byteArrayPool.get(4096);

        int offset;
        while ((offset = in.read(buffer)) != -1) {
            gout.write(buffer, 0, offset);
        }

        // Must come before toByteArray, because closing finishes the deflater and writes the GZIP
        // trailer; without it the returned bytes would be incomplete.
        gout.close();
        byte[] zipData = out.toByteArray();
        in.close();
        out.close();
        byteArrayPool.release(buffer);
        AppMethodBeat.o(34007);
        return zipData;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Takes the first run of digits and dots in the version name and drops the dots. For example,
     * "2.3.10-beta" gives "2310" and returns 2310, while "1.10" and "11.0" both give 110. A name
     * with no digits, or a number too large for int (parseInt throws), yields 0.
     */
    public static int getAppVersionCode(Context context) {
        AppMethodBeat.i(33994);
        try {
            String version = getAppVersionName(context);
            Pattern pattern = Pattern.compile("(\\d+\\.?)+");
            Matcher matcher = pattern.matcher(version);
            if (matcher.find()) {
                String ver = matcher.group().replace(".", "");
                int verInt = Integer.parseInt(ver);
                AppMethodBeat.o(33994);
                return verInt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(33994);
        return 0;
    }

    /**
     * Synchronized so concurrent callers share one lookup. It never returns null, since a missing
     * or failed name is stored as "".
     */
    public static synchronized String getAppVersionName(Context context) {
        AppMethodBeat.i(33997);
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                appVersionName = context
                        .getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (appVersionName == null) {
            appVersionName = "";
        }

        String versionName = appVersionName;
        AppMethodBeat.o(33997);
        return versionName;
    }
}
