/*
 * Reads app and device identifiers through the context held by EnvironmentService: package name,
 * version name and code, an IMEI per SIM slot, the Android ID, and a combined ID built from device
 * ID plus Android ID. getVersionName and getAndroidId keep their results in the public static
 * fields below and are synchronized, so the flag and the value are written together. Lookups of
 * the Android ID, and the pre-Lollipop device ID read in getImei, pass a description and a fresh
 * Throwable to writeTrace, which hands both to WriteTraceUtil. Most methods catch their exceptions
 * and return "", 0 or false instead of throwing.
 */
package com.velvatra.util.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.karma.support.privacy.PrivacyAndroidIdUtil;
import com.velvatra.karma.support.privacy.PrivacyDeviceIdUtil;
import com.velvatra.karma.support.privacy.PrivacyImeiUtil;
import com.velvatra.karma.support.privacy.WriteTraceUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppUtil {
    /**
     * Each flag is set only after a successful lookup, and the flags, not the cached strings,
     * decide whether the getters reuse a value, so a null result is cached and returned as null
     * too.
     */
    public static boolean sVersionNameLoaded;
    public static boolean sAndroidIdLoaded;
    public static String sCachedVersionName = "";
    public static String sCachedAndroidId = "";

    /**
     * Reads the name straight from the context with no catch, unlike getAppPackageName.
     */
    public static String getPackageName() {
        return EnvironmentService.getInstance().getContext().getPackageName();
    }

    /**
     * Synchronized on the class, like getAndroidId, so concurrent first calls do not both run the
     * lookup.
     */
    public static synchronized String getVersionName() {
        AppMethodBeat.i(9534);
        if (sVersionNameLoaded) {
            String cachedVersionName = sCachedVersionName;
            AppMethodBeat.o(9534);
            return cachedVersionName;
        }
        try {
            // On any exception nothing is cached and "" is returned, so a later call asks
            // PackageManager again.
            sCachedVersionName = EnvironmentService.getInstance().getContext().getPackageManager().getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).versionName;
            sVersionNameLoaded = true;
            String versionName = sCachedVersionName;
            AppMethodBeat.o(9534);
            return versionName;
        }
        catch (Exception e) {
            AppMethodBeat.o(9534);
            return "";
        }
    }

    public static String getSystemProperty(String key) {
        AppMethodBeat.i(9537);
        try {
            // SystemProperties is a hidden platform class reached by reflection; get(key, default)
            // is static, so the receiver given to invoke is ignored, and "" as the default makes a
            // missing property and any reflection failure both give "".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class, String.class});
            String value = (String) method.invoke(clazz, new Object[]{key, ""});
            AppMethodBeat.o(9537);
            return value;
        } catch (Exception e) {
            AppMethodBeat.o(9537);
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public static String getImei(int slot) {
        AppMethodBeat.i(9540);
        // From Android 10 the method returns "" without asking TelephonyManager at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(9540);
            return "";
        }
        Context context = EnvironmentService.getInstance().getContext();
        // Without the permission the call returns "" instead of throwing.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            AppMethodBeat.o(9540);
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            AppMethodBeat.o(9540);
            return "";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Any slot other than 0 is read as slot 1, so slot 2 also returns the second SIM's
                // value.
                String imei = slot == 0 ? PrivacyImeiUtil.getImeiForSlot(tm, 0) : PrivacyImeiUtil.getImeiForSlot(tm, 1);
                AppMethodBeat.o(9540);
                return imei;
            } catch (Exception e) {
                AppMethodBeat.o(9540);
                return "";
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Between Lollipop and Oreo the ril.gsm.imei property is tried first and split on
            // commas: "A,B" gives A for slot 0 and B for any other slot, while a value with one
            // part, or three or more, gives its first part for every slot.
            String imeiStr = getSystemProperty("ril.gsm.imei");
            if (!TextUtils.isEmpty(imeiStr)) {
                String[] imeiArray = imeiStr.split(",");
                if (imeiArray.length == 2) {
                    String slotImei = slot == 0 ? imeiArray[0] : imeiArray[1];
                    AppMethodBeat.o(9540);
                    return slotImei;
                }
                String firstImei = imeiArray[0];
                AppMethodBeat.o(9540);
                return firstImei;
            }
            // With the property empty, slot 0 uses the default device ID and other slots call the
            // getDeviceId(int) overload by reflection with index 1; if that fails with one of the
            // three caught reflection exceptions, it is printed and those slots get "".
            String imei1 = PrivacyDeviceIdUtil.getDeviceId(tm);
            String imei2 = "";
            try {
                imei2 = (String) tm.getClass().getMethod("getDeviceId", new Class[]{Integer.TYPE}).invoke(tm, new Object[]{1});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            String retStr = slot == 0 ? imei1 : imei2;
            AppMethodBeat.o(9540);
            return retStr;
        } else {
            try {
                // Below Lollipop there is one device ID for every slot, and this is the only
                // branch of getImei that writes a trace.
                String deviceId = PrivacyDeviceIdUtil.getDeviceId(tm);
                writeTrace("com/velvatra/util/base/AppUtil  ->  getIMEI  ->  (I)Ljava/lang/String;\r\ncom/velvatra/karma/support/privacy/PrivacyDeviceIdUtil  ->  getDeviceId  ->  (Landroid/telephony/TelephonyManager;)Ljava/lang/String;\r\n",
                        new Throwable());
                AppMethodBeat.o(9540);
                return deviceId;
            } catch (Exception e) {
                AppMethodBeat.o(9540);
                return "";
            }
        }
    }

    /**
     * Concatenates the device ID (read only below Android 10) and the Android ID, skipping either
     * when empty: "123" and "abc" give "123abc", the Android ID alone gives "abc", and neither
     * gives "". No permission is checked here; a failing getDeviceId is caught and simply leaves
     * that part out.
     */
    @SuppressLint("MissingPermission")
    public static String getUdid() {
        AppMethodBeat.i(9544);
        StringBuilder sb = new StringBuilder();
        String deviceId = null;
        String androidId = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) EnvironmentService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = PrivacyDeviceIdUtil.getDeviceId(tm);
                } else {
                    // Below Android 10 a missing TelephonyManager ends the call with "" before the
                    // Android ID is read.
                    AppMethodBeat.o(9544);
                    return "";
                }
            } catch (Exception e) {
            }
        }
        try {
            String id = PrivacyAndroidIdUtil.getSecureSetting(EnvironmentService.getInstance().getContext().getContentResolver(), "android_id");
            // androidId is assigned only after writeTrace returns, so an exception from either
            // call drops the Android ID from the result.
            writeTrace("com/velvatra/util/base/AppUtil  ->  getUDID  ->  ()Ljava/lang/String;\r\ncom/velvatra/karma/support/privacy/PrivacyAndroidIdUtil  ->  getAndroidIdFromSystem  ->  (Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;\r\n",
                    new Throwable());
            androidId = id;
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(deviceId)) {
            sb.append(deviceId);
        }
        if (!TextUtils.isEmpty(androidId)) {
            sb.append(androidId);
        }
        String udid = sb.toString();
        AppMethodBeat.o(9544);
        return udid;
    }

    public static synchronized String getAndroidId() {
        String androidId;
        AppMethodBeat.i(9541);
        if (sAndroidIdLoaded) {
            String cachedAndroidId = sCachedAndroidId;
            AppMethodBeat.o(9541);
            return cachedAndroidId;
        }
        try {
            // The flag is set only after the lookup succeeds, so if the lookup throws, the next
            // call tries again.
            androidId = PrivacyAndroidIdUtil.getSecureSetting(EnvironmentService.getInstance().getContext().getContentResolver(), "android_id");
            // writeTrace runs before the cache is set, so an exception thrown by it also gives ""
            // and leaves the cache unset.
            writeTrace("com/velvatra/util/base/AppUtil  ->  getAndroidId  ->  ()Ljava/lang/String;\r\ncom/velvatra/karma/support/privacy/PrivacyAndroidIdUtil  ->  getAndroidIdFromSystem  ->  (Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;\r\n",
                    new Throwable());

            sCachedAndroidId = androidId;
            sAndroidIdLoaded = true;
        } catch (Exception e) {
            AppMethodBeat.o(9541);
            return "";
        }
        AppMethodBeat.o(9541);
        return androidId;
    }

    public static int getVersionCode() {
        AppMethodBeat.i(9542);
        try {
            // Reads the legacy int versionCode on every call with no caching; a failed lookup
            // prints the exception and gives 0.
            int versionCode = EnvironmentService.getInstance().getContext().getPackageManager().getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).versionCode;
            AppMethodBeat.o(9542);
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(9542);
            return 0;
        }
    }

    public static String getAppPackageName() {
        AppMethodBeat.i(9543);
        try {
            // Asks PackageManager for this app's own PackageInfo, so it yields the same name as
            // getPackageName, or "" if the lookup throws.
            String packageName = EnvironmentService.getInstance().getContext().getPackageManager().getPackageInfo(EnvironmentService.getInstance().getContext().getPackageName(), 0).packageName;
            AppMethodBeat.o(9543);
            return packageName;
        } catch (Exception e) {
            AppMethodBeat.o(9543);
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        AppMethodBeat.i(9553);
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which lands in the catch and gives false.
            if (pm.getPackageInfo(packageName, 0) != null) {
                AppMethodBeat.o(9553);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9553);
        return false;
    }

    public static boolean isAlipayInstalled(Context context) {
        AppMethodBeat.i(9556);
        // Checks one fixed package name through isPackageInstalled.
        boolean isPackageInstalled = isPackageInstalled(context, "com.eg.android.AlipayGphone");
        AppMethodBeat.o(9556);
        return isPackageInstalled;
    }

    // Records the given call description together with the current stack trace.
    public static void writeTrace(String callDescription, Throwable throwable) {
        AppMethodBeat.i(9569);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Callers pass a Throwable created at their call site, so the printed stack shows where
        // the identifier was read; the stack text follows directly after the description's closing
        // CRLF.
        throwable.printStackTrace(new PrintStream(byteArrayOutputStream));
        WriteTraceUtil.writeLog(callDescription + byteArrayOutputStream.toString());
        AppMethodBeat.o(9569);
    }
}
