/*
 * Declares the same private native resampling calls as IAudioResample and loads audio-resample-lib
 * in its own static initializer; native_process and native_unInit take the handle that native_init
 * returns.
 */
package com.app.audio;

public class IAudioResampleInstance {
    static {
        System.loadLibrary("audio-resample-lib");
    }


    private native static long native_init(int in_rate, int out_rate, int channels);
    private native static byte[] native_process(long pointer, byte[] bytes);
    private native static void native_unInit(long pointer);

    private native static void nativeResampleInit(int in_rate, int out_rate, int channels, int bits_per_sample);
    private native static byte[] nativeResample(byte []inBuffer);
    private native static void nativeResampleUnInit();
}
