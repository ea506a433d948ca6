package com.bytedance.labcv.common.model;

/** Stand-in for the ByteDance effects SDK's frame output (not served by the registry): a texture and its size. */
public class ProcessOutput {
    public int texture;
    public int width;
    public int height;
}
