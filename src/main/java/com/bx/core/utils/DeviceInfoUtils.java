/*
 * Reports device memory and data-partition storage as display text. The memory text comes from
 * ActivityManager.MemoryInfo. The storage text is built from the two StatFs byte counts below,
 * which callers can also use directly.
 */
package com.bx.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

public class DeviceInfoUtils {
    /**
     * 获取手机内存信息
     */
    public static String getMemoryInfoText() {
        AppMethodBeat.i(14044);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) EnvironmentService.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // Bytes divided by 1048576 (1024 × 1024) give MB; used memory is total minus available,
        // and the floats are printed without rounding.
        float availableMemory = memoryInfo.availMem * 1.0f / 1048576;
        float usedMemory = memoryInfo.totalMem * 1.0f / 1048576 - availableMemory;
        String memoryInfoText = "可用:" + availableMemory + "MB,已用:" + usedMemory + "MB";
        AppMethodBeat.o(14044);
        return memoryInfoText;
    }

    /**
     * 获取手机闪存信息
     */
    public static String getStorageInfoText() {
        AppMethodBeat.i(14045);
        // Divides by 1073741824 (1024 cubed) to get GB: 8,589,934,592 total bytes with
        // 2,147,483,648 available give "可用:2.0GB,已用:6.0GB".
        float totalStorage = getTotalDataSize() * 1.0f / 1073741824;
        float availableStorage = getAvailableDataSize() * 1.0f / 1073741824;
        float usedStorage = totalStorage - availableStorage;
        String storageInfoText = "可用:" + availableStorage + "GB,已用:" + usedStorage + "GB";
        AppMethodBeat.o(14045);
        return storageInfoText;
    }

    /**
     * 获取总的data partition存储空间，单位byte
     */
    public static long getTotalDataSize() {
        AppMethodBeat.i(14047);
        File fileDir = Environment.getDataDirectory();
        StatFs statFs = new StatFs(fileDir.getPath());
        long blocks = statFs.getBlockCountLong();
        long blockSize = statFs.getBlockSizeLong();
        AppMethodBeat.o(14047);
        // Block count times block size, both as long; for example 1,000,000 blocks of 4096 bytes
        // give 4,096,000,000 bytes.
        return blocks * blockSize;
    }

    /**
     * 获取可使用的data partition存储空间，单位byte
     */
    public static long getAvailableDataSize() {
        AppMethodBeat.i(14048);
        File fileDir = Environment.getDataDirectory();
        StatFs statFs = new StatFs(fileDir.getPath());
        // Counts only the blocks available to applications, which can be fewer than the
        // partition's free blocks.
        long availableBlocks = statFs.getAvailableBlocksLong();
        long blockSize = statFs.getBlockSizeLong();
        AppMethodBeat.o(14048);
        return availableBlocks * blockSize;
    }

}
