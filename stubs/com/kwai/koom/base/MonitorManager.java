package com.kwai.koom.base;

/**
 * Stand-in for KOOM's monitor manager (Kwai's memory monitor, which the registry does not serve):
 * it keeps the common settings; no heap is watched or dumped on this host.
 */
public class MonitorManager {

    private static CommonConfig commonConfig;

    public static void initCommonConfig(CommonConfig config) {
        commonConfig = config;
    }

    /** Starts the monitors the settings name; there are none on this host. */
    public static void onApplicationCreate() {
    }
}
