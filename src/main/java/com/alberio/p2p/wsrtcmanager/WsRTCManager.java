/*
 * Wraps a native library behind a lazily created singleton: loading the class loads the library,
 * and each public method forwards its arguments to one static native function and returns that
 * function's result unchanged. Integer results are described as error codes, while getURL and
 * getStats take a stream name and return a URL or a stats report. Init, start, stop and uninit are
 * named as stages of one flow, but nothing on the Java side enforces an order among them.
 */
package com.alberio.p2p.wsrtcmanager;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * P2P管理类
 */
public class WsRTCManager {
    private static final String TAG = "WsRTCManager";
    /**
     * Stays null until the first getInstance call, which reads it once without the lock and again
     * while holding the class lock.
     */
    private static WsRTCManager mInstance;

    static {
        AppMethodBeat.i(15671);
        // Runs once at class initialisation, so the native functions are linked before any
        // instance exists; if the library cannot be loaded, class initialisation fails with an
        // error.
        System.loadLibrary("wsrtcsdkflv");
        mInstance = null;
        AppMethodBeat.o(15671);
    }

    private WsRTCManager() {

    }

    /**
     * 获取WsRTCManager单例实例
     *
     * @return 单例实例
     */
    public static WsRTCManager getInstance() {
        AppMethodBeat.i(15655);
        if (mInstance == null) {
            synchronized (WsRTCManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (mInstance == null) {
                    mInstance = new WsRTCManager();
                }
            }
        }

        WsRTCManager instance = mInstance;
        AppMethodBeat.o(15655);
        return instance;
    }

    /**
     * 获取sdk版本信息
     *
     * @return sdk版本信息
     */
    public int version() {
        AppMethodBeat.i(15657);
        int version = getVersion();
        AppMethodBeat.o(15657);
        return version;
    }

    /**
     * init流程
     *
     * @return 错误码
     */
    public int init(String appKey, String serverAddr) {
        AppMethodBeat.i(15660);
        int result = wsrtcInit(appKey, serverAddr);
        AppMethodBeat.o(15660);
        return result;
    }

    /**
     * uninit流程
     *
     * @return 错误码
     */
    public int uninit() {
        AppMethodBeat.i(15663);
        int result = wsrtcUninit();
        AppMethodBeat.o(15663);
        return result;
    }

    /**
     * start流程
     *
     * @return URL
     */
    public String getURL(String streamName) {
        AppMethodBeat.i(15665);
        String url = wsrtcStart(streamName);
        AppMethodBeat.o(15665);
        return url;
    }

    /**
     * stop流程
     *
     * @return 错误码
     */
    public int closeURL(String streamName) {
        AppMethodBeat.i(15667);
        int result = wsrtcStop(streamName);
        AppMethodBeat.o(15667);
        return result;
    }

    /**
     * 配置流程
     *
     * @param wsRTCParams 配置参数
     * @return 错误码
     */
    public int Config(WsRTCParams wsRTCParams) {
        AppMethodBeat.i(15668);
        int result = wsrtcConfig(wsRTCParams);
        AppMethodBeat.o(15668);
        return result;
    }

    /**
     * 获取统计信息
     * @return 统计信息
     */
    public WsRTCStatsReport getStats(String streamName) {
        AppMethodBeat.i(15670);
        WsRTCStatsReport report = wsrtcGetStats(streamName);
        AppMethodBeat.o(15670);
        return report;
    }

    /**
     * All natives are static, since the instance carries no fields and only method arguments cross
     * into native code.
     */
    private static native int getVersion();

    private static native int wsrtcInit(String appKey, String serverAddr);

    private static native int wsrtcUninit();

    private static native String wsrtcStart(String streamName);

    private static native int wsrtcStop(String streamName);

    private static native int wsrtcConfig(WsRTCParams wsRTCParams);

    private static native WsRTCStatsReport wsrtcGetStats(String streamName);
}
