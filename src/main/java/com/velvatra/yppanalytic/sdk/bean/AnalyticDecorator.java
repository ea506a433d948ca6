/*
 * Collects device facts once when the instance is built (IMEI when enabled, brand, model, screen
 * size, OS, carrier) along with a random session id, and stamps them onto each new AnalyticBean.
 * Each bean also gets values read fresh on every call: time, utdid, user ids, location and network
 * type. getInstance builds one shared instance lazily from YppAnalyticManager's context, so the
 * device fields reflect the state at first use. Only the session id changes afterwards, through
 * resetSessionId.
 */
package com.velvatra.yppanalytic.sdk.bean;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.karma.support.privacy.PrivacyDeviceIdUtil;
import com.velvatra.karma.support.privacy.PrivacyImeiUtil;
import com.velvatra.karma.support.privacy.WriteTraceUtil;
import com.velvatra.yppanalytic.sdk.cache.AnalyticUserManager;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;
import com.velvatra.yppanalytic.sdk.timer.YppTimerService;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLocationHelper;
import com.velvatra.yppanalytic.sdk.utils.AnalyticLogUtils;
import com.velvatra.yppanalytic.sdk.utils.AnalyticTools;
import com.velvatra.yppanalytic.sdk.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AnalyticDecorator {

    public Context mContext;

    /**
     * Null when Constant.imeiEnabled is false, when there is no telephony service, or when
     * READ_PHONE_STATE is not granted. Empty when the lookup runs but yields nothing, and always
     * empty on Android Q and later.
     */
    public String mImei;               //手机序列号

    public String mBrand;              //手机品牌

    public String mDeviceModel;        //手机型号

    public String mResolution;         //手机分辨力

    public String mOs;                 //操作系统

    public String mOsVersion;          //操作系统版本号

    public String mCarrier;            //运营商

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile AnalyticDecorator instance;

    /**
     * The constructor calls initInfo, which replaces this empty default with a UUID, so beans
     * built from a constructed instance carry a non-empty id.
     */
    public String mSessionId = "";     //当前session的sessionid，重置session时重新生成

    /**
     * Reads every device fact eagerly through initInfo, so the context must already be able to
     * return system services.
     */
    public AnalyticDecorator(Context context) {
        AppMethodBeat.i(17342);
        this.mContext = context;
        initInfo();
        AppMethodBeat.o(17342);
    }

    public static AnalyticDecorator getInstance() {
        // Double-checked creation that locks on YppTimerService.class, so it contends with any
        // other code that synchronizes on that class.
        AppMethodBeat.i(17367);
        if (instance == null) {
            synchronized (YppTimerService.class) {
                if (instance == null) {
                    instance = new AnalyticDecorator(YppAnalyticManager.getContext());
                }
            }
        }
        AnalyticDecorator decorator = instance;
        AppMethodBeat.o(17367);
        return decorator;
    }

    public static TelephonyManager getTelephonyManager() {
        AppMethodBeat.i(17366);
        // Uses AnalyticTools' context rather than mContext so the static method works without an
        // instance; getImei and getCarrierName both handle a null result.
        TelephonyManager telephonyManager = (TelephonyManager) AnalyticTools.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        AppMethodBeat.o(17366);
        return telephonyManager;
    }

    /**
     * 构建analyticBean
     */
    public synchronized AnalyticBean buildAnalyticBean() {
        // Each call creates a new bean. App fields come from Constant, device fields and the
        // session id come from the values cached by initInfo, and the rest are fetched now. The
        // method is synchronized on the instance, so concurrent builds run one at a time.
        AppMethodBeat.i(17343);
        AnalyticBean analyticBean = new AnalyticBean();
        analyticBean.setApp_id(Constant.appId);
        analyticBean.setApp_name(Constant.appName);
        analyticBean.setApp_version(Constant.appVersion);
        analyticBean.setImei(mImei);
        analyticBean.setBrand(mBrand);
        analyticBean.setDevice_model(mDeviceModel);
        analyticBean.setResolution(mResolution);
        analyticBean.setOs(mOs);
        analyticBean.setOs_version(mOsVersion);
        analyticBean.setCarrier(mCarrier);
        analyticBean.setSession_id(mSessionId);
        // Local time and the timestamp are read in separate calls, so they can differ slightly,
        // for example across a second boundary.
        analyticBean.setLocal_time(getLocalTime());
        analyticBean.setUtdid(getUtdid());
        analyticBean.setUser_id(AnalyticUserManager.getInstance().getUserId());
        analyticBean.setUid(AnalyticUserManager.getInstance().getUid());
        analyticBean.setChannel(Constant.channel);
        analyticBean.setLocal_timestamp(getLocalTimestamp());
        analyticBean.setLongitude(AnalyticLocationHelper.getInstance().getLongitude());
        analyticBean.setLatitude(AnalyticLocationHelper.getInstance().getLatitude());
        analyticBean.setNetwork_type(AnalyticTools.getNetworkType());
        AppMethodBeat.o(17343);
        return analyticBean;
    }

    public final void initInfo() {
        AppMethodBeat.i(17349);
        mSessionId = generateSessionId();
        // Stores null rather than an empty string when IMEI collection is switched off, so
        // consumers can tell "disabled" apart from "tried and got nothing".
        mImei = Constant.imeiEnabled ? getImei() : null;
        mBrand = getBrand();
        mDeviceModel = getDeviceModel();
        mResolution = getResolution();
        mOs = getOs();
        mOsVersion = getOsVersion();
        mCarrier = getCarrierName();

        AnalyticLogUtils.info("YppCustomAnalytic", toString());
        AppMethodBeat.o(17349);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public final String getImei() {
        // Checks run in this order: no telephony service or no permission returns null; API 29 and
        // later returns empty; API 26–28 use PrivacyImeiUtil; API 21–25 try reflection; then the
        // device id is tried. If every step fails, the result is empty.
        AppMethodBeat.i(17354);
        TelephonyManager telephonyManager = getTelephonyManager();
        if (telephonyManager == null) {
            AppMethodBeat.o(17354);
            return null;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            AppMethodBeat.o(17354);
            return null;
        }

        // From API 29 the method returns empty without querying the telephony service, even when
        // the permission is granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            AppMethodBeat.o(17354);
            return "";
        }

        // On API 26–28 an exception from PrivacyImeiUtil returns empty at once, and the reflection
        // and device-id paths are not tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String imei = PrivacyImeiUtil.getImei(telephonyManager);
                AppMethodBeat.o(17354);
                return imei;
            } catch (Exception e) {
                e.printStackTrace();
                //如果拿不到IMEI 存空
                AppMethodBeat.o(17354);
                return "";
            }
        }

        //API Level >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // API 21 to 25 call getImei by reflection. A null result or an exception falls
                // through to the device-id path below.
                Method method = telephonyManager.getClass().getDeclaredMethod("getImei");
                method.setAccessible(true);
                String imei = (String) method.invoke(telephonyManager);
                if (imei != null) {
                    AppMethodBeat.o(17354);
                    return imei;
                }
            } catch (Exception ignored) {
                // Try the device id below instead.
            }
        }

        try {
            // Reached on API 21–25 when reflection gave no value, and the only lookup below API
            // 21.
            String imei = PrivacyDeviceIdUtil.getDeviceId(telephonyManager);
            // Every device-id read is written to the trace log as this flag text followed by the
            // stack of a fresh Throwable, so the log shows the call path that reached it.
            writeStackTrace("com/velvatra/yppanalytic/sdk/bean/AnalyticDecorator  ->  getIMEI  ->  ()Ljava/lang/String;\r\ncom/velvatra/karma/support/privacy/PrivacyDeviceIdUtil  ->  getDeviceId  ->  (Landroid/telephony/TelephonyManager;)Ljava/lang/String;\r\n",
                    new Throwable());
            // Only a 15-character value is accepted. A 14-character or null id falls through to
            // the empty result below.
            if (imei != null && imei.length() == 15) {
                AppMethodBeat.o(17354);
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //如果拿不到IMEI 存空
        AppMethodBeat.o(17354);
        return "";
    }

    public final String getBrand() {
        return Build.BRAND;
    }

    public final String getDeviceModel() {
        return Build.MODEL;
    }

    public final String getResolution() {
        AppMethodBeat.i(17357);
        // Height comes first. For example, a portrait display measuring 1080 by 2340 gives
        // "2340*1080", and a missing window service gives "-1*-1".
        String resolution = getScreenHeight() + "*" + getScreenWidth();
        AppMethodBeat.o(17357);
        return resolution;
    }

    public final String getOs() {
        return "Android";
    }

    public final String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public final String getCarrierName() {
        AppMethodBeat.i(17361);
        TelephonyManager telephonyManager = getTelephonyManager();
        // Empty when there is no telephony service; otherwise the operator name as the platform
        // reports it.
        String carrierName = telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
        AppMethodBeat.o(17361);
        return carrierName;
    }

    @SuppressLint("SimpleDateFormat")
    public final String getLocalTime() {
        AppMethodBeat.i(17362);
        // Builds a new formatter on each call and uses the default time zone. The text is eight
        // date digits, a space, then 24-hour time.
        String localTime = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        AppMethodBeat.o(17362);
        return localTime;
    }

    public final String getLocalTimestamp() {
        AppMethodBeat.i(17364);
        // Milliseconds since the epoch, as decimal text.
        String timestamp = String.valueOf(System.currentTimeMillis());
        AppMethodBeat.o(17364);
        return timestamp;
    }

    public final int getScreenHeight() {
        // getRealSize measures the full display, including system bars. A missing window service
        // returns -1. If getSystemService or the cast throws before the Point exists, the result
        // is 0. If getRealSize throws afterwards, the Point stays at 0,0, so the result is also 0.
        AppMethodBeat.i(17360);
        Point outSize = null;
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            outSize = new Point();
            if (wm == null) {
                AppMethodBeat.o(17360);
                return -1;
            }
            wm.getDefaultDisplay().getRealSize(outSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (outSize != null) {
            AppMethodBeat.o(17360);
            return outSize.y;
        } else {
            AppMethodBeat.o(17360);
            return 0;
        }
    }

    public final int getScreenWidth() {
        // Same steps and fallbacks as getScreenHeight, but returns the x size.
        AppMethodBeat.i(17358);
        Point outSize = null;
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            outSize = new Point();
            if (wm == null) {
                AppMethodBeat.o(17358);
                return -1;
            }
            wm.getDefaultDisplay().getRealSize(outSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (outSize != null) {
            AppMethodBeat.o(17358);
            return outSize.x;
        } else {
            AppMethodBeat.o(17358);
            return 0;
        }
    }

    public final String generateSessionId() {
        AppMethodBeat.i(17351);
        // A random UUID as 36-character hyphenated text, so each session reset yields a fresh,
        // unrelated id.
        String sessionId = UUID.randomUUID().toString();
        AppMethodBeat.o(17351);
        return sessionId;
    }

    public final String getUtdid() {
        AppMethodBeat.i(17345);
        // The environment token serves as the utdid. A null or empty token falls back to
        // Constant.defaultUtdid.
        String token = EnvironmentService.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            AppMethodBeat.o(17345);
            return token;
        } else {
            String defaultUtdid = Constant.defaultUtdid;
            AppMethodBeat.o(17345);
            return defaultUtdid;
        }
    }

    public void resetSessionId() {
        // Beans built after this call carry the new id; beans already built keep the old one.
        AppMethodBeat.i(17346);
        mSessionId = generateSessionId();
        AppMethodBeat.o(17346);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(17347);
        String text = "AnalyticDecorator{" +
                "mContext=" + mContext +
                ", mImei='" + mImei + '\'' +
                ", mBrand='" + mBrand + '\'' +
                ", mDeviceModel='" + mDeviceModel + '\'' +
                ", mResolution='" + mResolution + '\'' +
                ", mOs='" + mOs + '\'' +
                ", mOsVersion='" + mOsVersion + '\'' +
                ", mCarrier='" + mCarrier + '\'' +
                ", mSessionId='" + mSessionId + '\'' +
                '}';
        AppMethodBeat.o(17347);
        return text;
    }

    /**
     * 将标记与throwable的调用栈拼接后写入追踪日志
     */
    public static void writeStackTrace(final String flag, Throwable throwable) {
        // The Throwable is used only for its stack and is never thrown. Its trace is printed into
        // an in-memory buffer, decoded with the platform charset, and appended after flag. A null
        // throwable would fail at printStackTrace.
        AppMethodBeat.i(17368);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(out);
        throwable.printStackTrace(printStream);
        WriteTraceUtil.write(flag + out.toString());
        AppMethodBeat.o(17368);
    }

}
